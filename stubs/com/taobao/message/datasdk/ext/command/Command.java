// Stand-in for the message SDK class com.taobao.message.datasdk.ext.command.Command (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.command;

public class Command {
    public Object getCvsTarget() { return null; }
    public Object getData() { return null; }
    public Object getExt() { return null; }
    public boolean getReceiverTarget() { return false; }
}
