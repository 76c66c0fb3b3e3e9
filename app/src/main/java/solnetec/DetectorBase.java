/*
 * Abstract base holding the ratio threshold that detectors compare against, 0.9 by default;
 * setThreshold replaces it unless $surgeonFlag takes over the call.
 */
package solnetec;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class DetectorBase {
  private static transient ISurgeon $surgeonFlag;
  public float threshold = 0.9f;

  public final void setThreshold(float threshold) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{this, threshold});
      return;
    }
    this.threshold = threshold;
  }
}
