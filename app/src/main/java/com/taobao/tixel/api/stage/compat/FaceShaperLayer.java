/*
 * Layer interface for face shaping: callers supply per-face geometry, shaper parameters and an
 * on/off switch.
 */
package com.taobao.tixel.api.stage.compat;

import androidx.annotation.NonNull;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;

public interface FaceShaperLayer extends Layer {
    void setFaceData(int index, int size, @NonNull GeometryData<FaceDataLayout> facedata);

    void setShaperParameterSet(@NonNull float[] shaperParams);

    void setEnabled(boolean enabled);
}
