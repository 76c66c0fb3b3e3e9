// Stand-in for the message SDK class com.taobao.message.launcher.upload.FileUploadBusiness (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// uploadFile hands the file to the mtop file upload (FileUploadMgr) under the given biz code.
package com.taobao.message.launcher.upload;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class FileUploadBusiness {
    public void uploadFile(String bizCode, String filePath, FileUploadBaseListener listener) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setBizCode(bizCode);
        info.listener = listener;
        FileUploadMgr.getInstance().addTask(info, listener);
    }
}
