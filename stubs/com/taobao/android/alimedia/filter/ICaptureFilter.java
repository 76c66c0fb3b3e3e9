// Stand-in for the AliMedia capture SDK interface com.taobao.android.alimedia.filter.ICaptureFilter: one GL filter stage of the capture chain, with the members that the tree's CaptureBaseFilter, CaptureGroupFilter and processors implement and call.
package com.taobao.android.alimedia.filter;

import com.taobao.android.alimedia.face.IAMFace;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public interface ICaptureFilter {

    void init();

    void onSizeChange(int width, int height);

    void destroy();

    float[] getTextureMatrix();

    void setTextureMatrix(float[] textureMatrix);

    void updateKeyPoints(ArrayList<? extends IAMFace> faces);

    int getTextureId();

    void onDraw(int textureId, FloatBuffer coordBuffer);

    void close(boolean close);

    void mirror(boolean isMirror);
}
