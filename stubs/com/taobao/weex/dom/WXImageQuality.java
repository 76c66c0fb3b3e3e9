// Stand-in for the Weex SDK class com.taobao.weex.dom.WXImageQuality. The engine itself is not here.
package com.taobao.weex.dom;

public class WXImageQuality {
    public static final String ORIGINAL = "ORIGINAL";
}
