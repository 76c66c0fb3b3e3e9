// Stand-in for the message SDK class com.taobao.message.support.folder.transformer.FolderRemindTransformer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.folder.transformer;

public class FolderRemindTransformer {
    public FolderRemindTransformer() {
    }
    public FolderRemindTransformer(String p0) {
    }
}
