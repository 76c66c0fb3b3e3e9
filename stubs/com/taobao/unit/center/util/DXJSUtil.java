// Stand-in for the outside class DXJSUtil (com.taobao.unit.center.util, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.util;

public class DXJSUtil {
    public DXJSUtil() {
    }

    public static final String INSTANCE = "INSTANCE";
}
