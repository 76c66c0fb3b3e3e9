// Stand-in for the outside class FileDownloader (com.taobao.android.sopatch.download, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sopatch.download;

public class FileDownloader {
    public FileDownloader() {
    }

    public static class Callback {
        public Callback() {
        }

        public void onFail() {
        }
    }
}
