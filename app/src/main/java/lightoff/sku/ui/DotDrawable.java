/*
 * Drawable that fills a white rectangle of fixed width and height, centred in its bounds;
 * SkuMatrixListener sets it as an image view's background. Each override first asks InstrumentAPI
 * whether the surgeon hook handles its key ("1" to "4"). If so, the call is handed to the hook and
 * the local body is skipped.
 */
package lightoff.sku.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DotDrawable extends Drawable {

  private transient static ISurgeon $surgeonFlag;

  public final int width;

  public final int height;

  /**
   * One Paint serves every draw, so alpha and colour filter set on it last for later draws.
   */
  public final Paint paint = new Paint();

  public DotDrawable(int width, int height) {
    paint.setColor(Color.WHITE);
    this.width = width;
    this.height = height;
  }

  @Override
  public void draw(Canvas canvas) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, canvas});
      return;
    }
    // Half sizes use integer division. A 100 by 100 bounds with width 10 and height 20 gives the
    // rect 45,40 to 55,60. An odd width of 11 draws only 10 pixels wide.
    Rect bounds = getBounds();
    (canvas).drawRect(bounds.centerX() - (this.width / 2), bounds.centerY() - (this.height / 2), bounds.centerX() + (this.width / 2), bounds.centerY() + (this.height / 2), this.paint);
  }

  @Override
  public void setAlpha(int i) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
      return;
    }
    // Alpha is stored on the shared paint and applies from the next draw on.
    paint.setAlpha(i);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, colorFilter});
      return;
    }
    this.paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
    }
    // -1 is PixelFormat.OPAQUE.
    return -1;
  }
}
