// Stand-in for the message SDK interface com.taobao.message.zhouyi.mvvm.support.image.ImageService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.image;

import android.content.Context;
import android.widget.ImageView;
import java.util.HashMap;

public interface ImageService {
    void bindImage(ImageView p0, String p1, int p2, int p3);
    void destory();
    void init(Context p0);
    void resume();
    void stop();
    void bindImage(ImageView p0, String p1, int p2, int p3, int p4, HashMap<String, String> p5);
}
