/*
 * Counts how often each pixel color occurs in a bitmap and reports the share of the first color,
 * in ascending color order, whose share exceeds the inherited threshold. It returns -1 when no
 * color does, and also when the bitmap is null or recycled, in which case nothing is logged.
 */
package solnetec;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public final class SolneTecDetector extends DetectorBase {
  private static transient ISurgeon $surgeonFlag;

  public SolneTecDetector() {
    super();
  }

  public final float computeWhiteRatio(final Bitmap bitmap) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (float) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bitmap});
    }
    if (bitmap != null && !bitmap.isRecycled()) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      // Area is the divisor for every share; an empty bitmap counts no pixels and ends with -1.
      float area = width * height;
      SparseArray cachedNumArr = new SparseArray();
      for (int x = 0; x < width; x++) {
        int pixel;
        for (int y = 0; y < height; y++) {
          pixel = bitmap.getPixel(x, y);
          if (cachedNumArr.get(pixel) == null) {
            cachedNumArr.put(pixel, 1);
          } else {
            cachedNumArr.put(pixel, ((Integer) cachedNumArr.get(pixel)).intValue() + 1);
          }
        }
      }
      for (int i = 0; i < cachedNumArr.size(); i++) {
        int key = cachedNumArr.keyAt(i);
        float pixelRatio = ((Integer) cachedNumArr.get(key)).intValue() / area;
        // With the default threshold 0.9, a 100x100 bitmap with 9,500 pixels of one color returns
        // 0.95; with any threshold of 0.5 or more, at most one color can pass.
        if (pixelRatio > threshold) {
          AppLog.logDebug("SolneTecAlgorithm", "checkSolneTec pixelRatio: " + pixelRatio);
          return pixelRatio;
        }
      }
      AppLog.logDebug("SolneTecAlgorithm", "checkSolneTec pixelRatio: " + -1);
    }
    return -1;
  }
}
