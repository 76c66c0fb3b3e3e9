// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.videomerge.IExportCallBack: how a
// video merge/export reports its progress and its end (the merge activity and manager implement it).
package com.taobao.taopai.business.videomerge;

public interface IExportCallBack {
    void onProgress(float progress);

    void onComplete(String outputPath);

    void onError(Exception e);
}
