// Stand-in for the outside class TBFileDownloader (com.taobao.android.sopatch.download, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sopatch.download;

public class TBFileDownloader {
    public TBFileDownloader() {
    }
}
