/*
 * Static helpers for 4x4 float matrices stored column major at an offset in a float array, the
 * layout android.opengl.Matrix uses. Some helpers write a whole matrix directly: scale, translate,
 * vertical flip, rect-to-rect mapping and widening a 3x3. Others post-multiply an existing matrix
 * through Matrix calls. multiplyMV and multiplyMM are built on dot, passing strides that walk a
 * row of the left operand and a column of the right.
 */
package com.taobao.taopai.opengl;

import android.opengl.Matrix;

public class Matrix4 {
	public static final float[] IDENTITY = new float[] {
		1, 0, 0, 0,
		0, 1, 0, 0,
		0, 0, 1, 0,
		0, 0, 0, 1, // end column 3
	};

	public static void setScale(float[] mat, int offset, float sx, float sy, float sz) {
		Matrix.setIdentityM(mat, offset);
		Matrix.scaleM(mat, offset, sx, sy, sz);
	}

	/**
	 * makes a V-Flip-Translation matrix
	 */
	public static void setVFlip(float[] mat, int offset, float h) {
		// Result is y' = 2h - y, a mirror about the line y = h; with h = 1, y = 0.5 maps to 1.5
		// and y = 1 stays 1.
		mat[0 + offset] = 1f;
		mat[1 + offset] = 0;
		mat[2 + offset] = 0;
		mat[3 + offset] = 0;

		mat[4 + offset] = 0;
		mat[5 + offset] = -1f;
		mat[6 + offset] = 0;
		mat[7 + offset] = 0;

		mat[8 + offset] = 0;
		mat[9 + offset] = 0;
		mat[10 + offset] = 1f;
		mat[11 + offset] = 0;

		mat[12 + offset] = 0;
		mat[13 + offset] = h * 2f;
		mat[14 + offset] = 0;
		mat[15 + offset] = 1f;
	}

	// maps the rect (X1, Y1)-(X2, Y2) onto the rect (X3, Y3)-(X4, Y4)
	public static void setRectToRect(float[] dst, int offset, final float X1, final float Y1, final float X2,
			final float Y2, final float X3, final float Y3, final float X4, final float Y4) {
		// Per axis x' = x * (X4 - X3) / W + (X3 * X2 - X1 * X4) / W. Mapping (0,0)-(2,2) onto
		// (-1,-1)-(1,1) gives scale 1 and offset -1, so 0 maps to -1 and 2 maps to 1. A zero W or
		// H yields Infinity or NaN with no exception.
		final float W = X2 - X1;
		final float H = Y2 - Y1;

		dst[0 + offset] = (X4 - X3) / W;
		dst[1 + offset] = 0;
		dst[2 + offset] = 0;
		dst[3 + offset] = 0;

		dst[4 + offset] = 0;
		dst[5 + offset] = (Y4 - Y3) / H;
		dst[6 + offset] = 0;
		dst[7 + offset] = 0;

		dst[8 + offset] = 0;
		dst[9 + offset] = 0;
		dst[10 + offset] = 1f;
		dst[11 + offset] = 0;

		dst[12 + offset] = (X3 * X2 - X1 * X4) / W;
		dst[13 + offset] = (Y3 * Y2 - Y1 * Y4) / H;
		dst[14 + offset] = 0;
		dst[15 + offset] = 1f;
	}

	static public void fromMatrix3T(final float[] mat4, final int offset4, final float[] mat3, final int offset3) {
		// Reads mat3 row by row: its first two rows and columns fill the x and y rows and columns,
		// and its third row and column go to w. z stays identity, so the 3x3 acts on (x, y, w).
		mat4[0 + offset4] = mat3[0 + offset3];
		mat4[1 + offset4] = mat3[3 + offset3];
		mat4[2 + offset4] = 0;
		mat4[3 + offset4] = mat3[6 + offset3];

		mat4[4 + offset4] = mat3[1 + offset3];
		mat4[5 + offset4] = mat3[4 + offset3];
		mat4[6 + offset4] = 0;
		mat4[7 + offset4] = mat3[7 + offset3];

		mat4[8 + offset4] = 0;
		mat4[9 + offset4] = 0;
		mat4[10 + offset4] = 1f;
		mat4[11 + offset4] = 0;

		mat4[12 + offset4] = mat3[2 + offset3];
		mat4[13 + offset4] = mat3[5 + offset3];
		mat4[14 + offset4] = 0;
		mat4[15 + offset4] = mat3[8 + offset3];
	}

	public static void preRotateZFast(float[] mat, int offset, float px, float py, int angle) {
		// Java's % keeps the sign of the dividend, so -90 gives -90 and then 270 after the
		// adjustment.
		angle = angle % 360;
		if ( angle < 0 ) {
			angle += 360;
		}

		// Any other angle, including 0 and non-right angles such as 45, leaves mat unchanged.
		if ( angle == 90 || angle == 180 || angle == 270 ) {
			// Matrix calls post-multiply, giving mat * T(p) * R * T(-p), a rotation about the
			// pivot (px, py).
			Matrix.translateM(mat, offset, px, py, 0);
			Matrix.rotateM(mat, offset, angle, 0, 0, 1);
			Matrix.translateM(mat, offset, -px, -py, 0);
		}
	}

