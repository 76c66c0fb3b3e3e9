/*
 * Measures the width of text drawn by a fresh default Paint whose text size is set straight to
 * textSizeSp, and truncates the result to an int.
 */
package com.taobao.message.chat.util;

import android.graphics.Paint;

public class WidthCalculateUtil {

    public static int getWidthDp(String text, int textSizeSp) {
        Paint mDebugPaint = new Paint();
        mDebugPaint.setTextSize(textSizeSp);
        return (int)mDebugPaint.measureText(text);
    }


}
