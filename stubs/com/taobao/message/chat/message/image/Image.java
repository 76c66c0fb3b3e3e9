// Stand-in for the message SDK class com.taobao.message.chat.message.image.Image (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.image;

public class Image {
    public CharSequence bigUrl;
    public Object hasGoods;
    public int height;
    public CharSequence originalUrl;
    public CharSequence previewUrl;
    public Object type;
    public int width;
    public Image() {
    }
    public Image(boolean p0, int p1, int p2) {
    }
}
