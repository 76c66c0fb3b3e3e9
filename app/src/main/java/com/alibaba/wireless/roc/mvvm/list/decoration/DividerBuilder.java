/*
 * Turns a component style map into a Divider. If paddingTop or paddingBottom is present, that side
 * gets a Line, and the matching Left, Right and Color keys fill in its offsets and color. Values
 * are read as dip strings, converted to pixels and truncated to int.
 */
package com.alibaba.wireless.roc.mvvm.list.decoration;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.Map;

/*
 *
 *   "paddingTop" 上边距
 *"paddingTopLeft" 上边距偏移左侧
 *"paddingTopRight" 上边距偏右侧
 *"paddingTopColor" 上边距颜色，透明色
 *"paddingBottom" 下边距
 *"paddingBottomLeft" 下边距偏移左侧
 *"paddingBottomRight" 下边距偏右侧
 *"paddingBottomColor" 下边距颜色，透明色
 *
 *
 */
public class DividerBuilder {
	private static transient ISurgeon $surgeonFlag;
	public static Divider build(Object style) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Divider) surgeon.surgeon$dispatch("1", new Object[]{style});
		}
		// Unless the hook handles the call, the result is never null: a style that is not a Map
		// yields a Divider with both lines null.
		Divider divider = new Divider();
		try {

			if (style instanceof Map) {
				if (((Map) style).containsKey("paddingTop")) {
					Divider.Line line = new Divider.Line();
					String width = (String) ((Map) style).get("paddingTop");
					// A key that is present with an empty value leaves width at 0.
					if (!TextUtils.isEmpty(width)) {
						line.width = (int) DensityUtil2.dipToPxFloat(Float.parseFloat(width));
					}
					width = (String) ((Map) style).get("paddingTopLeft");
					if (!TextUtils.isEmpty(width)) {
						line.paddingStart = (int) DensityUtil2.dipToPxFloat(Float.parseFloat(width));
					}
					width = (String) ((Map) style).get("paddingTopRight");
					if (!TextUtils.isEmpty(width)) {
						line.paddingEnd = (int) DensityUtil2.dipToPxFloat(Float.parseFloat(width));
					}
					String color = (String) ((Map) style).get("paddingTopColor");
					if (!TextUtils.isEmpty(color)) {
						// A bad color string is dropped here and leaves color at 0, so the line is
						// not drawn but its space is still reserved.
						try {
							line.color = Color.parseColor(color);
						} catch (Exception ignore) {
						}
					}
					// A line is stored only after all its fields parse. A number format error or a
					// non-String value is caught by the outer catch, which drops this line and the
					// rest of the build but keeps any line already set.
					divider.setTop(line);
				}
				if (((Map) style).containsKey("paddingBottom")) {
					Divider.Line line = new Divider.Line();
					String width = (String) ((Map) style).get("paddingBottom");
					if (!TextUtils.isEmpty(width)) {
						line.width = (int) DensityUtil2.dipToPxFloat(Float.parseFloat(width));
					}
					width = (String) ((Map) style).get("paddingBottomLeft");
					if (!TextUtils.isEmpty(width)) {
						line.paddingStart = (int) DensityUtil2.dipToPxFloat(Float.parseFloat(width));
					}
					width = (String) ((Map) style).get("paddingBottomRight");
					if (!TextUtils.isEmpty(width)) {
						line.paddingEnd = (int) DensityUtil2.dipToPxFloat(Float.parseFloat(width));
					}
					String color = (String) ((Map) style).get("paddingBottomColor");
					if (!TextUtils.isEmpty(color)) {
						try {
							line.color = Color.parseColor(color);
						} catch (Exception ignore) {
						}
					}
					divider.setBottom(line);
				}
			}
		} catch (Exception e) {
		}
		return divider;
	}
}
