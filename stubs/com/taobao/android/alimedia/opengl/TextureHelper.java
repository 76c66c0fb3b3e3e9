// Stand-in for the outside class TextureHelper (com.taobao.android.alimedia.opengl, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimedia.opengl;

import android.graphics.Bitmap;

public class TextureHelper {
    public TextureHelper() {
    }

    public static void deleteGLTexture(int a0) {
    }

    public static int loadTexture(Bitmap a0) {
        return 0;
    }
}
