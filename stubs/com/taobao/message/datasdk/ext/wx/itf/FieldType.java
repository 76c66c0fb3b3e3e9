// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.itf.FieldType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.itf;

public class FieldType {
    public Object baseType_;
    public Object packMode_;
    public Object subType_;
}
