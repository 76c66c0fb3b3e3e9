/*
 * Holds per-layer state filled in by Sticker1Interop: first-frame size, scale, trigger action,
 * animation timing and animator, and four x,y offset pairs indexed 0 to 3. The index-free offset
 * methods use slot 0.
 */
package com.taobao.taopai.stage.content;

import android.animation.ValueAnimator;

public class StickerLayer1 {
  /**
   * Bit mask of the {@code Sticker1.ASPECT_MODE_BIT_*} values.
   */
  public int aspectModeMask;
  public int action;
  public float scale = 1f;
  public int animationOffset;
  public float duration;
  public ValueAnimator animator;

  /**
   * Four x,y pairs: pair i sits at offsetData[2i] and offsetData[2i + 1]; an index of 4 or more
   * throws ArrayIndexOutOfBoundsException.
   */
  public final float[] offsetData = new float[2 * 4];
  public int width;
  public int height;

  public void setOffset(float x, float y) {
    setOffset(0, x, y);
  }

  public float getOffsetX() {
    return getOffsetX(0);
  }

  public float getOffsetY() {
    return getOffsetY(0);
  }

  public float getOffsetX(final int index) {
    return offsetData[index * 2 + 0];
  }

  public float getOffsetY(final int index) {
    return offsetData[index * 2 + 1];
  }

  public void setOffset(final int index, float x, float y) {
    offsetData[index * 2 + 0] = x;
    offsetData[index * 2 + 1] = y;
  }

  public boolean hasAction() {
    // ACTION_NONE is -1, so layers without a recognised action return false.
    return action >= 0;
  }

  public long getDurationMillis() {
    // Seconds to milliseconds, truncated: 0.4 gives 400.
    return (long) (duration * 1000f);
  }
}
