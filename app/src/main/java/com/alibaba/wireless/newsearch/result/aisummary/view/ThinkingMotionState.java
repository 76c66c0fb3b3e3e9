/*
 * Builds the BeamFrame for a view width and an elapsed time. The width gives a scale against 375,
 * the time gives a repeating horizontal offset, and every frame shares the fixed skew SKEW_X.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

public final class ThinkingMotionState
{
  /**
   * Negative tangent of 16 degrees, about -0.287.
   */
  public static final float SKEW_X = -(float)Math.tan(Math.toRadians(16.0D));
  private static transient ISurgeon $surgeonFlag;
  
  @NotNull
  public final BeamFrame createFrame(float paramFloat, long paramLong)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      return (BeamFrame)localISurgeon.surgeon$dispatch("1", new Object[] { this, Long.valueOf(paramLong), Float.valueOf(paramFloat) });
    }
    // Widths below 1 are raised to 1 and negative times to 0. For example, width 750 and time 3000
    // give scale 2 and offset 1000/2000*505-75 = 177.5, so centerX is 355 and bandWidth is 220.
    float f = paramFloat < 1.0F ? 1.0F : paramFloat;
    paramFloat = f / 375.0F;
    // Beam offset cycles every 2000 ms, scaled from a 375-unit wide reference.
    ISurgeon offsetSurgeon = $surgeonFlag;
    float offset;
    if (InstrumentAPI.support(offsetSurgeon, "3")) {
      offset = ((Float)offsetSurgeon.surgeon$dispatch("3", new Object[] { this, Long.valueOf(paramLong) })).floatValue();
    } else {
      offset = (paramLong < 0L ? 0L : paramLong) % 2000L / 2000.0F * 505.0F + -75.0F;
    }
    return new BeamFrame(offset * paramFloat, paramFloat * 110.0F, SKEW_X);
  }
}
