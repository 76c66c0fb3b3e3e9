// Stand-in for the message SDK class com.taobao.message.datasdk.facade.convert.FacadeProfileConvert (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.convert;

import java.util.List;

public class FacadeProfileConvert {
    public static List getWapProfileList(Object p0) { return null; }
    public static List getWapProfileList(List p0) { return null; }
}
