/*
 * Maps playback of a source range from rangeStartUs to rangeEndUs onto a composition timeline,
 * counting the passes over that range. A Builder collects the range, an optional duration, looping
 * and timestamp mode, and the constructor replaces an empty or inverted range with an open-ended
 * one. The caller seeks to getSeekTime, passes each sample time to feedSample and calls
 * feedEndOfStream when the source ends. timeOffsetUs accumulates the length of each finished pass,
 * so getCompositionTime carries on from where the last pass stopped, and reset clears it.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.tixel.logging.Log;

public class AudioRangeRepeater implements SeekingTimeEditor {

  private static final String TAG = "AudioRangeRepeater";

  public static class Builder {
    private long rangeStartUs;
    /**
     * Defaults to an open-ended range.
     */
    private long rangeEndUs = Long.MAX_VALUE;
    private long durationUs = 0;
    private boolean looping;
    private boolean useSampleTimestamp;

    public Builder setRange(long startUs, long endUs) {
      this.rangeStartUs = startUs;
      this.rangeEndUs = endUs;
      return this;
    }

    public Builder setLooping(boolean looping) {
      this.looping = looping;
      return this;
    }

    public Builder setDuration(long durationUs) {
      this.durationUs = durationUs;
      return this;
    }

    public Builder setUseSampleTimestamp(boolean value) {
      this.useSampleTimestamp = value;
      return this;
    }

    /**
     * Looping overrides any duration, and a duration of 0 falls back to the range length: a range
     * from 2000000 to 5000000 without looping gives 3000000.
     */
    long getTotalDuration() {
      if (this.looping) {
        return Long.MAX_VALUE;
      }

      if (0 != this.durationUs) {
        return this.durationUs;
      }

      return this.rangeEndUs - this.rangeStartUs;
    }

    public AudioRangeRepeater get() {
      return new AudioRangeRepeater(this);
    }

  }

  private final long durationUs;
  private final long rangeStartUs;
  private final long rangeEndUs;
  private final boolean useSampleTimestamp;

  private long timeOffsetUs;

  private AudioRangeRepeater(Builder builder) {
    this.rangeStartUs = builder.rangeStartUs;

    // durationUs below is taken from the builder's own fields, so this correction does not change
    // it.
    if (builder.rangeEndUs <= builder.rangeStartUs) {
      this.rangeEndUs = Long.MAX_VALUE;
      Log.fe(TAG, "invalid range: %d -> %d", builder.rangeStartUs, builder.rangeEndUs);
    } else {
      this.rangeEndUs = builder.rangeEndUs;
    }

    this.durationUs = builder.getTotalDuration();
    this.useSampleTimestamp = builder.useSampleTimestamp;
  }

  @Override
  public long getSeekTime() {
    return this.rangeStartUs;
  }

  @Override
  public long getSampleTime(long physicalTimeUs) {
    final long sampleTimeUs;
    // Wraps physical time into the range: a range from 1000000 to 4000000 maps physical 7500000 to
    // 7500000 % 3000000 + 1000000 = 2500000.
    sampleTimeUs = physicalTimeUs % (this.rangeEndUs - this.rangeStartUs) + this.rangeStartUs;
    return sampleTimeUs;
  }

  @Override
  public int feedEndOfStream(long compositionTimeUs) {
    // Adds the time this pass covered past the range start, then reports 3 once the total reaches
    // durationUs and 1 otherwise.
    this.timeOffsetUs += compositionTimeUs - this.rangeStartUs;

    if (this.timeOffsetUs >= this.durationUs) {
      return 3;
    }

    return 1;
  }

  @Override
  public int feedSample(long sampleTimeUs, int flags) {
    // A sample at or past the range end completes a pass: the full range length is added to the
    // offset and 1 is returned.
    if (sampleTimeUs >= this.rangeEndUs) {
      this.timeOffsetUs += this.rangeEndUs - this.rangeStartUs;
      return 1;
    }

    if (sampleTimeUs < this.rangeStartUs) {
      Log.fe(TAG, "BUG: sample time before selected range: %d < %d", sampleTimeUs, this.rangeStartUs);
      return 2;
    }

    // Returns 3 for samples whose composition time reaches the total duration, and 0 for the rest.
    if (getCompositionTime(sampleTimeUs) >= this.durationUs) {
      return 3;
    }

    return 0;
  }

  @Override
  public long getCompositionTime(long sampleTimeUs) {
    final long loopTime;
    // Clamped at 0 so a sample slightly before the range start never yields a time before the
    // offset; in sample-timestamp mode the source time is returned untouched.
    loopTime = Math.max(0, sampleTimeUs - this.rangeStartUs);

    if (!this.useSampleTimestamp) {
      return this.timeOffsetUs + loopTime;
    } else {
      return sampleTimeUs;
    }
  }

  @Override
  public void reset() {
    this.timeOffsetUs = 0;
  }
}
