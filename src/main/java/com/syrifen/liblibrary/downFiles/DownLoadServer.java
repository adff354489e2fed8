/*
 * Retrofit service whose single GET streams the body of any absolute URL instead of buffering it.
 */
package com.syrifen.liblibrary.downFiles;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadServer {
    @GET()
    @Streaming
    Observable<ResponseBody> fetchFile(@Url String url);

}
