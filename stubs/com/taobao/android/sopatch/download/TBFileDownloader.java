// Stand-in for the outside class TBFileDownloader (com.taobao.android.sopatch.download, not served): the app's
// network downloader as a FileDownloader. There is no download service here, so every download fails.
package com.taobao.android.sopatch.download;

public class TBFileDownloader implements FileDownloader {
    public TBFileDownloader() {
    }

    @Override
    public void download(String url, java.io.File file, Callback callback) {
        callback.onFail();
    }
}
