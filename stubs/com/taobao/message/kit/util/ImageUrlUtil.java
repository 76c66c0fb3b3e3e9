// Stand-in for the message SDK class com.taobao.message.kit.util.ImageUrlUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class ImageUrlUtil {
    public static Object getThumbnailPath(boolean p0) { return null; }
}
