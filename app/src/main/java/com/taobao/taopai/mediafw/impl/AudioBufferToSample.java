/*
 * Turns raw PCM bytes pushed by an external byte-buffer source into timestamped media samples,
 * resampling them when needed. configure must run before data arrives. It records the output rate
 * and the bytes per sample frame, and it builds a ResampleContext only when the frontend rate
 * differs. start registers this node with the device, and each consumeSample call then takes one
 * of two paths: copy the bytes straight into a dequeued sample, or read them into a scratch
 * buffer, convert them, and drain what the resampler still holds. Both paths share sampleCount,
 * from which each pts in microseconds is derived.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.ResampleContext;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;

public class AudioBufferToSample extends AbstractUseBufferNode<ByteBuffer> implements TypedConsumerPort<ByteBuffer> {

  private static final String TAG = "AudioBufferToSample";

  /**
   * Scratch buffer: it holds the input read for resampling, and it takes data that is discarded
   * when no output sample is free.
   */
  private final ByteBuffer fallback = ByteBuffer.allocateDirect(8192);

  private final ExternalByteBufferSource device;

  private int sampleRate;
  private int sampleByteSize;
  /**
   * Sample frames emitted so far. It is the basis of pts = sampleCount * 1000000 / sampleRate, so
   * 44100 frames at 44100 Hz give 1000000 us.
   */
  private long sampleCount;

  private ResampleContext resampler;

  public AudioBufferToSample(MediaNodeHost host, ExternalByteBufferSource device) {
    super(host);

    this.device = device;
  }

  public void configure(int sampleRate, int sampleEncoding, int channelCount, int frontendSampleRate) {
    this.sampleRate = sampleRate;
    this.sampleByteSize = MediaFormatSupport.getAudioSampleByteSize(sampleEncoding, channelCount);

    // Releases the previous resampler before a new one may be built, so calling configure again
    // replaces rather than stacks contexts.
    if (null != this.resampler) {
      this.resampler.close();
      this.resampler = null;
    }
    // Equal rates leave resampler null, so consumeSample takes the fast copy path. If
    // createResampler fails and returns null, the fast path is also taken.
    if (frontendSampleRate != sampleRate) {
      this.resampler = createResampler(
          sampleRate,
          sampleEncoding,
          channelCount,
          frontendSampleRate
      );
    }
  }

  @Override
  public int start() {
    if (null != this.device) {
      // The device then delivers data by calling consumeSample on this node.
      this.device.startReceiving(this);
    }
    return 0;
  }

  @Override
  public int stop() throws Throwable {
    if (null != this.device) {
      // Waits on the returned future when there is one; get rethrows any failure of stopping,
      // which is why stop declares Throwable.
      final Future<Void> future = this.device.stopReceiving(null);
      if (null != future) {
        future.get();
      }
    }
    return 0;
  }

  @Override
  public void close() {
    if (null != this.resampler) {
      this.resampler.close();
      this.resampler = null;
    }
  }

  @Override
  public int consumeSample(TypedReader<ByteBuffer> reader) {
    if (null == this.resampler) {
      // no resample required
      return readSampleFast(reader);
    } else {
      return readAndResample(reader);
    }
  }

  /**
   * Read a sample from the given reader into a sample referent
   *
   * @param reader
   * @return the read byte count on success, <= 0 on failure.
   */
  private int readSampleFast(TypedReader<ByteBuffer> reader) {
    @SuppressWarnings("unchecked")
    final
    MediaSample<ByteBuffer> sample = dequeueSample();
    final int readCount;

    // Without a free sample the data is read into fallback and thrown away, and sampleCount is not
    // advanced, so dropped audio leaves no gap in the pts sequence.
    if (null != sample) {
      readCount = reader.readSample(sample.buffer);

      if (readCount > 0) {
        Log.fw(TAG, "Node(%d, %s): read sample size %d", this.host.getID(), this.host.getName(), readCount);
        ((Buffer) sample.buffer).limit(readCount);

        // Example: 16-bit stereo gives sampleByteSize 4, so readCount 4096 is 1024 frames, and at
        // 48000 Hz the next pts is 21333 us later.
        final int sampleCount = readCount / this.sampleByteSize;
        sample.pts = this.sampleCount * 1000000 / this.sampleRate;

        // The sampleCount increment sits inside the log argument, and Java evaluates it whether or
        // not the message is printed, so moving or dropping this line changes every later
        // timestamp.
        Log.fv(TAG, "readSampleFast, sending sample pts=%d", this.sampleCount += sampleCount);
        enqueueSample(sample);
      } else {
        // A read of zero or less hands the unused sample back.
        cancelSample(sample);
      }
    } else {
      // burn it
      Log.fw(TAG, "Node(%d, %s): dropping audio sample", this.host.getID(), this.host.getName());
      ((Buffer) this.fallback).clear();
      readCount = reader.readSample(this.fallback);
    }

    return readCount;
  }

  /**
   * Read and process a sample from the given reader.
   * The resampler will buffer the sample data if necessary after conversion.
   *
   * @param reader
   * @return the read byte count on success, <= 0 on failure.
   */
  private int readAndResample(TypedReader<ByteBuffer> reader) {
    ((Buffer) this.fallback).clear();
    // Input is read before an output sample is dequeued, so when none is free the early return
    // below discards the data unconverted and without advancing sampleCount.
    final int readCount = reader.readSample(this.fallback);

    if (readCount > 0) {
      @SuppressWarnings("unchecked")
      final
      MediaSample<ByteBuffer> mediaSample = dequeueSample();
      if (null == mediaSample) {
        return readCount;
      }
      mediaSample.pts = this.sampleCount * 1000000 / this.sampleRate;
      final ByteBuffer sample = mediaSample.buffer;
      // Output capacity in frames bounds convert; frames that do not fit stay inside the resampler
      // for readBuffered.
      final int outMaxSampleCount = sample.capacity() / this.sampleByteSize;
      final int inSampleCount = readCount / this.sampleByteSize;
      final int outSampleCount = this.resampler.convert(sample, outMaxSampleCount, this.fallback, inSampleCount);
      ((Buffer) sample).limit(this.sampleByteSize * outSampleCount);

      Log.fv(TAG, "readAndResample, sending sample pts=%d", this.sampleCount);
      enqueueSample(mediaSample);
      // sampleCount advances by converted frames, which are at sampleRate, the same rate used to
      // derive pts.
      this.sampleCount += outSampleCount;

      // Drains whole buffers of converted frames the resampler retained, using further free
      // samples.
      readBuffered();
    }

    return readCount;
  }

  /**
   * Output samples buffered inside the resampler
   */
  private void readBuffered() {
    for (;;) {
      @SuppressWarnings("unchecked")
      final
      MediaSample<ByteBuffer> mediaSample = dequeueSample();
      if (null == mediaSample) {
        return;
      }

      final ByteBuffer sample = mediaSample.buffer;
      final int outMaxSampleCount = sample.capacity() / this.sampleByteSize;
      // Only a completely filled buffer is emitted: when the frames the resampler reports for zero
      // further input are fewer than one buffer holds, the sample is returned and the rest waits
      // for more input.
      if (this.resampler.getOutSampleCount(0) < outMaxSampleCount) {
        cancelSample(mediaSample);
        return;
      }
      mediaSample.pts = this.sampleCount * 1000000 / this.sampleRate;
      // A null input with count 0 converts only what is already buffered.
      final int outSampleCount = this.resampler.convert(sample, outMaxSampleCount, null, 0);
      ((Buffer) sample).limit(this.sampleByteSize * outSampleCount);

      Log.fv(TAG, "readBuffered sending sample pts=%d", this.sampleCount);
      enqueueSample(mediaSample);
      this.sampleCount += outSampleCount;
    }
  }

  /**
   * Returns null when the encoding has no sample format, when the channel count has no default
   * layout, or when configure fails; input and output use the same layout and format, differing
   * only in rate.
   */
  private static ResampleContext createResampler(int sampleRate, int sampleEncoding, int channelCount, int frontendSampleRate) {
    long channelLayout;
    int sampleFormat;
    ResampleContext resampler;
    int errorCode;

    sampleFormat = AVSupport.getSampleFormatFromAndroid(sampleEncoding);
    if (-1 == sampleFormat) {
      Log.fe(TAG, "unsupported pcm encoding: %d", sampleEncoding);
      return null;
    }

    channelLayout = AVSupport.getDefaultChannelLayout(channelCount);
    if (0 == channelLayout) {
      Log.fe(TAG, "unsupported channel count: %d", channelCount);
      return null;
    }

    resampler = new ResampleContext();
    errorCode = resampler.configure(
        channelLayout, sampleFormat, sampleRate,
        channelLayout, sampleFormat, frontendSampleRate
        );

    if (0 != errorCode) {
      Log.fe(TAG, "failed to create resampler: %d", errorCode);
      // Closes the unusable context before returning null.
      resampler.close();
      return null;
    }

    return resampler;
  }
}
