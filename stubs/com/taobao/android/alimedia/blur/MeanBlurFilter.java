// Stand-in for the outside class MeanBlurFilter (com.taobao.android.alimedia.blur, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimedia.blur;

public class MeanBlurFilter {
    public MeanBlurFilter() {
    }

    /** The GL texture the filter renders into; no GL rendering runs here, so none (0). */
    public int getTextureId() {
        return 0;
    }

    public void onSizeChange(int a0, int a1) {
    }

    public void setTexel(float a0, int a1) {
    }

    public void setTexel(int a0, float a1) {
    }

    public void updateTexel(float a0, int a1) {
    }

    public void updateTexel(int a0, float a1) {
    }
}
