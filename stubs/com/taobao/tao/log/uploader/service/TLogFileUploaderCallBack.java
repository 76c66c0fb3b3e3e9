// Stand-in for the TLog logging SDK class TLogFileUploaderCallBack: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.uploader.service;

import android.util.Log;

public class TLogFileUploaderCallBack {
    public void onFileUpload(TLogUploadFileModel tLogUploadFileModel) {
        Log.d("TLogFileUploaderCallBack", "onFileUpload: " + String.valueOf(tLogUploadFileModel));
    }
}
