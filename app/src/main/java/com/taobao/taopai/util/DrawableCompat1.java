/*
 * Drawable helpers that fill gaps in older Android versions: finding a layer index by id, forcing
 * layers to lay out again, and searching nested drawables for a layer id.
 */
package com.taobao.taopai.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

public class DrawableCompat1 {

	public static int findIndexByLayerId(LayerDrawable drawable, int id) {
		// On M and later the platform method is used. Older versions scan the layers in order and
		// return the first matching index, or -1 when no layer has the id.
		if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
			return drawable.findIndexByLayerId(id);
		}
		else {
			int count = drawable.getNumberOfLayers();
			for (int i = 0; i < count; ++i) {
				if (id == drawable.getId(i)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Resets the bounds so that the layers get laid out again.
	 */
	public static void invalidate(LayerDrawable drawable) {
		Rect rect = drawable.getBounds();
		int left = rect.left;
		int top = rect.top;
		int right = rect.right;
		int bottom = rect.bottom;
		// Setting empty bounds first makes the second setBounds a real change, because setBounds
		// does nothing when the bounds are the same. Without it the layers would not lay out
		// again.
		drawable.setBounds(0, 0, 0, 0);
		drawable.setBounds(left, top, right, bottom);
	}

	/**
	 * Searches depth first. A DrawableContainer looks through its children in order and returns
	 * the first match. A LayerDrawable is asked only for its direct layer ids. Any other drawable,
	 * including a null child, gives null.
	 */
	public static Drawable findDrawableById(Drawable drawable, int id) {
		if (drawable instanceof DrawableContainer) {
			Drawable[] drawables = ((DrawableContainer.DrawableContainerState)((DrawableContainer) drawable).getConstantState()).getChildren();
			for (Drawable child : drawables) {
				Drawable found = findDrawableById(child, id);
				if (null != found) {
					return found;
				}
			}
		}
		else if (drawable instanceof LayerDrawable) {
			return ((LayerDrawable)drawable).findDrawableByLayerId(id);
		}
		return null;
	}

}
