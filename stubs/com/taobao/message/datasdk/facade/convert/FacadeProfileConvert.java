// Stand-in for the message SDK class com.taobao.message.datasdk.facade.convert.FacadeProfileConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.convert;

public class FacadeProfileConvert {
    public static Object getWapProfileList(Object p0) { return null; }
}
