// Stand-in for the message SDK class com.taobao.message.datasdk.ext.command.Command (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.command;

public class Command {
    private boolean mReceiverTarget;
    private Object mCvsTarget;
    private Object mData;
    private Object mExt;
    public Object getCvsTarget() { return mCvsTarget; }
    public Object getData() { return mData; }
    public Object getExt() { return mExt; }
    public boolean getReceiverTarget() { return mReceiverTarget; }
}