	/**
	 * multiplies the input x y z w vector by the column major 4x4 matrix, in place
	 * @param mat column major matrix
	 * @param offs matrix offset
	 * @param vec x y z w vector
	 * @param voffs vector offset
	 */
	public static void multiplyMV(float[] vec, int voffs, float[] mat, int offs) {
		// copy the input so that writing the result does not alter it mid-computation
		float[] input = new float[4];
		System.arraycopy(vec, voffs, input, 0, 4);
		multiplyMV(vec, voffs, mat, offs, input, 0);
	}

	public static void multiplyMV(float[] res, int roffs, float[] mat, int moffs, float[] vec, int voffs) {
		// Row r of a column-major matrix starts at element r with stride 4; vec must not share
		// storage with res, which the in-place overload above ensures.
		res[roffs + 0] = dot(mat, 0 + moffs, 4, vec, voffs, 1);
		res[roffs + 1] = dot(mat, 1 + moffs, 4, vec, voffs, 1);
		res[roffs + 2] = dot(mat, 2 + moffs, 4, vec, voffs, 1);
		res[roffs + 3] = dot(mat, 3 + moffs, 4, vec, voffs, 1);
	}

	/**
	 * multiplies two column major 4x4 matrices : res = matL x matR
	 */
	public static void multiplyMM(float[] res, int roffs, float[] matL, int moffsL, float[] matR, int moffsR) {
		// rs = 4 steps along a row of matL, since the next column is 4 floats on, and cs = 1
		// selects the row. Column j of matR starts at 4 * j.
		int s = 4; // in floats
		int rs = s, cs = 1;

		// Inputs are still read after outputs are written, so res must not overlap matL or matR.
		res[roffs + 0] = dot(matL, 0 * cs + moffsL, rs, matR, 0 * s + moffsR, 1);
		res[roffs + 1] = dot(matL, 1 * cs + moffsL, rs, matR, 0 * s + moffsR, 1);
		res[roffs + 2] = dot(matL, 2 * cs + moffsL, rs, matR, 0 * s + moffsR, 1);
		res[roffs + 3] = dot(matL, 3 * cs + moffsL, rs, matR, 0 * s + moffsR, 1);

		// For example, res[4] is row 0 of matL dotted with column 1 of matR.
		res[roffs + 1 * s + 0] = dot(matL, 0 * cs + moffsL, rs, matR, 1 * s + moffsR, 1);
		res[roffs + 1 * s + 1] = dot(matL, 1 * cs + moffsL, rs, matR, 1 * s + moffsR, 1);
		res[roffs + 1 * s + 2] = dot(matL, 2 * cs + moffsL, rs, matR, 1 * s + moffsR, 1);
		res[roffs + 1 * s + 3] = dot(matL, 3 * cs + moffsL, rs, matR, 1 * s + moffsR, 1);

		res[roffs + 2 * s + 0] = dot(matL, 0 * cs + moffsL, rs, matR, 2 * s + moffsR, 1);
		res[roffs + 2 * s + 1] = dot(matL, 1 * cs + moffsL, rs, matR, 2 * s + moffsR, 1);
		res[roffs + 2 * s + 2] = dot(matL, 2 * cs + moffsL, rs, matR, 2 * s + moffsR, 1);
		res[roffs + 2 * s + 3] = dot(matL, 3 * cs + moffsL, rs, matR, 2 * s + moffsR, 1);

		res[roffs + 3 * s + 0] = dot(matL, 0 * cs + moffsL, rs, matR, 3 * s + moffsR, 1);
		res[roffs + 3 * s + 1] = dot(matL, 1 * cs + moffsL, rs, matR, 3 * s + moffsR, 1);
		res[roffs + 3 * s + 2] = dot(matL, 2 * cs + moffsL, rs, matR, 3 * s + moffsR, 1);
		res[roffs + 3 * s + 3] = dot(matL, 3 * cs + moffsL, rs, matR, 3 * s + moffsR, 1);
	}

	/**
	 * dot l0 r0 + l1 r1 + l2 r2 + l3 r3
	 */
	public static float dot(float[] l, int loffs, int lstride, float[] r, int roffs, int rstride) {
		// A stride of 4 on a column-major matrix walks across a row, while a stride of 1 walks
		// down a column or a plain vector.
		return l[0*lstride+loffs] * r[0*rstride+roffs]
				+ l[1*lstride+loffs] * r[1*rstride+roffs]
				+ l[2*lstride+loffs] * r[2*rstride+roffs]
				+ l[3*lstride+loffs] * r[3*rstride+roffs];
	}

	/**
	 * sets a 4x4 translation matrix
	 */
	public static void setTranslate(float[] mat, int offset, float tx, float ty, float tz) {
		Matrix.setIdentityM(mat, offset);
		// In column-major order, elements 12 to 14 form the last column, which holds the
		// translation.
		mat[12 + offset] = tx;
		mat[13 + offset] = ty;
		mat[14 + offset] = tz;
	}
}
