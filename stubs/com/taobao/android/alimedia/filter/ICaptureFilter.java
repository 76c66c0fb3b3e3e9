// Stand-in for the outside class ICaptureFilter (com.taobao.android.alimedia.filter, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimedia.filter;

public class ICaptureFilter {
    public ICaptureFilter() {
    }

    public void destroy() {
    }

    public int getTextureId() {
        return 0;
    }

    public void init() {
    }

    public void onDraw(int a0, Object a1) {
    }

    public void onSizeChange(int a0, int a1) {
    }

    public void setTextureMatrix(float[] a0) {
    }
}
