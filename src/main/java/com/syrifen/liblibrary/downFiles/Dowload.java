/*
 * Downloads files over HTTP in two ways. download streams one URL through a Retrofit service on
 * the io scheduler, saves it with FileUtils and reports the result on the main thread. downloadAll
 * hands a list of URLs to a DownLoadTask thread instead. The service sits in a static field shared
 * by all calls and is built on first use; download never calls onStart or onFileStart.
 */
package com.syrifen.liblibrary.downFiles;

import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.file.FileStreamCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class Dowload {
    private  static DownLoadServer  server;

    /**
     * Downloads one URL into savePath. On success, onFinish gets a one-element list holding the
     * saved file's absolute path; on failure, an empty list.
     */
    public static  void  download(final String url, final String savePath, final DowloadCallbak callback){
        // Must run before fetchFile, because server stays null until the first call creates it.
        ensureServer();
        server.fetchFile(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        // Read once here, so every progress report carries the same total.
                        final   long    contentLength  =  body.contentLength();
                        return FileUtils.saveStreamToFile(body.byteStream(), savePath, new FileStreamCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish(File file) {

                            }

                            @Override
                            public void onProgress(long current, long total) {
                                if (callback!=null){
                                    // The total comes from the response body, not the saver's
                                    // total argument, and the file index is fixed at 0 for a
                                    // single download.
                                    callback.onProgress(contentLength,current,0);
                                }
                            }

                            @Override
                            public void start() {

                            }
                        });

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                               @Override public void onSubscribe(Disposable d) { }
                               @Override
                               public void onNext(File file) {
                                   List<String> files   =  new ArrayList<>();
                                   files.add(file.getAbsolutePath());
                                   if (callback!=null){
                                       callback.onFinish(files);
                                   }
                               }
                               @Override
                               public void onError(Throwable e) {
                                   if (callback!=null){
                                       callback.onFinish(new ArrayList<String>());
                                   }
                               }
                               @Override public void onComplete() { }
                           });
    }

    /**
     * Double-checked creation: the outer test skips the lock once the service exists, and the test
     * repeated under the class lock stops two first callers from both building it.
     */
    private static void  ensureServer() {
        if (server==null){
            synchronized (Dowload.class){
                if (server==null){
                    // The base URL is passed as is, and each request supplies its full address
                    // through the @Url parameter.
                    server  = HttpSir.createService(DownLoadServer.class,  "");
                }
            }
        }
    }

    public static void  downloadAll( List<String>  urls,  String  savePath, DowloadCallbak callbak){
         // Returns at once; the new thread does all the work and posts every callback to the main
         // looper.
         new DownLoadTask(urls,savePath,callbak).start();
    }
}
