// Stand-in for the security client SDK (com.alibaba.security) interface IHttpRequest: the calls the app makes on it or implements; nothing behind it here.
// Sends a request to the security service and downloads files.
package com.alibaba.security.common.http.interfaces;

public interface IHttpRequest {

    void request(com.alibaba.security.common.http.model.BaseHttpRequest httpRequest, OnHttpCallBack httpCallBack);

    void download(java.lang.String fileUrl, java.lang.String targetDiskName, OnDownloadCallBack downloadCallBack);
}
