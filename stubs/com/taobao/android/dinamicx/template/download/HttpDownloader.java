// Stand-in for the DinamicX template-rendering SDK class HttpDownloader: only what the app calls.
// There is no network here: every download reports "no data" (null).
package com.taobao.android.dinamicx.template.download;

public class HttpDownloader {
    public byte[] download(String url) {
        android.util.Log.w("HttpDownloader", "no connection, not downloaded: " + url);
        return null;
    }
}
