// Stand-in for the Weex SDK class com.taobao.weex.common.WXImageSharpen. The engine itself is not here.
package com.taobao.weex.common;

public class WXImageSharpen {
    public static final String SHARPEN = "SHARPEN";
}
