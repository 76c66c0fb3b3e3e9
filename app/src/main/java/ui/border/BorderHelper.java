/*
 * Clips a canvas to a rounded rectangle and draws a stroke border within it. clip() reads the
 * canvas clip bounds into bounds and clips to a path built from radius or radii. draw() paints a
 * cached GradientDrawable with a transparent fill inside those same bounds, so clip must run
 * before draw in each pass. setSize and reset drop the cache so the next draw rebuilds it.
 */
package ui.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import com.alipay.birdnest.util.FBLogger;

public final class BorderHelper {
  public final Path path = new Path();
  public Rect bounds = new Rect();
  public RectF boundsF = new RectF();
  /**
   * Zero or below means no uniform radius. A positive radius wins over radii in both clip and
   * draw.
   */
  public int radius = -1;
  /**
   * Per-corner radii as 8 values, an x and y for each corner, which is the form Path.addRoundRect
   * and GradientDrawable.setCornerRadii take.
   */
  public float[] radii = null;
  public GradientDrawable borderDrawable = null;
  public int strokeColor = -1;
  /**
   * -1 means unset; only a positive width draws a stroke.
   */
  public int strokeWidth = -1;

  public BorderHelper() {}

  /**
   * Dropping the drawable is how changes to radius or radii reach the next draw, since no setter
   * here clears it for them.
   */
  public final void reset() {
    this.borderDrawable = null;
    this.bounds = new Rect();
    this.boundsF = new RectF();
  }

  public final void clip(Canvas canvas) {
    // Bounds are read only when something will be clipped or drawn; otherwise they keep their last
    // value.
    if (strokeWidth > 0 || this.radius > 0 || this.radii != null) {
      canvas.getClipBounds(this.bounds);
    }
    if (this.radius > 0) {
      try {
        boundsF.set(bounds);
        path.reset();
        path.addRoundRect(boundsF, this.radius, this.radius, Path.Direction.CW);
        canvas.clipPath(path);
      } catch (Throwable e) {
        // A failure is logged and the canvas stays unclipped; for example, a radii array shorter
        // than 8 throws inside the try.
        FBLogger.e("FBBorderHelper", "clipPath exception", e);
      }
    } else if (this.radii != null) {
      try {
        boundsF.set(bounds);
        path.reset();
        path.addRoundRect(boundsF, this.radii, Path.Direction.CW);
        canvas.clipPath(path);
      } catch (Throwable e) {
        FBLogger.e("FBBorderHelper", "clipPath exception", e);
      }
    }
  }

  public final void setSize(int strokeColor, int strokeWidth) {
    // The old values are compared before being overwritten, so the cache is dropped only on a real
    // change.
    boolean needUpdateBorder = strokeColor != this.strokeColor || strokeWidth != this.strokeWidth;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    if (needUpdateBorder) {
      borderDrawable = null;
    }
  }

  public final void draw(Canvas canvas) {
    if (strokeWidth > 0 || radius > 0 || radii != null) {
      if (borderDrawable == null) {
        borderDrawable = new GradientDrawable();
        borderDrawable.mutate();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        int borderColor = strokeColor;
        int borderWidth = strokeWidth;
        // A width of 0 or less leaves the shape without a stroke, so only the corner settings
        // apply.
        if (borderWidth > 0) {
          borderDrawable.setStroke(borderWidth, borderColor);
        }
        borderDrawable.setColor(Color.TRANSPARENT);

        if (radius > 0) {
          borderDrawable.setCornerRadius(radius);
        } else if (radii != null) {
          borderDrawable.setCornerRadii(radii);
        }
      }
      borderDrawable.mutate();
      // Bounds come from the last clip call, so the border lines up with the clipped area.
      borderDrawable.setBounds(bounds);
      borderDrawable.draw(canvas);
    }
  }
}
