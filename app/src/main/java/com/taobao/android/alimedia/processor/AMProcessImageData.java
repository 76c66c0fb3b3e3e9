/*
 * Holds one frame's image and camera data as public mutable fields with no methods, so producers
 * fill the fields and consumers read them directly.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.android.alimedia.face.IAMFace;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class AMProcessImageData {
    public float[] cameraMatrix;
    public int textureId;
    public int previewImgW;
    public int previewImgH;
    public FloatBuffer floatBuffer;
    public int cameraId;
    public int cameraOrientation;
    public boolean display;
    public ArrayList<? extends IAMFace> faces;
}
