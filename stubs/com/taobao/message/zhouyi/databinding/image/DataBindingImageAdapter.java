// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.image.DataBindingImageAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.image;

import android.widget.ImageView;
import java.util.HashMap;

public interface DataBindingImageAdapter {
    void bindImage(ImageView p0, String p1, int p2, int p3);
    void bindImage(ImageView p0, String p1, int p2, int p3, int p4, HashMap<String, String> p5);
}
