// Stand-in for the outside interface FileDownloader (com.taobao.android.sopatch.download, not served): downloads
// a url into a file and tells the callback once how it went (the tree's DefaultFileDownloader implements it).
package com.taobao.android.sopatch.download;

public interface FileDownloader {
    void download(String url, java.io.File file, Callback callback);

    interface Callback {
        void onSuccess();

        void onFail();
    }
}
