/*
 * Repeats a source segment end to end on the composition timeline until outPointUs is reached.
 * baseTimeUs starts at inPointUs, and each end of stream adds the composition time reported there,
 * which is also stored as the segment length used to wrap physical time in getSampleTime.
 * feedSample and feedEndOfStream return 3 once composition time reaches outPointUs, and reset
 * restores the starting state.
 */
package com.taobao.taopai.mediafw.impl;

public class AudioRepeater implements SeekingTimeEditor {

  private final long inPointUs;
  private final long outPointUs;
  private long baseTimeUs;
  private long segmentDurationUs;

  public AudioRepeater(long inPointUs, long outPointUs) {
    this.inPointUs = inPointUs;
    this.outPointUs = outPointUs;

    this.baseTimeUs = this.inPointUs;
  }

  @Override
  public long getSeekTime() {
    // Seeks to -inPointUs only while baseTimeUs is negative, otherwise to 0.
    return (this.baseTimeUs < 0) ? -this.inPointUs : 0;
  }

  @Override
  public long getSampleTime(long physicalTimeUs) {
    final long sampleTimeUs;

    if (0 == this.segmentDurationUs) {
      // the segment duration is not known yet
      sampleTimeUs = physicalTimeUs + this.inPointUs;
    } else {
      // Example: segment 2000000, inPointUs 0, physical 5000000 gives 1000000.
      sampleTimeUs = physicalTimeUs % this.segmentDurationUs + this.inPointUs;
    }

    return sampleTimeUs;
  }

  @Override
  public int feedSample(long sampleTimeUs, int flags) {
    if (getCompositionTime(sampleTimeUs) >= this.outPointUs) {
      return 3;
    }
    return 0;
  }

  @Override
  public long getCompositionTime(long sampleTimeUs) {
    return this.baseTimeUs + sampleTimeUs;
  }

  @Override
  public int feedEndOfStream(long compositionTimeUs) {
    // The first end of stream fixes the segment length; later ones overwrite it with each new
    // value.
    this.segmentDurationUs = compositionTimeUs;
    this.baseTimeUs += compositionTimeUs;
    if (this.baseTimeUs >= this.outPointUs) {
      return 3;
    }
    return 1;
  }

  @Override
  public void reset() {
      this.baseTimeUs = this.inPointUs;
      this.segmentDurationUs = 0;
  }
}
