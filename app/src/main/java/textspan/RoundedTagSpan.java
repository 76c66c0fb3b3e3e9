/*
 * Draws text inside a filled rounded rectangle as a replacement span. The constructor takes the
 * largest of the four corner radii in BgPadding as the single drawing radius and fills each unset
 * padding from it, writing the results back into the caller's BgPadding. getSize measures the text
 * plus horizontal padding and stores that width. draw then uses the stored width for the
 * rectangle, so getSize must run before draw, as Android layout does. Corners whose own radius is
 * not positive are squared off by overdrawing.
 */
package textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public final class RoundedTagSpan extends ReplacementSpan {
	public final int backgroundColor;
	public final BgPadding config;
	public final int height;
	public final int textColor;
	public int width;

	public RoundedTagSpan(int backgroundColor, BgPadding bgPadding, int textColor) {
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.config = bgPadding;
		int radius = bgPadding.topLeftRadius;
		int topRightRadius = bgPadding.topRightRadius;
		if (radius < topRightRadius) {
			radius = topRightRadius;
		}
		int bottomLeftRadius = bgPadding.bottomLeftRadius;
		if (radius < bottomLeftRadius) {
			radius = bottomLeftRadius;
		}
		int bottomRightRadius = bgPadding.bottomRightRadius;
		if (radius < bottomRightRadius) {
			radius = bottomRightRadius;
		}
		// Holds the largest corner radius; e.g. radii 4, 8, 0, 0 give 8.
		this.height = radius;
		int paddingLeft = bgPadding.paddingLeft;
		if (paddingLeft <= 0) {
			paddingLeft = radius;
		}
		int paddingRight = bgPadding.paddingRight;
		if (paddingRight <= 0) {
			paddingRight = radius;
		}
		int paddingTop = bgPadding.paddingTop;
		if (paddingTop <= 0) {
			// Unset vertical padding defaults to half the radius and unset horizontal padding to
			// the whole radius. With radius 8 and no padding set, left and right become 8 and top
			// and bottom 4.
			paddingTop = radius / 2;
		}
		int paddingBottom = bgPadding.paddingBottom;
		if (paddingBottom <= 0) {
			paddingBottom = radius / 2;
		}
		// Written back into the passed BgPadding. A BgPadding shared by several spans therefore
		// keeps the first span's defaults, since later spans see positive values.
		bgPadding.paddingLeft = paddingLeft;
		bgPadding.paddingRight = paddingRight;
		bgPadding.paddingTop = paddingTop;
		bgPadding.paddingBottom = paddingBottom;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		int color = this.textColor;
		// A text color of 0 means the text keeps the paint's current color.
		if (color == 0) {
			color = paint.getColor();
		}
		paint.setColor(this.backgroundColor);
		paint.setAntiAlias(true);
		float right = ((float) this.width) + x;
		float descent = paint.descent();
		float ascent = ((float) y) + paint.ascent();
		// The rectangle runs from the ascent minus the top padding to the descent plus the bottom
		// padding around baseline y. The whole rectangle is shifted up 4 pixels, matching the text
		// drawn at y - 4.
		float rectTop = (ascent - ((float) this.config.paddingTop)) - 4.0f;
		BgPadding bgPadding = this.config;
		float rectBottom = ((descent + ((float) y)) + ((float) bgPadding.paddingBottom)) - 4.0f;
		RectF rectF = new RectF(x, rectTop, right, rectBottom);
		// Every corner uses the largest radius from the constructor.
		canvas.drawRoundRect(rectF, (float) this.height, (float) this.height, paint);
		// A corner without its own radius is drawn square.
		if (bgPadding.topLeftRadius <= 0) {
			// Each square patch is radius by radius, e.g. 8x8 at the top-left, and covers the
			// rounded corner drawn above.
			canvas.drawRect(new RectF(x, rectTop, ((float) this.height) + x, rectTop + ((float) this.height)), paint);
		}
		if (bgPadding.topRightRadius <= 0) {
			canvas.drawRect(new RectF(right - ((float) this.height), rectTop, right, rectTop + ((float) this.height)), paint);
		}
		if (bgPadding.bottomLeftRadius <= 0) {
			canvas.drawRect(new RectF(x, rectBottom - ((float) this.height), ((float) this.height) + x, rectBottom), paint);
		}
		if (bgPadding.bottomRightRadius <= 0) {
			canvas.drawRect(new RectF(right - ((float) this.height), rectBottom - ((float) this.height), right, rectBottom), paint);
		}
		// The paint is switched back from the background color, so the text uses textColor or the
		// paint's original color.
		paint.setColor(color);
		// Text starts after the left padding; the vertical padding only affects the background.
		canvas.drawText(text, start, end, x + ((float) bgPadding.paddingLeft), (float) (y - 4), paint);
	}

	@Override
	public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
		BgPadding bgPadding = this.config;
		float horizontalPadding = (float) (bgPadding.paddingLeft + bgPadding.paddingRight);
		float measuredWidth = horizontalPadding + paint.measureText(text, start, end);
		// Cached for draw and truncated to int. E.g. padding 8 + 8 with text 30.6 wide gives 46;
		// an empty range is still paddingLeft + paddingRight wide.
		this.width = (int) measuredWidth;
		return (int) measuredWidth;
	}
}
