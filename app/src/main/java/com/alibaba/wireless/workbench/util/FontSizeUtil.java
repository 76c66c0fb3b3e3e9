/*
 * Converts between pixel and sp sizes using the application's scaledDensity, rounding by adding
 * 0.5 and then truncating.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.wireless.util.AppUtil;

public class FontSizeUtil {
    public static int px2sp(final int pxValue) {
		double fontScale = AppUtil.getApplication().getResources()
				.getDisplayMetrics().scaledDensity;
		// At scaledDensity 2.0, 31 px gives 15.5 + 0.5 = 16.
		return (int) (pxValue / fontScale + 0.5);
	}

	public static int sp2px(final int spValue) {
		double fontScale = AppUtil.getApplication().getResources()
				.getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5);
	}

}
