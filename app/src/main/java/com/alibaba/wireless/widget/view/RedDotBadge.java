package com.alibaba.wireless.widget.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The unread badge drawn at the top right of a view: a small dot, or a rounded pill with the
 * count ("99+" above 99).
 */
final class RedDotBadge {

    private final View host;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int num;
    private boolean showNum;
    private boolean visible = true;

    RedDotBadge(View host) {
        this.host = host;
        float density = host.getResources().getDisplayMetrics().density;
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextSize(10 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    void set(int num, boolean showNum) {
        this.num = num;
        this.showNum = showNum;
        host.invalidate();
    }

    void setVisible(boolean visible) {
        this.visible = visible;
        host.invalidate();
    }

    void setNumColor(int color) {
        text.setColor(color);
        host.invalidate();
    }

    void setBackgroundColor(int color) {
        background.setColor(color);
        host.invalidate();
    }

    void draw(Canvas canvas) {
        if (num <= 0 || !visible) {
            return;
        }
        float density = host.getResources().getDisplayMetrics().density;
        float right = host.getWidth() - host.getPaddingRight() / 2f;
        float top = host.getPaddingTop() / 2f;
        if (!showNum) {
            float r = 4 * density;
            canvas.drawCircle(right - r, top + r, r, background);
            return;
        }
        String label = num > 99 ? "99+" : String.valueOf(num);
        float h = 14 * density;
        float w = Math.max(h, text.measureText(label) + 8 * density);
        RectF rect = new RectF(right - w, top, right, top + h);
        canvas.drawRoundRect(rect, h / 2, h / 2, background);
        Paint.FontMetrics fm = text.getFontMetrics();
        canvas.drawText(label, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, text);
    }
}
