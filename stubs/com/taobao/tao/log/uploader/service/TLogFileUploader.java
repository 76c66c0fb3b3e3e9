// Stand-in for the TLog logging SDK interface TLogFileUploader: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.uploader.service;

public interface TLogFileUploader {
    String getBizCode();

    // Not every implementer has this one.
    default void executeUploadTask(TLogUploadMsg uploadMsg, TLogFileUploaderCallBack callBack) {
    }
}
