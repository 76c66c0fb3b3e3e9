// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.module.upload.UploadBizResult: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.module.upload;

public class UploadBizResult {
    public String mediaCloudFileId;
    public UploadBizResult() { }
}
