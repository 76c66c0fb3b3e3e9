/*
 * Draws an inline badge: a rounded rectangle with a horizontal gradient from iconStartColor to
 * iconEndColor, then an optional 8 dp drawable on the left, then iconText in iconTextColor at 10
 * dp. getSize and draw compute the same width (text bounds, plus 4 dp padding on each side, plus
 * the icon and a 2 dp gap when shown), so the line reserves exactly the badge width.
 */
package com.alibaba.wireless.privatedomain.moments.widget.expandtext;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DensityUtil2;

public class IconSpan extends ImageSpan {
    private String iconText;
    private int iconTextColor;
    private int iconStartColor;
    private int iconEndColor;

    private static final int ICON_SIZE = DensityUtil2.dip2px(8f);
    private static final int ICON_MARGIN = DensityUtil2.dip2px(2f);

    private boolean showIcon;

    public IconSpan(Drawable b, String iconText, int iconTextColor, int iconStartColor, int iconEndColor, boolean showIcon) {
        super(b);
        this.iconText = iconText;
        this.iconTextColor = iconTextColor;
        this.iconStartColor = iconStartColor;
        this.iconEndColor = iconEndColor;
        this.showIcon = showIcon;

        // With the icon hidden the drawable gets zero bounds, so nothing of it takes space.
        if (showIcon) {
            b.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        } else {
            b.setBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // A separate Paint gives the badge its own 10 dp text size and shader, whatever paint the
        // line uses.
        Paint p = new Paint();

        int iconWidth = showIcon ? ICON_SIZE : 0;

        int height = DensityUtil2.dip2px(14f);//文字大小上下一遍留一点

        canvas.save();

        // Centers a 14 dp box on the midpoint between ascent and descent. With y = 40, ascent -30,
        // descent 8 and density 3, the midpoint is 29, so transY = 29 - 21 = 8 and drawTop = 11.
        int transY = ((y + fm.descent) + (y + fm.ascent)) / 2 - height / 2;
        int drawTop = transY + DensityUtil2.dip2px(1f);

        Rect tagTextBound = new Rect();
        p.setTextSize(DensityUtil2.dip2px(10f));
        p.getTextBounds(iconText,0,iconText.length(),tagTextBound);

        int textWidth = tagTextBound.width();
        // Must match the width that getSize returns, or the badge would overlap the text after it
        // or leave a gap.
        int tagWidth = textWidth + DensityUtil2.dip2px(4f) * 2 + iconWidth + (showIcon ? ICON_MARGIN : 0);
        p.setShader(
                new LinearGradient(x, drawTop, x + tagWidth, drawTop + DensityUtil2.dip2px(14f),
                        iconStartColor, iconEndColor, Shader.TileMode.CLAMP));

        p.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(x, drawTop, tagWidth + x, drawTop + DensityUtil2.dip2px(14f)),
                DensityUtil2.dip2px(1f), DensityUtil2.dip2px(1f), p);

        canvas.restore();

        if (showIcon) {
            Drawable d = getDrawable();
            float leftMargin = x + DensityUtil2.dip2px(4f);
            // Centers the icon vertically in the 14 dp box: (42 - 24) / 2 = 9 px at density 3.
            float iconTop = drawTop + (height - ICON_SIZE) / 2;
            canvas.save();
            canvas.translate(leftMargin, iconTop);
            d.draw(canvas);
            canvas.restore();
        }

        canvas.save();
        p.setShader(null);
        p.setColor(iconTextColor);

        float leftMargin2 = x + DensityUtil2.dip2px(4f) + (showIcon ? iconWidth + ICON_MARGIN : 0);
        float iconTop2 = drawTop + (float) (y - top) * height / (bottom - top);
        canvas.drawText(iconText, leftMargin2, iconTop2, p);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

        Rect tagTextBound = new Rect();
        Paint p = new Paint();
        p.setTextSize(DensityUtil2.dip2px(10f));
        p.getTextBounds(iconText,0,iconText.length(),tagTextBound);

        int textWidth = tagTextBound.width();
        int iconWidth = showIcon ? ICON_SIZE : 0;
        // The font metrics are left unchanged, so the badge never changes the line height.
        return textWidth + DensityUtil2.dip2px(4f) * 2 + iconWidth + (showIcon ? ICON_MARGIN : 0);
    }
}
