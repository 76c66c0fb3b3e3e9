// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.upload.upload.FileUploadPointer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

public class FileUploadPointer {
    private static final FileUploadPointer INSTANCE = new FileUploadPointer();
    public static FileUploadPointer getInstance() { return INSTANCE; }
}
