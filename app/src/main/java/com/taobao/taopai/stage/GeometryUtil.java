/*
 * Writes a rotation built from three angles, given in radians as Math.sin and Math.cos expect,
 * into a 4x4 float matrix inside a caller-supplied array.
 */
package com.taobao.taopai.stage;

public class GeometryUtil {

	public static void setRotateEulerYXZ(final float[] rm, final int rmOffset, final double x, final double y, final double z) {

		final double sinz = Math.sin(z);
		final double cosz = Math.cos(z);
		final double sinx = Math.sin(x);
		final double cosx = Math.cos(x);
		final double siny = Math.sin(y);
		final double cosy = Math.cos(y);


		// The matrix takes the 16 floats from rmOffset onward, so rm needs at least rmOffset+16
		// entries. With x=y=z=0 the result is the identity, with ones at entries 0, 5, 10 and 15.
		rm[rmOffset + 0] = (float) (cosy * cosz - sinx * siny * sinz);
		rm[rmOffset + 1] = (float) (cosy * sinz + sinx * siny * cosz);
		rm[rmOffset + 2] = (float) (-cosx * siny);
		rm[rmOffset + 3] = 0.0f;

		rm[rmOffset + 4] = (float) (-cosx * sinz);
		rm[rmOffset + 5] = (float) (cosx * cosz);
		rm[rmOffset + 6] = (float) (sinx);
		rm[rmOffset + 7] = 0.0f;

		rm[rmOffset + 8] = (float) (siny * cosz + sinx * cosy * sinz);
		rm[rmOffset + 9] = (float) (siny * sinz - sinx * cosy * cosz);
		rm[rmOffset + 10] = (float) (cosx * cosy);
		rm[rmOffset + 11] = 0.0f;

		// Entries 3, 7, 11 and 12–14 stay zero and entry 15 is one, so the matrix never
		// translates.
		rm[rmOffset + 12] = 0.0f;
		rm[rmOffset + 13] = 0.0f;
		rm[rmOffset + 14] = 0.0f;
		rm[rmOffset + 15] = 1.0f;
	}

}
