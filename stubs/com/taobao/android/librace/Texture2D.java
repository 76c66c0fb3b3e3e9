// Stand-in for the outside class Texture2D (com.taobao.android.librace, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace;

import android.graphics.Bitmap;

public class Texture2D {
    public Texture2D() {
    }

    public Texture2D(long a0) {
    }

    public android.graphics.Point getSize() {
        return null;
    }

    public int getTextureId() {
        return 0;
    }

    public void initWithBitmap(Bitmap a0) {
    }

    public void initWithSize(int a0, int a1, boolean a2) {
    }

    public android.graphics.Bitmap readToBitmap() {
        return null;
    }

    public void release() {
    }
}
