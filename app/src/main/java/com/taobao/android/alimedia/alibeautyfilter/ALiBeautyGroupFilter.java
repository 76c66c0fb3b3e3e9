/*
 * Builds a fixed chain of beauty stages: a basic pass, a pair of one-axis mean blurs, a mean
 * stage, a second blur pair, a blend stage and a colour-table whitening stage. onDraw feeds each
 * stage the previous stage's output texture. It also binds extra inputs taken from stages already
 * drawn. onSizeChange runs the blur and mean stages at half resolution and recomputes their steps.
 * The two setters tune whitening and smoothing strength.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;

import com.taobao.android.alimedia.blur.MeanBlurFilter;
import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.nio.FloatBuffer;

public class ALiBeautyGroupFilter extends CaptureGroupFilter {

  private static final float DEFAULT_BLUR_STRENGTH = 0.6f;

  private AliBeautyBaiscFilter aliBeautyBaiscFilter = new AliBeautyBaiscFilter();
  private final MeanBlurFilter meanBlurFilter1 = new MeanBlurFilter();
  private final MeanBlurFilter meanBlurFilter2 = new MeanBlurFilter();
  private final AliBeautyMeanFilter aliBeautyMeanFilter;

  private final MeanBlurFilter meanBlurFilter3;
  private final MeanBlurFilter meanBlurFilter4;

  private final AliBeautyBlendImageFilter aliBeautyBlendImageFilter;

  private final AliBeautyColorTableLightenFilter aliBeautyColorTableLightenFilter;

  public ALiBeautyGroupFilter(Context context) {
    // Starting steps, used until onSizeChange replaces them with steps derived from the actual
    // frame size.
    meanBlurFilter1.updateTexel(0, 3f / 1280f);
    meanBlurFilter2.updateTexel(5f / 1200, 0);

    aliBeautyMeanFilter = new AliBeautyMeanFilter();

    meanBlurFilter3 = new MeanBlurFilter();
    meanBlurFilter4 = new MeanBlurFilter();
    meanBlurFilter3.updateTexel(0, 3f / 1280);
    meanBlurFilter4.updateTexel(5f / 1200, 0);

    aliBeautyBlendImageFilter = new AliBeautyBlendImageFilter();
    aliBeautyBlendImageFilter.updateTexel(DEFAULT_BLUR_STRENGTH, 1f / 720f, 1f / 1280f);

    aliBeautyColorTableLightenFilter = new AliBeautyColorTableLightenFilter(context);
    aliBeautyColorTableLightenFilter.updateTexel(0.8F);

    // The order of these calls is the order in which onDraw walks the stages, so each stage reads
    // the one added before it.
    addFilter(aliBeautyBaiscFilter);
    addFilter(meanBlurFilter1);
    addFilter(meanBlurFilter2);
    addFilter(aliBeautyMeanFilter);
    addFilter(meanBlurFilter3);
    addFilter(meanBlurFilter4);
    addFilter(aliBeautyBlendImageFilter);
    addFilter(aliBeautyColorTableLightenFilter);
  }

  /**
   * Index 0 is the whitening strength and index 1 the smoothing strength. A null array is ignored,
   * and an array shorter than two entries throws.
   */
  public void updateBeautyData(float[] data) {
    if (data != null) {
      skinBeauty(data[0]);
      grindingSkin(data[1]);
    }
  }

  //美白
  public void skinBeauty(float value) {
    if (aliBeautyColorTableLightenFilter != null) {
      aliBeautyColorTableLightenFilter.setTexel(value);
    }
  }

  //磨皮
  public void grindingSkin(float value) {
    if (aliBeautyBlendImageFilter != null) {
      aliBeautyBlendImageFilter.setTexel(value);
    }
  }

  @Override
  public void onSizeChange(int width, int height) {
    super.onSizeChange(width, height);
    aliBeautyBaiscFilter.onSizeChange(width, height);

    meanBlurFilter1.onSizeChange(width / 2, height / 2);
    meanBlurFilter2.onSizeChange(width / 2, height / 2);
    aliBeautyMeanFilter.onSizeChange(width / 2, height / 2);
    meanBlurFilter3.onSizeChange(width / 2, height / 2);
    meanBlurFilter4.onSizeChange(width / 2, height / 2);
    aliBeautyBlendImageFilter.onSizeChange(width, height);
    aliBeautyColorTableLightenFilter.onSizeChange(width, height);

    // For a 720-wide frame, width / 2 is 360, texelWidth is 3 / 360 ≈ 0.00833, and the blur pair
    // gets half that, ≈ 0.00417. A width below 2 makes the divisor 0 and the step Infinity.
    float texelWidth = 3f / (width / 2);
    float texelHeight = 3f / (height / 2);

    meanBlurFilter1.setTexel(0, texelWidth / 2);
    meanBlurFilter2.setTexel(texelHeight / 2, 0);
    meanBlurFilter3.setTexel(0, texelWidth / 2);
    meanBlurFilter4.setTexel(texelHeight / 2, 0);

    // The blend stage runs at full size, so its step is one full-resolution pixel, e.g. 1/720 for
    // a 720-wide frame.
    aliBeautyBlendImageFilter.setTexel(1f / width, 1f / height);
  }

  @Override
  public void onDraw(int mTextureInId, FloatBuffer mGLCubeBuffer) {
        mFirstTextureId = mTextureInId;
        for (ICaptureFilter filter : mFilters) {
            // The mean stage also samples the basic pass's output, which was drawn earlier in this
            // same loop.
            if (filter instanceof AliBeautyMeanFilter) {
              if (aliBeautyBaiscFilter != null) {
                aliBeautyMeanFilter.setinputImageTexture2(aliBeautyBaiscFilter.getTextureId());
              }
            } else if (filter instanceof AliBeautyBlendImageFilter) {
              if (aliBeautyBaiscFilter != null && meanBlurFilter2 != null) {
                aliBeautyBlendImageFilter.setinputImageTexture(aliBeautyBaiscFilter.getTextureId(), meanBlurFilter2.getTextureId());
              }
            }
            filter.onDraw(mTextureInId, mGLCubeBuffer);
            mTextureInId = filter.getTextureId();
        }
    }
}
