/*
 * Immutable value holding one beam frame's center x, band width and x skew, built by
 * ThinkingMotionState.createFrame. Each getter, equals, hashCode and toString first checks
 * $surgeonFlag. When InstrumentAPI.support accepts that method's key, the method returns the
 * surgeon$dispatch result instead. Equality and hashing use all three fields.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BeamFrame
{
  private static transient ISurgeon $surgeonFlag;
  public final float centerX;
  public final float bandWidth;
  /**
   * Shear factor for the band; createFrame passes ThinkingMotionState.SKEW_X here.
   */
  public final float skewX;
  
  public BeamFrame(float paramFloat1, float paramFloat2, float paramFloat3)
  {
    centerX = paramFloat1;
    bandWidth = paramFloat2;
    skewX = paramFloat3;
  }
  
  public final float getBandWidth()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "2")) {
      return ((Float)localISurgeon.surgeon$dispatch("2", new Object[] { this })).floatValue();
    }
    return bandWidth;
  }
  
  public final float getCenterX()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      return ((Float)localISurgeon.surgeon$dispatch("1", new Object[] { this })).floatValue();
    }
    return centerX;
  }
  
  public final float getSkewX()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "3")) {
      return ((Float)localISurgeon.surgeon$dispatch("3", new Object[] { this })).floatValue();
    }
    return skewX;
  }
  
  @Override
  public final boolean equals(@Nullable Object paramObject)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "10")) {
      return ((Boolean)localISurgeon.surgeon$dispatch("10", new Object[] { this, paramObject })).booleanValue();
    }
    if (this != paramObject)
    {
      if (!(paramObject instanceof BeamFrame)) {
        return false;
      }
      BeamFrame other = (BeamFrame)paramObject;
      // Float.compare is used instead of ==, so two NaN values count as equal while 0.0 and -0.0
      // do not. This matches hashCode, which hashes the floatToIntBits values.
      if (Float.compare(centerX, other.centerX) != 0) {
        return false;
      }
      if (Float.compare(bandWidth, other.bandWidth) != 0) {
        return false;
      }
      if (Float.compare(skewX, other.skewX) != 0) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public final int hashCode()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "9")) {
      return ((Integer)localISurgeon.surgeon$dispatch("9", new Object[] { this })).intValue();
    }
    // Fields are folded in declaration order with multiplier 31: bits a, b, c give (a*31 + b)*31 +
    // c, and int overflow wraps silently.
    return (Float.floatToIntBits(centerX) * 31 + Float.floatToIntBits(bandWidth)) * 31 + Float.floatToIntBits(skewX);
  }
  
  @Override
  @NotNull
  public final String toString()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "8")) {
      return (String)localISurgeon.surgeon$dispatch("8", new Object[] { this });
    }
    StringBuilder localStringBuilder = new StringBuilder();
    // The output starts with the label AiSummaryThinkingMotionFrame, so logs show that text rather
    // than the class name.
    localStringBuilder.append("AiSummaryThinkingMotionFrame(centerX=");
    localStringBuilder.append(centerX);
    localStringBuilder.append(", bandWidth=");
    localStringBuilder.append(bandWidth);
    localStringBuilder.append(", skewX=");
    localStringBuilder.append(skewX);
    localStringBuilder.append(')');
    return localStringBuilder.toString();
  }
}
