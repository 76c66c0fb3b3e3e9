// Stand-in for the message SDK class com.taobao.message.uikit.util.BitmapUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    public static Bitmap rotate(Bitmap p0, int p1) { return null; }
}
