// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.ImageUtil: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class ImageUtil {
    public static boolean isBase64Url(String p0) { return false; }
}
