/*
 * Wraps one AliFaceTransformTriangleFilter in a capture filter group and draws the group as a
 * chain, each filter reading the texture the previous one produced. Face shape parameters pass
 * straight through to the triangle filter.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.io.File;
import java.nio.FloatBuffer;

public class AliShapeBeautyGroupFilter extends CaptureGroupFilter {

    private final AliFaceTransformTriangleFilter aliFaceTransformTriangleFilter;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public AliShapeBeautyGroupFilter(File file) {

        aliFaceTransformTriangleFilter = new AliFaceTransformTriangleFilter(file);
        addFilter(aliFaceTransformTriangleFilter);

    }

    public void updateFaceShape(float[] faceShape) {
        if(aliFaceTransformTriangleFilter != null){
            aliFaceTransformTriangleFilter.updateFaceShape(faceShape);
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // Resizes the triangle filter explicitly after the group.
        aliFaceTransformTriangleFilter.onSizeChange(width, height);
    }

    @Override
    public void onDraw(int id, FloatBuffer vertexCoordinates) {
        // Records the group's input texture before the loop replaces id with each filter's output.
        mFirstTextureId = id;
        for (ICaptureFilter filter: mFilters) {
            filter.onDraw(id, vertexCoordinates);
            id = filter.getTextureId();
        }
    }
}
