// Stand-in for the message SDK class com.taobao.message.uikit.media.image.ImageInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.image;

/** An image's path, its size in pixels and an extra cache key, as the image views size and load it. */
public class ImageInfo {
    public int origHeight;
    public String origPath;
    public int origWidth;
    public String other;

    /** Takes over every field of the given info; a null info leaves this one unchanged. */
    public void copy(ImageInfo p0) {
        if (p0 == null) {
            return;
        }
        origHeight = p0.origHeight;
        origPath = p0.origPath;
        origWidth = p0.origWidth;
        other = p0.other;
    }
}
