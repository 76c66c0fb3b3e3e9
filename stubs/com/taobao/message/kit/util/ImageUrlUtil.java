// Stand-in for the message SDK class com.taobao.message.kit.util.ImageUrlUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class ImageUrlUtil {
    /**
     * The address of the thumbnail of an image. No image server makes sized copies here, so an image serves as its
     * own thumbnail; a null or empty address gives itself.
     */
    public static String getThumbnailPath(String url) {
        return url;
    }
}
