// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.ImageUtil: only the members the app calls;
// isBase64Url tells a "data:image/...;base64," link; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class ImageUtil {
    public static boolean isBase64Url(String p0) { return p0 != null && p0.startsWith("data:") && p0.contains(";base64,"); }
}
