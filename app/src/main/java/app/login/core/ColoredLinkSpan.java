/*
 * Clickable span that only restyles link text: it keeps the default link drawing, applies an
 * optional color string, and turns underlining off. Clicks do nothing.
 */
package app.login.core;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ColoredLinkSpan extends ClickableSpan {
    public final boolean underline;
    public final String color;

    public ColoredLinkSpan(String color) {
        this.color = color;
        this.underline = false;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);

        // An empty or null color keeps the paint's current link color; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(this.color)) {
            paint.setColor(Color.parseColor(this.color));
        }

        paint.setUnderlineText(this.underline);
    }

    @Override
    public void onClick(View view) {
    }
}
