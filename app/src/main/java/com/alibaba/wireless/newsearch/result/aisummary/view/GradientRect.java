/*
 * Immutable value for a gradient line from (startX, startY) to (endX, endY). Each getter, equals,
 * hashCode and toString first checks $surgeonFlag. When InstrumentAPI.support accepts that
 * method's key, the method returns the surgeon$dispatch result instead of its own. Two rects are
 * equal only when all four coordinates match under Float.compare.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GradientRect
{
  private static transient ISurgeon $surgeonFlag;
  public final float startX;
  public final float startY;
  public final float endX;
  public final float endY;
  
  public GradientRect(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    // Arguments map in order to startX, startY, endX, endY, so swapping the two pairs reverses the
    // line's direction.
    startX = paramFloat1;
    startY = paramFloat2;
    endX = paramFloat3;
    endY = paramFloat4;
  }
  
  public final float getEndX()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "3")) {
      return ((Float)localISurgeon.surgeon$dispatch("3", new Object[] { this })).floatValue();
    }
    return endX;
  }
  
  public final float getEndY()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "4")) {
      return ((Float)localISurgeon.surgeon$dispatch("4", new Object[] { this })).floatValue();
    }
    return endY;
  }
  
  public final float getStartX()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      return ((Float)localISurgeon.surgeon$dispatch("1", new Object[] { this })).floatValue();
    }
    return startX;
  }
  
  public final float getStartY()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "2")) {
      return ((Float)localISurgeon.surgeon$dispatch("2", new Object[] { this })).floatValue();
    }
    return startY;
  }
  
  @Override
  public final boolean equals(@Nullable Object paramObject)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "12")) {
      return ((Boolean)localISurgeon.surgeon$dispatch("12", new Object[] { this, paramObject })).booleanValue();
    }
    // The same instance returns true at once, without reading any field.
    if (this != paramObject)
    {
      if (!(paramObject instanceof GradientRect)) {
        return false;
      }
      GradientRect other = (GradientRect)paramObject;
      // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches the
      // floatToIntBits values hashed below, so equal rects hash alike.
      if (Float.compare(startX, other.startX) != 0) {
        return false;
      }
      if (Float.compare(startY, other.startY) != 0) {
        return false;
      }
      if (Float.compare(endX, other.endX) != 0) {
        return false;
      }
      if (Float.compare(endY, other.endY) != 0) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public final int hashCode()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "11")) {
      return ((Integer)localISurgeon.surgeon$dispatch("11", new Object[] { this })).intValue();
    }
    // Fields are folded in declaration order with multiplier 31: ((a*31 + b)*31 + c)*31 + d, with
    // overflow wrapping. The same coordinates in another order usually hash differently.
    return ((Float.floatToIntBits(startX) * 31 + Float.floatToIntBits(startY)) * 31 + Float.floatToIntBits(endX)) * 31 + Float.floatToIntBits(endY);
  }
  
  @Override
  @NotNull
  public final String toString()
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "10")) {
      return (String)localISurgeon.surgeon$dispatch("10", new Object[] { this });
    }
    StringBuilder localStringBuilder = new StringBuilder();
    // The output uses the label AiSummaryHeaderGradientLine rather than the class name, e.g.
    // AiSummaryHeaderGradientLine(startX=0.0, startY=0.0, endX=10.0, endY=0.0).
    localStringBuilder.append("AiSummaryHeaderGradientLine(startX=");
    localStringBuilder.append(startX);
    localStringBuilder.append(", startY=");
    localStringBuilder.append(startY);
    localStringBuilder.append(", endX=");
    localStringBuilder.append(endX);
    localStringBuilder.append(", endY=");
    localStringBuilder.append(endY);
    localStringBuilder.append(')');
    return localStringBuilder.toString();
  }
}
