/*
 * Warps camera frames for face shaping by drawing the input texture through a triangle mesh from a
 * native PortraitBeauty model. The model is created lazily from a model directory. updateFaceShape
 * sets its shaping parameters, and updateKeyPoints feeds face points, which fills outData with
 * vertices, texture coordinates and indices. While face points are present, onDrawColorImage
 * uploads those arrays into GL buffers created in onInit and draws indexed triangles. onDestroy
 * frees the native model, the client-side buffers and the GL buffer names.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.face3d.PortraitBeauty;
import com.taobao.android.face3d.PortraitBeautyModel;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 人脸塑形的三角形网格渲染
 */
public class AliFaceTransformTriangleFilter extends CaptureBaseFilter {

    private static final String TAG = "FaceShaper";

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    private PortraitBeauty portraitBeauty;

    private FloatBuffer positionBuffer = null;
    private FloatBuffer textureBuffer = null;
    private ShortBuffer elementBuffer = null;

    private boolean faceShaperFailed;
    private final File modelPath;

    public AliFaceTransformTriangleFilter(File file) {
        // The vertex shader transforms each position by positionMatrix and passes the texture
        // coordinate through, and the fragment shader only samples inputImageTexture, so all
        // warping comes from where the mesh vertices lie.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 positionMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = positionMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}"
                ,
                        "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
        modelPath = file;
        // Initialisation is tried at construction and again on each draw unless it has failed for
        // good.
        ensureFaceShaper();
    }

    public void updateFaceShape(float[] shapeParams) {
        if (portraitBeauty != null) {
            // Each SHAPE_TYPE entry is both the index read from shapeParams and the id passed to
            // SetFaceParam, so shapeParams needs at least 19 entries; nothing changes before the
            // model exists.
            for (int i : SHAPE_TYPE) {
                float p = shapeParams[i];
                portraitBeauty.SetFaceParam(p,i);
            }
        }
    }

    /**
     * Parameter indices applied by updateFaceShape; other entries of shapeParams are ignored.
     */
    public static final int[] SHAPE_TYPE = new int[]{1, 2, 3, 4, 8, 18};

    /**
     * Latest face points; null means no face, and onDrawColorImage then skips drawing.
     */
    protected float[] positionArray;

    @Override
    public void onInit() {
        // Each array holds one buffer name, created before the draw uploads into it.
        GLES20.glGenBuffers(1, dstVboIds, 0);
        GLES20.glGenBuffers(1, srcVboIds, 0);
        GLES20.glGenBuffers(1, elementIds, 0);
        super.onInit();
    }

    @Override
    public void updateKeyPoints(float[] facePoint) {

        if (facePoint != null && facePoint.length > 0 && portraitBeauty != null) {
            this.positionArray = facePoint;
            // Fills outData with the mesh for these points, reusing the same output object every
            // frame.
            portraitBeauty.beautyInterface(facePoint, outData);
        } else {
            positionArray = null;
        }
    }

