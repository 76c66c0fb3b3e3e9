// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.upload.upload.FileUploadPointer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

public class FileUploadPointer {
    private static final FileUploadPointer INSTANCE = new FileUploadPointer();
    public static FileUploadPointer getInstance() { return INSTANCE; }
    public void pointDNS(String p0) { }
    public void pointDevNull() { }
    public void pointENOSPC(Object p0) { }
    public void pointENOTDIR() { }
    public void pointSSL(String p0) { }
    public void pointToken() { }
    public void pointUploadCount() { }
    public void pointUploadSuccess() { }
}
