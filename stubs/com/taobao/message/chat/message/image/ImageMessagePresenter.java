// Stand-in for the message SDK class com.taobao.message.chat.message.image.ImageMessagePresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.image;

public class ImageMessagePresenter {
    public ImageMessagePresenter() {
    }
    public ImageMessagePresenter(Object p0, Object p1) {
    }
    public void setProps(Object p0, Object p1) { }
}
