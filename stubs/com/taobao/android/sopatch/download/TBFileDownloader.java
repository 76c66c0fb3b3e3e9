// Stand-in for the outside class TBFileDownloader (com.taobao.android.sopatch.download, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sopatch.download;

import android.net.connectivity.org.chromium.base.Callback;

public class TBFileDownloader {
    public TBFileDownloader() {
    }

    public void download(String a0, Object a1, Callback a2) {
    }
}
