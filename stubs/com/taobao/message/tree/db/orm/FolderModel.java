// Stand-in for the message SDK class com.taobao.message.tree.db.orm.FolderModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.db.orm;

public class FolderModel {
    public Object getData() { return null; }
    public CharSequence getFolderId() { return null; }
    public Object getStoreSenseableMap() { return null; }
    public void restoreSenseableData(Object p0) { }
    public void setData(Object p0) { }
}
