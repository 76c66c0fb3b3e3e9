// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.remind.RemindItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.model.remind;

public class RemindItem {
    public Object expireTime;
    public Object msgCode;
    public Object msgTime;
    public Object summary;
    public Object title;
}
