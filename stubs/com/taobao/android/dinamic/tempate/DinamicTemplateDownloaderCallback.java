// Stand-in for the Dinamic (first-generation template) SDK interface DinamicTemplateDownloaderCallback: only what the app calls.
package com.taobao.android.dinamic.tempate;

public interface DinamicTemplateDownloaderCallback {
    void onDownloadFinish(com.taobao.android.dinamic.tempate.DownloadResult downloadResult);
}
