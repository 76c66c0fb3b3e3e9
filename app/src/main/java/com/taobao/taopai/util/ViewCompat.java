/*
 * Extends the androidx ViewCompat, so callers get its helpers plus a getForeground that works on
 * older API levels.
 */
package com.taobao.taopai.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class ViewCompat extends androidx.core.view.ViewCompat {

	public static Drawable getForeground(View view) {
		// View.getForeground exists only from M on. Before that only FrameLayout has it, so other
		// views return null.
		if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
			return view.getForeground();
		}
		else {
			if (view instanceof FrameLayout) {
				return getForeground((FrameLayout) view);
			}
		}
		return null;
	}

	public static Drawable getForeground(FrameLayout view) {
		return view.getForeground();
	}

}
