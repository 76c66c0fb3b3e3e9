/*
 * Draws each camera frame through the inherited YUV-to-RGB filter, then passes a copy of the
 * luminance plane to native corner detection and draws the returned points as textured point
 * sprites over the frame. onInit builds a second GL program alongside the parent's, and onDraw
 * runs the parent's draw first so the sprites land on top. The sprites are drawn only when
 * mStarTexture holds a texture id other than -1. Point size is scaled by screen density once, at
 * construction. A static counter requests garbage collection once every 80 frames that carry data.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer;

import android.content.Context;
import android.opengl.GLES20;

import com.alibaba.wireless.search.v5search.searchimage.capture.JNIBridge;
import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FEISStarsFilter extends FEISYUVFilter {
    private final Context mContext;
    private int mGLProgram;
    private int mAttributePosition;
    private int mUniformPointSize;

    /**
     * Sprite size in pixels, e.g. at density 3.0 this is 10 × 3 = 30, and the vertex shader adds 1
     * for a 31-pixel point.
     */
    private final float mPointSize;
    private static final float DEFAULT_POINTSIZE = 10;

    private int mStarTexture;

    private int mInputTexture;

    /**
     * Each vertex is a detected point placed directly at gl_Position, so the points are expected
     * in clip space.
     */
    private static final String VERTEX_SHADER =
                    "attribute vec3 position;\n" +
                    "uniform float pointSize;\n" +
                    "void main() {\n" +
                    "  gl_Position = vec4(position, 1.0);\n" +
                    "  gl_PointSize = pointSize + 1.0;\n" +
                    "}";

    /**
     * gl_PointCoord runs 0..1 across each point, so the whole star texture is stretched over every
     * sprite.
     */
    private static final String FRAGMENT_SHADER =
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(inputImageTexture, gl_PointCoord);\n" +
                    "}";

    public FEISStarsFilter(Context context) {
        mContext = context;
        mStarTexture = -1;
        mPointSize = calcPointSize(mContext);
    }

    private static float calcPointSize(Context context) {
        return DEFAULT_POINTSIZE * context.getResources().getDisplayMetrics().density;
    }

    //****************************************************
    //*********************LIFE CYCLE*********************

    @Override
    public void onInit() {
        super.onInit();
        // This program is separate from the parent's mProgram, and all three locations below are
        // read from it.
        mGLProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);

        mAttributePosition = GLES20.glGetAttribLocation(mGLProgram, "position");
        mUniformPointSize = GLES20.glGetUniformLocation(mGLProgram, "pointSize");
        mInputTexture = GLES20.glGetUniformLocation(mGLProgram, "inputImageTexture");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes only this program; the parent's destroy has already deleted its own program
        // before calling onDestroy.
        GLES20.glDeleteProgram(mGLProgram);
        mStarTexture = -1;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }



    /**
     * Private to this class, separate from the parent's direct buffers, and reused across frames
     * until the frame size changes.
     */
    private byte[] mYBuffer;

    @Override
    public void onDraw(final byte[] y, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The parent clears the screen and draws the converted frame first, so the stars are
        // blended over it.
        super.onDraw(y, cubeBuffer, textureBuffer);


        if(y != null){

            // Only the first mFrameSize bytes are copied, which is the luminance plane the parent
            // uploads as its Y texture, e.g. 1280×720 gives 921600 bytes.
            if (mYBuffer == null || mYBuffer.length != mFrameSize) {
                mYBuffer = new byte[mFrameSize];
            }
            System.arraycopy(y, 0, mYBuffer, 0, mFrameSize);


            // Camera facing, output size and zoom values go to native code along with the frame;
            // the result is read as x,y pairs by drawStars.
            float[] corners = JNIBridge.detectCorners(mYBuffer, mFrameWidth, mFrameHeight, FAST_CORNER_THRESHOLD,
                            mIsFrontCamera, mOutputTargetWidth, mOutputTargetHeight, mZoomLevel, mZoomFactor, FAST_CORNER_DIST_THRESHOLD);

            drawStars(corners);

            // The counter is static, so all instances share one count; the 80th frame with data
            // triggers gc() and resets it to zero.
            if (++frame >= 80) {
                Runtime.getRuntime().gc();
                frame = 0;
            }
        }
    }

    private static int frame = 0;
    /**
     * The array holds x,y pairs, so 10 floats draw 5 points; an odd trailing float is ignored by
     * the stars.length / 2 count.
     */
    private void drawStars(float[] stars) {
        if(stars != null && stars.length != 0) {
            if (mStarTexture == -1) {
            }
            if(mStarTexture != -1) {
                GLES20.glUseProgram(mGLProgram);

                // A direct, native-order buffer of 4 bytes per float is allocated on every call,
                // because GL reads client-side attribute data from direct buffers.
                FloatBuffer starBuffer = ByteBuffer.allocateDirect(stars.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                starBuffer.put(stars);
                starBuffer.position(0);

                GLES20.glEnableVertexAttribArray(mAttributePosition);
                GLES20.glVertexAttribPointer(mAttributePosition, 2, GLES20.GL_FLOAT, false, 0, starBuffer);

                GLES20.glUniform1f(mUniformPointSize, mPointSize);

                GLES20.glEnable(GLES20.GL_BLEND);
                // SRC_ALPHA, ONE adds the sprite colour, weighted by its alpha, onto the frame so
                // stars only brighten it; depth writes are turned off while the stars are drawn.
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                GLES20.glDepthMask(false);

                // Texture unit 2 keeps clear of units 0 and 1, which the parent binds to the Y and
                // UV textures.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glUniform1i(mInputTexture, 2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mStarTexture);

                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, stars.length / 2);

                // Restores blend and depth-mask state so the parent's next draw is unaffected.
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glDepthMask(true);

                GLES20.glDisableVertexAttribArray(mAttributePosition);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
        }
    }

    /**
     * Both thresholds are passed unchanged to JNIBridge.detectCorners on every frame.
     */
    private static final short FAST_CORNER_THRESHOLD = 88;
    private static final short FAST_CORNER_DIST_THRESHOLD = 20;
}
