/*
 * Builds, uploads and draws the pre-distortion mesh for one eye, which warps the shared
 * framebuffer's texture to cancel the lens. createDistortionMesh() turns the eye's field of view
 * and the Distortion screen and lens values into tangent-space scales and offsets, and its
 * overload fills a 40 by 40 vertex grid and a triangle-strip index list. initDistortionMesh() must
 * run on the GL thread after setGLProgram(). draw() needs setFrameBuffer() and renders into the
 * eye's viewport.
 */
package com.alibaba.ais.vrsdk.vrbase.distortion;

import android.opengl.GLES20;

import com.alibaba.ais.vrsdk.vrbase.base.Eye;
import com.alibaba.ais.vrsdk.vrbase.base.FieldOfView;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLCommon;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLFrameBuffer;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLProgram;
import com.alibaba.ais.vrsdk.vrbase.opengl.GLVertexBuffer;

import java.lang.ref.WeakReference;

/**
 * 单个镜头的反畸变网格
 */
public class DistortionMesh {
    /**
     * Floats per vertex: 2 for position, 1 for vignette, and 2 each for the red, green and blue
     * texture coordinates, so 9. Multiplied by FLOAT_SIZE_BYTES this gives the 36-byte stride used
     * in createVBO().
     */
    public static final int STRIDE = (2 + 1 + 2 + 2 + 2) * 4 / 4;
    public static final int ROW_SIZE = 40;
    public static final int COL_SIZE = 40;
    public static final int SHORT_SIZE_BYTES = 2;
    public static final int FLOAT_SIZE_BYTES = 4;
    /** 每个点有2个坐标 */
    protected static final int COORDS_PER_VERTEX = 2;

    /** 每个点有两个纹理坐标 */
    protected static final int COORDS_PER_TEXTURE = 2;

    /** 每个点有1个暗角值 */
    protected static final int VIGNETTE_PER_VERTEX = 1;

    private final String TAG = "DistortionMesh";
    private Distortion mDistortion;
    private WeakReference<Eye> eyeWeakReference;

    public float[] vertice = new float[((ROW_SIZE) * (COL_SIZE) * STRIDE)];
    /**
     * There are 39 strips of 80 indices, plus one repeated index before each strip after the
     * first: 39 * 80 + 38 = 3158. The largest index, 1599, fits in a short.
     */
    public short[] indexes = new short[((ROW_SIZE - 1) * (COL_SIZE * 2 + 1) - 1)];
    private int texSamplerHandle;

    private GLVertexBuffer vertexBuffer; // VBO
    private GLProgram mProgram;
    private GLFrameBuffer frameBuffer;

    /**
     * 创建畸变网格.
     *
     * @param distortion -
     * @param eyeWeakReference 眼睛
     */
    public DistortionMesh(Distortion distortion, WeakReference<Eye> eyeWeakReference) {
        mDistortion = distortion;
        vertexBuffer = new GLVertexBuffer();
        this.eyeWeakReference = eyeWeakReference;
    }

