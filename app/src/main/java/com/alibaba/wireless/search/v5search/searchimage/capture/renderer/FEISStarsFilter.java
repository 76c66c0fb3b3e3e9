/*
 * Draws the camera frame through the YUV base filter, then overlays point sprites at corners found
 * in the frame's luminance. Each onDraw copies the Y plane into a reused array and hands it to the
 * native corner detector, along with frame size, camera facing, output size and zoom. It then
 * draws one textured point per returned x,y pair, using additive blending. GL state is built in
 * onInit and the program is deleted in onDestroy, so both run on the GL thread around the draws.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.renderer;

import android.content.Context;
import android.opengl.GLES20;

import com.alibaba.wireless.search.v5search.searchimage.capture.JNIBridge;
import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FEISStarsFilter extends FEISYUVFilter {
	private static final String VERTEX_SHADER = "attribute vec3 position;\n"
			+ "uniform float pointSize;\n" + "void main() {\n"
			+ "  gl_Position = vec4(position, 1.0);\n"
			+ "  gl_PointSize = pointSize + 1.0;\n" + "}";
	private static final String FRAGMENT_SHADER = "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(inputImageTexture, gl_PointCoord);\n"
			+ "}";

	// parameters used for star detection
	private static final short FAST_CORNER_THRESHOLD = 88;
	private static final short FAST_CORNER_DIST_THRESHOLD = 20;

	/**
	 * Point diameter in dp, scaled by screen density: density 3.0 gives 30 px, and the vertex
	 * shader adds one more, so points are 31 px wide.
	 */
	private static final float DEFAULT_POINTSIZE = 10f;

	private final float mPointSize;
	private int mGLProgram;
	private final Context mContext;
	private int mAttributePosition;
	private int mUniformPointSize;
	private int mInputTexture;

	/**
	 * Texture sampled by every point sprite; while it is -1, drawStars draws nothing.
	 */
	private int mStarTexture;
	private byte[] mYBuffer;

	public FEISStarsFilter(Context context) {
		super();
		mContext = context;
		mStarTexture = -1;
		mPointSize = calcPointSize(context);
	}

	private static float calcPointSize(Context ctx) {
		return DEFAULT_POINTSIZE * ctx.getResources().getDisplayMetrics().density;
	}

	@Override
	public void onInit() {
		super.onInit();
		mGLProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		mAttributePosition = GLES20.glGetAttribLocation(mGLProgram, "position");
		mUniformPointSize = GLES20.glGetUniformLocation(mGLProgram, "pointSize");
		mInputTexture = GLES20.glGetUniformLocation(mGLProgram,
				"inputImageTexture");

	}

	@Override
	public void onInitialized() {
		super.onInitialized();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GLES20.glDeleteProgram(mGLProgram);
		mStarTexture = -1;
	}

	@Override
	public void onOutputSizeChanged(final int width, final int height) {
		super.onOutputSizeChanged(width, height);
	}

	// frame counter shared by all instances; triggers a gc every 80 frames
	private static int frame;

	@Override
	public void onDraw(final byte[] data, FloatBuffer cubeBuffer,
					   FloatBuffer textureBuffer) {
		super.onDraw(data, cubeBuffer, textureBuffer);
		if (data != null) {
			// Reallocates only when the frame size changed, so steady frames reuse the same array.
			if (mYBuffer == null || mYBuffer.length != mFrameSize) {
				mYBuffer = new byte[mFrameSize];
			}

			// Copies only the first mFrameSize bytes, the luminance plane, which is all the
			// detector receives; data must hold at least that many bytes.
			System.arraycopy(data, 0, mYBuffer, 0, mFrameSize);

			// The result is read as consecutive x,y pairs that are used directly as clip-space
			// positions.
			float[] corners = JNIBridge.detectCorners(mYBuffer, mFrameWidth,
					mFrameHeight, FAST_CORNER_THRESHOLD, mIsFrontCamera,
					mOutputTargetWidth, mOutputTargetHeight, mZoomLevel,
					mZoomFactor, FAST_CORNER_DIST_THRESHOLD);

			drawStars(corners);
			frame++;
			if (frame >= 80) {
				Runtime.getRuntime().gc();
				frame = 0;
			}
		}
	}

	private void drawStars(float[] corners) {
		if (corners == null || corners.length == 0 || mStarTexture == -1) {
			return;
		}
		GLES20.glUseProgram(mGLProgram);
		// Direct buffer in native order, four bytes per float, as client-side vertex arrays need;
		// for example, 10 corners give 20 floats and 80 bytes.
		FloatBuffer cornerBuffer = ByteBuffer
				.allocateDirect(corners.length << 2)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		cornerBuffer.put(corners);
		cornerBuffer.position(0);

		GLES20.glEnableVertexAttribArray(mAttributePosition);
		// Two components per vertex, so the shader's vec3 position gets z = 0.
		GLES20.glVertexAttribPointer(mAttributePosition, 2, GLES20.GL_FLOAT,
				false, 0, cornerBuffer);

		GLES20.glUniform1f(mUniformPointSize, mPointSize);

		GLES20.glEnable(GLES20.GL_BLEND);
		// Additive blending: star colors are added onto the frame, scaled by their alpha.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

		GLES20.glDepthMask(false);

		// Unit 2 keeps the star texture clear of units 0 and 1, which the base filter binds for Y
		// and UV.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glUniform1i(mInputTexture, 2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mStarTexture);
		// One point per pair, so an odd trailing float is ignored.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, corners.length / 2);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glDepthMask(true);

		GLES20.glDisableVertexAttribArray(mAttributePosition);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

}
