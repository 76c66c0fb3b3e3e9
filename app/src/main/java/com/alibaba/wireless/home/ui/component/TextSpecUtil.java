/*
 * Builds Litho Text components from a string, a color and a size in dip, and can cut the string to
 * a maximum length. The shorter overloads feed the five-argument one. The string-color overload
 * resolves the color through ResourceUtils with a fallback int, and the four-argument one passes
 * -1 so the text is not cut.
 */
package com.alibaba.wireless.home.ui.component;

import android.text.TextUtils;

import com.alibaba.wireless.home.utils.ResourceUtils;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.Text;

public class TextSpecUtil {

    public static Text.Builder createTextSpec(ComponentContext context, String text, int color, int size) {
        return createTextSpec(context, text, color, size, -1);
    }

    public static Text.Builder createTextSpec(ComponentContext context,
                                              String text,
                                              int color,
                                              int size,
                                              int maxLength) {
        // Null or empty text is replaced with a single space before building.
        if (TextUtils.isEmpty(text)) {
            text = " ";
        }
        String buildText = text;
        // Text is cut only when maxLength is positive. For example, "abcdef" with maxLength 4
        // becomes "abcd", while 0 or -1 keeps the full text.
        if (maxLength > 0 && text.length() > maxLength) {
            buildText = text.substring(0, maxLength);
        }
        return Text.create(context)
                .text(buildText)
                .textColor(color)
                .textSizeDip(size);
    }

    public static Text.Builder createTextSpec(ComponentContext context, String text, String color, int defColor, int size) {
        int iColor = ResourceUtils.getColor(color, defColor);
        return createTextSpec(context, text, iColor, size);
    }
}