    public void updatePositionFloatBuffer(float[] data, int vertOffset, int vertCount, int[] vboIds) {
        // Direct buffers in native byte order at 4 bytes per float; a new buffer is made only when
        // the array length changes, otherwise the old one is overwritten.
        if (positionBuffer == null && data != null) {
            positionBuffer = ByteBuffer.allocateDirect(data.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        } else if (data != null && positionBuffer.capacity() != data.length) {
            positionBuffer.clear();
            positionBuffer = ByteBuffer.allocateDirect(data.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        // Writing starts at vertOffset, and resetting the position to 0 lets glBufferData read
        // from the start.
        positionBuffer.position(vertOffset);
        positionBuffer.put(data);
        positionBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        // Uploads the whole capacity in bytes, so 100 floats give 400 bytes, replacing the buffer
        // contents on each frame.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, positionBuffer.capacity() * 4, positionBuffer, GLES20.GL_STATIC_DRAW);
    }

    public void updateTexturePositionFloatBuffer(float[] data, int vertOffset, int vertCount, int[] vboIds) {
        if (textureBuffer == null && data != null) {
            textureBuffer = ByteBuffer.allocateDirect(data.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        } else if (data != null && textureBuffer.capacity() != data.length) {
            textureBuffer.clear();
            textureBuffer = ByteBuffer.allocateDirect(data.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        textureBuffer.position(vertOffset);
        textureBuffer.put(data);
        textureBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, textureBuffer.capacity() * 4, textureBuffer, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Same scheme for the index array at 2 bytes per short; the returned length becomes the index
     * count for glDrawElements.
     */
    private int updateShortBuffer(short[] data, int vertOffset, int vertCount, int[] vboIds) {
        if (elementBuffer == null && data != null) {
            elementBuffer = ByteBuffer.allocateDirect(data.length * 2)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();
        } else if (data != null && elementBuffer.capacity() != data.length) {
            elementBuffer.clear();
            elementBuffer = ByteBuffer.allocateDirect(data.length * 2)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();
        }
        elementBuffer.position(vertOffset);
        elementBuffer.put(data);
        elementBuffer.position(0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vboIds[0]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, elementBuffer.capacity() * 2, elementBuffer, GLES20.GL_STATIC_DRAW);
        return data.length;
    }

    /**
     * Filled by the native model in updateKeyPoints and read on each draw.
     */
    private final PortraitBeautyModel outData = new PortraitBeautyModel();

    @Override
    public void onDrawColorImage() {

        // Drawing is skipped until the model exists.
        if (!ensureFaceShaper()) {
            return;
        }

        if (positionArray != null) {//有人脸信息时才渲染三角形网格
            float[] uv = outData.getTextureCoordinates();
            float[] position = outData.getVertexCoordinates();
            short[] indices = outData.getIndices();

            if (mGLAttribPosition != -1) {
                updatePositionFloatBuffer(position, 0, position.length, dstVboIds);
                GLES20.glEnableVertexAttribArray(mGLAttribPosition);
                // Two floats per vertex with an 8-byte stride from offset 0 of the bound buffer;
                // the array binding can be cleared afterwards because the attribute keeps the
                // buffer it was set with.
                GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 8, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }
            if (mGLAttribTextureCoordinate != -1) {
                updateTexturePositionFloatBuffer(uv, 0, uv.length, srcVboIds);
                GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
                GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }
            // The count is the number of indices, such as 300 for 100 triangles, read from the
            // element buffer bound by updateShortBuffer.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, updateShortBuffer(indices, 0, indices.length, elementIds),
                GLES20.GL_UNSIGNED_SHORT, 0);
            // Clears both bindings after the draw.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    /**
     * 确保人脸塑形模块已初始化，初始化失败后不再重试
     */
    private boolean ensureFaceShaper() {
        // Failure is sticky: after a failed init or a null model path, no further attempt is made.
        if (faceShaperFailed) {
            return false;
        }

        if (modelPath == null) {
            faceShaperFailed = true;
            return false;
        }

        if (portraitBeauty != null) {
            return true;
        }

        // A missing directory is not marked as failed, so each later draw checks again.
        if (!modelPath.isDirectory()) {
            return false;
        }

        try {

            final PortraitBeauty faceShaper = new PortraitBeauty();
            // A model that fails to load is destroyed at once instead of being kept.
            if (!faceShaper.init(modelPath.getPath())) {
                faceShaper.destroy();
                faceShaperFailed = true;
                return false;
            }

            portraitBeauty = faceShaper;

        } catch (Throwable e) {
            // Any Throwable, including errors from loading native code, is logged and marks
            // failure instead of propagating.
            Log.e(TAG, "face shaper not initialized", e);
            faceShaperFailed = true;
            return false;
        }

        return portraitBeauty != null;
    }

    private void releaseBuffers() {
        if (positionBuffer != null) {
            positionBuffer.clear();
            positionBuffer = null;
        }
        if (textureBuffer != null) {
            textureBuffer.clear();
            textureBuffer = null;
        }
        if (elementBuffer != null) {
            elementBuffer.clear();
            elementBuffer = null;
        }
    }

    @Override
    public void onDestroy() {
        if (portraitBeauty != null) {
            portraitBeauty.destroy();
            portraitBeauty = null;
        }
        releaseBuffers();
        // Each name is zeroed after deletion.
        GLES20.glDeleteBuffers(1, dstVboIds, 0);
        dstVboIds[0] = 0;
        GLES20.glDeleteBuffers(1, srcVboIds, 0);
        srcVboIds[0] = 0;
        GLES20.glDeleteBuffers(1, elementIds, 0);
        elementIds[0] = 0;
        super.onDestroy();
    }

    protected int[] elementIds = new int[1];
    protected int[] srcVboIds = new int[1];
    protected int[] dstVboIds = new int[1];

}
