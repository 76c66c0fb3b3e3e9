/*
 * Builds a GL filter from a fixed vertex shader and a fragment shader read from the bilateral raw
 * resource. The vertex shader multiplies each position by positionMatrix and passes the texture
 * coordinate through unchanged. onInit looks up uniform locations in the compiled program.
 * onSizeChange then writes the per-texel step, so it relies on onInit having run first.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

import com.alibaba.wireless.R;
import com.taobao.android.alimedia.util.CaptureFileUtil;

public class CaptureBilateralFilter extends CaptureBaseFilter {

    private int mSingleStepOffsetLocation;
    private int mParamsLocation;

    public CaptureBilateralFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                CaptureFileUtil.readShaderFromRawResource(R.raw.bilateral));
    }

    public void onInit() {
        super.onInit();
        // The locations are valid only once the base onInit has built mGLProgId.
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgId,
                "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(mGLProgId,
                "skinlevel");
    }

    /**
     * The step is one texel in normalized texture coordinates; for example, 720x1280 gives (1/720,
     * 1/1280), about (0.00139, 0.00078). A zero size yields an infinite float.
     */
    private void setTexelSize(final float w, final float h) {
        setFloatVec2(mSingleStepOffsetLocation, new float[]{1.0f / w, 1.0f / h});
    }

    public void onSizeChange(final int width, final int height) {
        super.onSizeChange(width, height);
        setTexelSize(width, height);
    }

}
