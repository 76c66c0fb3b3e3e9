// Stand-in for the message SDK class com.taobao.message.tree.db.orm.FolderModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.db.orm;

public class FolderModel {
    private CharSequence mFolderId;
    private Object mData;
    private Object mStoreSenseableMap;
    public Object getData() { return mData; }
    public CharSequence getFolderId() { return mFolderId; }
    public Object getStoreSenseableMap() { return mStoreSenseableMap; }
    public void restoreSenseableData(Object p0) { }
    public void setData(Object p0) { this.mData = p0; }
}