    /**
     * 创建畸变矩阵网格.
     *
     * @param vertices inut array
     * @param indexes
     * @param eyeToSourceUScale
     * @param eyeToSourceVScale
     * @param eyeToSourceUOffset
     * @param eyeToSourceVOffset
     * @param textureSourceScaleX 纹理宽度
     * @param textureSourceScaleY 纹理高度
     * @param eyeToSourceUOffset2 眼睛在纹理上的 X 偏移
     * @param eyeToSourceVOffset2 眼睛在纹理上的 Y 偏移
     * @param uTextureStart 左边的纹理范围
     * @param vTextureStart 上面的纹理范围
     * @param uTextureSize
     * @param vTextureSize
     */
    public void createDistortionMesh(
            float[] vertices,
            short[] indexes,
            float eyeToSourceUScale,
            float eyeToSourceVScale,
            float eyeToSourceUOffset,
            float eyeToSourceVOffset,
            float textureSourceScaleX, // 2 times of texture width
            float textureSourceScaleY,
            float eyeToSourceUOffset2,
            float eyeToSourceVOffset2,
            float uTextureStart,
            float vTextureStart,
            float uTextureSize,
            float vTextureSize) {
        // 网格为 40 * 40 个顶点
        int rows = ROW_SIZE;
        int cols = COL_SIZE;

        final float r = 0.002f; // 暗角边缘的宽度
        float rInverse = 1.0f;

        int offset = 0;
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < cols; ++col) {
                // 纹理坐标，原始图像上的
                float uTextureBlue = (col / (float) (cols - 1)) * (uTextureSize / textureSourceScaleX) + (uTextureStart / textureSourceScaleX);
                // Blue coordinates sweep the eye's texture region evenly, from uTextureStart to
                // uTextureStart + uTextureSize, divided by the full texture width. As called
                // below, u runs from 0 to 0.5 for eye type 1 and from 0.5 to 1 for eye type 2.
                float vTextureBlue = (row / (float) (rows - 1)) * (vTextureSize / textureSourceScaleY) + (vTextureStart / textureSourceScaleY);
                float xTextureBlue = (uTextureBlue * textureSourceScaleX - eyeToSourceUOffset2);
                float yTextureBlue = (vTextureBlue * textureSourceScaleY - eyeToSourceVOffset2);
                // The radius from the eye centre in the texture goes through distortInverse(). The
                // ratio rInverse scales x and y alike, which keeps the direction. It is 1 at the
                // centre to avoid dividing by zero.
                float rTextureBlue = (float) Math.sqrt(xTextureBlue * xTextureBlue + yTextureBlue * yTextureBlue);

                // 反向映射镜头的畸变位置
                rInverse = rTextureBlue > 0 ? (mDistortion.distortInverse(rTextureBlue) / rTextureBlue) : 1;

                // 反向映射镜头的畸变后发生偏移（纹理坐标到实际位置的映射）
                float xScreenBlue = xTextureBlue * rInverse;
                // The scaled x and y are screen positions measured from the lens centre. The next
                // lines add the lens offset and divide by the eye's screen size, both in
                // screen-to-lens distance units, giving 0 to 1 across the eye's area.
                float yScreenBlue = yTextureBlue * rInverse;

                // 屏幕坐标
                float uScreenBlue = (xScreenBlue + eyeToSourceUOffset) / eyeToSourceUScale;
                float vScreenBlue = (yScreenBlue + eyeToSourceVOffset) / eyeToSourceVScale;

                // Both radii are the undistorted screen radius. distortionFactor() sends the
                // screen point forward through the lens model, and since ra equals ga, the red and
                // green coordinates come out the same.
                float ra = rTextureBlue * rInverse;
                float ga = rTextureBlue * rInverse;

                // red 纹理坐标
                float rFactor = ra > 0 ? mDistortion.distortionFactor(ra) : 1;
                float uTextureRed = (xScreenBlue * rFactor + eyeToSourceUOffset2) / textureSourceScaleX;
                float vTextureRed = (yScreenBlue * rFactor + eyeToSourceVOffset2) / textureSourceScaleY;

                // green 纹理坐标
                float gFactor = ga > 0 ? mDistortion.distortionFactor(ga) : 1;
                float uTextureGreen = (xScreenBlue * gFactor + eyeToSourceUOffset2) / textureSourceScaleX;
                float vTextureGreen = (yScreenBlue * gFactor + eyeToSourceVOffset2) / textureSourceScaleY;

                // 原始纹理图像上的暗角位置
                float borderDistanceToSource = (r / rInverse);
                // The 0.002 width is turned into texture units by dividing by rInverse. dx and dy
                // are how far the point lies past the region edges moved inward by that width;
                // they are zero inside.
                float dxTextureBlue = (uTextureBlue * textureSourceScaleX)
                        - mDistortion.clamp(uTextureBlue * textureSourceScaleX, uTextureStart + borderDistanceToSource, uTextureStart + uTextureSize - borderDistanceToSource);
                float dyTextureBlue = (vTextureBlue * textureSourceScaleY)
                        - mDistortion.clamp(vTextureBlue * textureSourceScaleY, vTextureStart + borderDistanceToSource, vTextureStart + vTextureSize - borderDistanceToSource);

                // Strength is 1 inside and falls to 0 across the border. At u = uTextureStart, dx
                // is minus the width, so the ratio is 1 and the strength is 0.
                float drTextureBlue = (float) Math.sqrt(dxTextureBlue * dxTextureBlue + dyTextureBlue * dyTextureBlue);

                // 暗角强度
                float vignetteStrength = 1.0f - mDistortion.clamp(drTextureBlue / borderDistanceToSource, 0.0f, 1.0f);

                //x y 实际像素位置(屏幕位置)，畸变不影响
                vertices[offset + 0] = (2.0f * uScreenBlue - 1.0f);
                vertices[offset + 1] = (2.0f * vScreenBlue - 1.0f);

                // 暗角强度
                vertices[offset + 2] = vignetteStrength;

                //rgb 纹理坐标
                vertices[offset + 3] = uTextureRed;
                vertices[offset + 4] = vTextureRed;
                vertices[offset + 5] = uTextureGreen;
                vertices[offset + 6] = vTextureGreen;
                vertices[offset + 7] = uTextureBlue;
                vertices[offset + 8] = vTextureBlue;

                offset += (2 + 1 + 2 + 2 + 2);
            }
        }

        // index 使用 triangle strip 的方案
        int id = 0;
        // Each pass pairs vertex currVertexId + cols on the next row with currVertexId. It goes
        // right on even rows and left on odd ones, so each pass starts under the column where the
        // last one ended.
        int currVertexId = 0;
        for (int row = 0; row < rows - 1; ++row) {
            if (row > 0) {
                // Repeating the last index makes zero-area triangles that join the passes. Row 0
                // ends at 39 and currVertexId becomes 79, so row 1 emits 39, 119, 79, 118, 78 and
                // so on down to 80, 40.
                indexes[id] = indexes[id - 1];
                ++id;
            }

            for (int col = 0; col < cols; ++col) {
                if (col > 0) {
                    // 偶数行向右走，奇数行向左走
                    if (row % 2 == 0)
                        ++currVertexId;
                    else
                        --currVertexId;
                }

                // 每列 2 个顶点
                indexes[id++] = (short) (currVertexId + cols);
                indexes[id++] = (short) (currVertexId);
            }
            currVertexId += cols;
        }
    }

    /**
     * 创建Vertices 和 Indices.
     * 根据参数初始化畸变矩阵
     */

    public void createDistortionMesh() {
        Eye eye = this.eyeWeakReference.get();
        if (eye == null) {
            return;
        }
        FieldOfView fov = eye.getDistortedFov();

        // tan(x)
        float leftTanX = (float) Math.tan(Math.toRadians(fov.getLeft()));
        float rightTanX = (float) Math.tan(Math.toRadians(fov.getRight()));
        float upBottomTanY = (float) Math.tan(Math.toRadians(fov.getBottom()));
        float upTopTanY = (float) Math.tan(Math.toRadians(fov.getTop()));
        
        // 当前眼睛在纹理上的起始 x 坐标以及宽高
        float mXCenterOffset = eye.getEyeType() == 2 ? (leftTanX + rightTanX) : 0;
        // For eye type 2 the texture region starts one eye width to the right, because the source
        // texture holds both eyes side by side. With 40 degrees on each side, tan is about 0.839
        // and the eye width about 1.678.
        float mScreenWidth = (leftTanX + rightTanX);
        float mScreenHeight = (upBottomTanY + upTopTanY);
        float mXEyeOffset = leftTanX + mXCenterOffset;

        // 无论左右眼 Y 坐标都在中心点
        float mYEyeOffset = upBottomTanY;
        // These keep the texture-space eye centre before mXEyeOffset and mYEyeOffset are reused
        // for the screen-space lens offset below, so they must stay above that block.
        float mUOffset = mXEyeOffset;
        float mOffsetY = mYEyeOffset;

        // 屏幕的实际尺寸，以米为单位
        float screenWidth = mDistortion.getScreenWidthInMeters();
        float screenHeight = mDistortion.getScreenHeightInMeters();
        float meshWidth = screenWidth;
        float meshHeight = screenHeight;
        float lensCardboardDistance = mDistortion.screenToLensDistance; // 镜头和手机屏幕的距离
        // Meters divided by the screen-to-lens distance give tangent units. U is halved because
        // each eye gets half the screen width.
        float eyeToSourceUScale = meshWidth / lensCardboardDistance / 2.0f;
        float eyeToSourceVScale = meshHeight / lensCardboardDistance;

        // 计算眼睛在实际位置的偏移量
        if (eye != null && eye.getEyeType() == 1) {
            // Eye type 1 measures the lens centre from the screen's left edge, and the other type
            // from the centre line. Both use the same vertical offset.
            mXEyeOffset = (screenWidth / 2 - mDistortion.interLensDistance / 2.0f) / lensCardboardDistance;
            mYEyeOffset = (mDistortion.verticalDistanceToLensCenter - mDistortion.borderSizeMeters) / lensCardboardDistance;
        } else {
            mXEyeOffset = (mDistortion.interLensDistance / 2.0f) / mDistortion.screenToLensDistance;
            mYEyeOffset = (mDistortion.verticalDistanceToLensCenter - mDistortion.borderSizeMeters) / lensCardboardDistance;
        }

        createDistortionMesh(vertice, indexes,
                eyeToSourceUScale, eyeToSourceVScale,
                mXEyeOffset, mYEyeOffset,
                mScreenWidth * 2, mScreenHeight,
                (mUOffset), mOffsetY,
                mXCenterOffset, 0,
                mScreenWidth, mScreenHeight);
    }

    /**
     * 放在 GLRender 的线程执行.
     */
    public void initDistortionMesh() {
        // The program stays in use while the sampler uniform is set. Any exception, including one
        // from a missing program, is only printed, leaving the mesh unset.
        try {
            mProgram.use();
            createDistortionMesh();
            createVBO();
            initGLUniform();
            mProgram.unuse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成VBO.
     */
    public void createVBO() {
        // The arrays must be filled first. The byte offsets 0, 8, 12, 20 and 28 follow the vertex
        // layout, and the names must match the vertex shader.
        vertexBuffer.setVertexData(vertice, indexes);
        vertexBuffer.createVBO();

        int programId = mProgram.getProgramId();
        int kStride = STRIDE * FLOAT_SIZE_BYTES; // 36
        vertexBuffer.addVertexAttribute(programId, "position", GLES20.GL_FLOAT, COORDS_PER_VERTEX, kStride, 0);
        vertexBuffer.addVertexAttribute(programId, "vignette", GLES20.GL_FLOAT, VIGNETTE_PER_VERTEX, kStride, 2 * FLOAT_SIZE_BYTES);
        vertexBuffer.addVertexAttribute(programId, "redTextureCoord", GLES20.GL_FLOAT, COORDS_PER_TEXTURE, kStride, 3 * FLOAT_SIZE_BYTES);
        vertexBuffer.addVertexAttribute(programId, "greenTextureCoord", GLES20.GL_FLOAT, COORDS_PER_TEXTURE, kStride, 5 * FLOAT_SIZE_BYTES);
        vertexBuffer.addVertexAttribute(programId, "blueTextureCoord", GLES20.GL_FLOAT, COORDS_PER_TEXTURE, kStride, 7 * FLOAT_SIZE_BYTES);
    }

    public void bindVBO(boolean enable) {
        vertexBuffer.bindVBO(enable);
    }

    public void unbindVBO() {
        vertexBuffer.unbindVBO();
    }

    /**
     * 初始化渲染参数.
     */
    public void initGLUniform() {
        // Texture unit 0 is the unit draw() activates before binding the framebuffer texture.
        texSamplerHandle = GLES20.glGetUniformLocation(mProgram.getProgramId(), "texSampler");
        GLCommon.checkGlError("glUniform1i of texSampler");
        GLES20.glUniform1i(texSamplerHandle, 0);
        GLCommon.checkGlError("glUniform1i of texSampler");
    }

    /**
     * release resources.
     */
    public void destroy() {
        // The program and framebuffer are shared by both meshes and are freed in
        // DistortionRenderer.destroy().
        vertexBuffer.destroyVBO();
    }

    public void setGLProgram(GLProgram program) {
        mProgram = program;
    }

    public void setFrameBuffer(GLFrameBuffer frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    /**
     * 绘制当前眼睛的畸变网格.
     */
    public void draw() {
        Eye eye = eyeWeakReference.get();
        if (eye != null) {
            eye.getViewport().setViewport();
            // 左眼时启用 program 并绑定 VBO，右眼沿用已绑定的状态
            if (eye.getEyeType() == 1) {
                // Binding and unbinding are split by eye type, so type 1 must be drawn before type
                // 2 in a frame, as postDistort() does.
                mProgram.use();
                bindVBO(true);
            } else {
                bindVBO(false);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(texSamplerHandle, 0);

            // 绑定帧缓冲的颜色纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBuffer.getTexture().getTexIds()[0]);
            GLCommon.checkGlError("after bind texture");

            // All 3158 indices form one strip, drawn from the bound index buffer at offset 0.
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, indexes.length, GLES20.GL_UNSIGNED_SHORT, 0);
            GLCommon.checkGlError("distortion draw error");
            
            // 右眼绘制完后解绑 VBO 并停用 program
            if (eye.getEyeType() == 2) {
                unbindVBO();
                mProgram.unuse();
            }
        }
    }
}
