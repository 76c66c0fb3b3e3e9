/*
 * Paints a horizontal band of sixteen equal vertical strips, each filled with a top-to-bottom
 * linear gradient from the start color to the end color. The alpha prefix grows from the first
 * strip to the last. The two colors come from the startColor and endColor XML attributes or from
 * setColors. Every onDraw rebuilds all sixteen gradients from the current color strings.
 */
package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

public class CombinedGradientView extends View {
    /**
     * Two-digit hex alpha prefixes, one per strip; the array length sets the strip count.
     */
    private String[] colorsAlpha = {"22", "2a", "2f", "38", "4a", "55", "66", "77", "88", "99", "aa", "bb", "cc", "dd", "ee", "ff"};
    private Paint colorPaint;
    private String startColor = "#FFFFFF";
    private String endColor = "#F2F2F2";

    public CombinedGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CombinedGradientView);
        String start = array.getString(R.styleable.CombinedGradientView_startColor);
        String end = array.getString(R.styleable.CombinedGradientView_endColor);
        // Missing or empty attributes keep the field defaults.
        if (!TextUtils.isEmpty(start)) {
            startColor = start;
        }
        if (!TextUtils.isEmpty(end)) {
            endColor = end;
        }
        array.recycle();
        init();
    }

    public CombinedGradientView(Context context) {
        super(context, null);
        init();
    }

    /**
     * Strips a leading '#' so an alpha prefix can go in front: "#F2F2F2" becomes "F2F2F2", and
     * strip 0 parses "#22F2F2F2". A string without '#' yields "ffffff".
     */
    private String getExtractColor(String colorStr) {
        String result = "ffffff";
        if (colorStr.startsWith("#")) {
            result = colorStr.substring(1);
        }
        return result;
    }

    private void init() {
        colorPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division leaves a remainder, so the last strip runs to the full width: at 100 px
        // each strip is 6 px wide, and strip 15 covers 90 to 100.
        int width = getWidth() / colorsAlpha.length;
        for (int i = 0; i < colorsAlpha.length; i++) {
            colorPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                    Color.parseColor("#" + colorsAlpha[i] + getExtractColor(startColor)),
                    Color.parseColor("#" + colorsAlpha[i] + getExtractColor(endColor)),
                    Shader.TileMode.CLAMP));

            // 矩形绘制,肯定是一个填充的矩形，不需要考虑正反面的问题，正反面只包括圆形或者path的绘制
            if (i == colorsAlpha.length - 1) {
                canvas.drawRect(width * i, 0, getWidth(), getHeight(), colorPaint);
            } else {
                canvas.drawRect(width * i, 0, width * (i + 1), getHeight(), colorPaint);
            }
        }
    }

    public void setColors(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Redraws with the new colors on the next frame.
        invalidate();
    }
}
