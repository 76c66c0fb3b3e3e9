package com.taobao.taopai.graphics;

/**
 * Row-major 3x3 matrix stored in a float[9], indexed by the constants below.
 */
public class Matrix3
{
	/**
	 * X scale
	 */
	private static final int SX = 0;
	/**
	 * X skew
	 */
	private static final int KX = 1;
	/**
	 * X translate
	 */
	private static final int TX = 2;
	/**
	 * Y skew
	 */
	private static final int KY = 3;
	/**
	 * Y scale
	 */
	private static final int SY = 4;
	/**
	 * Y translate
	 */
	private static final int TY = 5;
	/**
	 * perspective 0
	 */
	private static final int P0 = 6;
	/**
	 * perspective 1
	 */
	private static final int P1 = 7;
	/**
	 * perspective 2
	 */
	private static final int P2 = 8;

	/**
	 * rotates about the given axis by the given angle. a positive value expresses
	 * rotation in a clock-wise direction, given that the y axis points downward.
	 */
	public static void postRotateZ(float[/* 9 */] src, float cx, float cy, float angle, float[/* 9 */] dst) {
		// Every value is read before dst is written, so src and dst may be the same array.
		final double st = Math.cos(angle);
		final double ct = Math.sin(angle);
		// This translation keeps (cx, cy) fixed. At angle 0, st is 1 and ct is 0, so dx and dy are
		// 0 and dst becomes a copy of src.
		final double dx = cx - st * cx + ct * cy;
		final double dy = cy - ct * cx - st * cy;

		final double v0 = src[0];
		final double v1 = src[1];
		final double v2 = src[2];
		final double v3 = src[3];
		final double v4 = src[4];
		final double v5 = src[5];
		final double v6 = src[6];
		final double v7 = src[7];
		final double v8 = src[8];

		dst[0] = (float)dot(st, -ct, dx, v0, v3, v6);
		dst[1] = (float)dot(st, -ct, dx, v1, v4, v7);
		dst[2] = (float)dot(st, -ct, dx, v2, v5, v8);
		dst[3] = (float)dot(ct,  st, dy, v0, v3, v6);
		dst[4] = (float)dot(ct,  st, dy, v1, v4, v7);
		dst[5] = (float)dot(ct,  st, dy, v2, v5, v8);
		// The rotation's bottom row is (0, 0, 1), so the perspective row passes through unchanged.
		dst[6] = src[6];
		dst[7] = src[7];
		dst[8] = src[8];
	}

	/**
	 * Overwrites all nine entries with the identity plus the translation (x, y).
	 */
	public static void setTranslate(float x, float y, float[] dst) {
		dst[SX] = 1;
		dst[KX] = 0;
		dst[TX] = x;
		dst[KY] = 0;
		dst[SY] = 1;
		dst[TY] = y;
		dst[6] = 0;
		dst[7] = 0;
		dst[8] = 1;
	}

	public static void postTranslate(final float[] src, float dx, float dy, float[] dst) {
		// computed up front so that src and dst may be the same array
		final float sx = src[SX] + src[6] * dx;
		final float kx = src[KX] + src[7] * dx;
		final float tx = src[TX] + src[8] * dx;
		final float ky = src[KY] + src[6] * dy;
		final float sy = src[SY] + src[7] * dy;
		final float ty = src[TY] + src[8] * dy;
		dst[SX] = sx;
		dst[KX] = kx;
		dst[TX] = tx;
		dst[KY] = ky;
		dst[SY] = sy;
		dst[TY] = ty;
		// Translation leaves the perspective row unchanged.
		dst[6] = src[6];
		dst[7] = src[7];
		dst[8] = src[8];
	}

	/**
	 * Dot product of the vectors (a, b, c) and (d, e, f).
	 */
	private static double dot(final double a, final double b, final double c,
			final double d, final double e, final double f) {
		return (a * d) + (b * e) + (c * f);
	}
}
