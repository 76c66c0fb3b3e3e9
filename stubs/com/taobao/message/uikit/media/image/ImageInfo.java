// Stand-in for the message SDK class com.taobao.message.uikit.media.image.ImageInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media.image;

public class ImageInfo {
    public Object origHeight;
    public Object origPath;
    public Object origWidth;
    public Object other;
    public void copy(ImageInfo p0) { }
}
