// Stand-in for the TLog logging SDK interface FileUploadListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.upload;

public interface FileUploadListener {
    void onError(String originalFilePath, String errCode, String errMsg);

    void onSucessed(String originalFilePath, String urlLocation);
}
