/*
 * Holds two lookup filters and draws only one per frame, chosen by the height of the lookup image
 * last loaded. getTextureId reports that filter's output.
 */
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.FloatBuffer;

public class AMColorTableGroupFilter extends CaptureGroupFilter {

  protected final CaptureLookupOneInputFilter aliColorTableLightenFilter;
  protected final AMCaptureLookupOneInputFilter colorTableLightenFilter;

  private boolean enanleSplitLookupFilter = false;

  public AMColorTableGroupFilter(Context context) {
    aliColorTableLightenFilter = new CaptureLookupOneInputFilter(context, 1.0F);
    colorTableLightenFilter = new AMCaptureLookupOneInputFilter(context, 1.0F);

    addFilter(aliColorTableLightenFilter);
    addFilter(colorTableLightenFilter);
  }

  @Override
  public int getTextureId() {
    return enanleSplitLookupFilter ? aliColorTableLightenFilter.getTextureId() : colorTableLightenFilter.getTextureId();
  }

  private BitmapFactory.Options options = new BitmapFactory.Options();
  {
    // Turns off density scaling so the decoded image keeps its stored pixel height for the test in
    // setLookupBitmap.
    options.inScaled = false;
  }

  private void setLookupBitmap(Bitmap bitmap1, Bitmap bitmap2) {
    // A lookup taller than 64 pixels, e.g. 512x512, goes to the split filter. One exactly 64 tall,
    // e.g. 512x64, or a failed decode (null), goes to the other.
    if (bitmap1 != null && (bitmap1.getHeight() > 64)) {
      this.enanleSplitLookupFilter = true;
      aliColorTableLightenFilter.setLookupBitmap(bitmap1);
    } else {
      this.enanleSplitLookupFilter = false;
      colorTableLightenFilter.setLookupBitmap(bitmap1);
    }
  }

  public void setLookupResPath(String resPath) {
    setLookupBitmap(BitmapFactory.decodeFile(resPath, options), null);
  }

  @Override
  public void onDraw(int mTextureInId, FloatBuffer mGLCubeBuffer) {
    mFirstTextureId = mTextureInId;
    for (ICaptureFilter filter : mFilters) {
      // The inactive filter is skipped, so the active one receives the group's input directly.
      if (enanleSplitLookupFilter) {
        if (filter instanceof CaptureLookupOneInputFilter) {
          filter.onDraw(mTextureInId, mGLCubeBuffer);
          mTextureInId = filter.getTextureId();
        }
      } else {
        if (filter instanceof AMCaptureLookupOneInputFilter) {
          filter.onDraw(mTextureInId, mGLCubeBuffer);
          mTextureInId = filter.getTextureId();
        }
      }
    }
  }
}
