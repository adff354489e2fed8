/*
 * Download listener; Dowload.download calls only onProgress and onFinish, while DownLoadTask calls
 * all four.
 */
package com.syrifen.liblibrary.downFiles;

import java.util.List;

public interface DowloadCallbak {
    void    onProgress(long totalBytes, long readedBytes, int fileIndex);
    void    onFinish(List<String> fileNames);
    void    onFileStart(int currentIndex);
    void    onStart();
}
