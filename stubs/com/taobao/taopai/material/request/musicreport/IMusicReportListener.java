// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musicreport.IMusicReportListener (not in the tree): the material service's answer to one usage report (as IMusicLoveListener is to a like).
package com.taobao.taopai.material.request.musicreport;

public interface IMusicReportListener {
    void onSuccess();

    void onFail(String errorCode, String errorMessage);
}
