// Stand-in for the outside class MediaChainEngine (com.taobao.android.librace2, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace2;

import android.content.Context;

public class MediaChainEngine {
    public MediaChainEngine() {
    }

    public MediaChainEngine(Context context, boolean a1) {
    }

    public MediaChainEngine(Context context, boolean a1, boolean a2) {
    }

    public void addMaterial(String a0) {
    }

    public com.taobao.android.librace2.Texture2D autoGenOutTexture() {
        return null;
    }

    public com.taobao.android.librace2.Texture2D createTexture2D() {
        return null;
    }

    public void enableBeautyType(int a0, boolean a1) {
    }

    /** The native engine's handle; no native engine runs here, so none (0). */
    public long getEngineHandler() {
        return 0;
    }

    public RaceNode getScene() {
        return null;
    }

    public void release() {
    }

    public void removeAllBitmap() {
    }

    public void removeMaterial(String a0) {
    }

    public void renderTexture(float[] a0) {
    }

    public void setBeautyParam(int a0, float a1) {
    }

    public void setBizCallBack(Object a0) {
    }

    public void setFilter(String a0, boolean a1) {
    }

    public void setInputTexture(int a0, int a1, int a2, boolean a3) {
    }

    public void setScreenViewport(int a0, int a1, int a2, int a3) {
    }

    public void updateFaceShape(int a0, Float a1) {
    }

    public static class BizCallBackListener {
        public BizCallBackListener() {
        }

        public void onBizCallBack(int a0, String a1) {
        }
    }
}
