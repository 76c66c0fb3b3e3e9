// Stand-in for the outside class Texture2D (com.taobao.android.librace2, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace2;

import android.graphics.Bitmap;

public class Texture2D {
    public Texture2D() {
    }

    public int x;

    public int y;

    public Texture2D(Object a0) {
    }

    public Texture2D getSize() {
        return this;
    }

    public int getTextureId() {
        return 0;
    }

    public void initWithBitmap(Bitmap bitmap) {
    }

    public void initWithSize(int a0, int a1, boolean a2) {
    }

    public android.graphics.Bitmap readToBitmap() {
        return null;
    }

    public void release() {
    }
}
