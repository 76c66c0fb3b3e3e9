// Stand-in for the message SDK class com.taobao.message.chat.message.image.ImageMessagePresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; a presenter of the bubble's view.
package com.taobao.message.chat.message.image;

public class ImageMessagePresenter extends com.taobao.message.container.common.mvp.BaseReactPresenter<com.taobao.message.container.common.mvp.BaseState> {
    // Nothing to start: the bubble's state is set by the view.
    @Override
    public void start() { }
    public ImageMessagePresenter() {
    }
    public ImageMessagePresenter(Object p0, Object p1) {
    }
    public void setProps(Object p0, Object p1) { }
}
