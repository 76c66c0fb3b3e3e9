// Stand-in for the message SDK class com.taobao.message.uikit.callback.DataCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.callback;

import com.taobao.message.uikit.media.query.bean.VideoItem;

public class DataCallback<T> {
    public void onData(T p0) { }
    public void onError(String p0, String p1, T p2) { }
    public void onComplete() { }
    public void onData(VideoItem p0) { }
    public void onData(int p0) { }
}
