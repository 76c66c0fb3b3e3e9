/*
 * Repacks incoming audio samples of any size into fixed-size output buffers. Input samples arrive
 * through writeSample and empty buffers through addSampleBuffer; each is handed to sendOrDispatch,
 * which leads to doInput or doOutput. Those queue the item and call doExchange, which pairs the
 * queue heads until one queue is empty. A fully consumed input is released back through
 * sinkPortLink by id, and a filled buffer is written to sourcePortLink. packetSampleCount tracks
 * frames already taken from the head input, so packets cut from the middle of a sample get later
 * timestamps. Two status bits forward end of stream exactly once. Both links must be set before
 * start, and configure before data flows.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class AudioSampleExchange extends AbstractHandlerNode implements TypedWriterPort<MediaSample<ByteBuffer>>, UseBufferSourcePort<ByteBuffer> {

  private static final String TAG = "ByteBufferSampleXCHG";

  /**
   * Frames already copied out of the current head input sample, reset when that sample is
   * consumed.
   */
  private int packetSampleCount;

  private TypedWriterPort<MediaSample<ByteBuffer>> sourcePortLink;

  private IndexedSampleSourcePort sinkPortLink;

  private int sampleByteSize;
  private int sampleRate;

  private int status;
  /**
   * STATUS_BIT_EOS marks that upstream ended, and STATUS_BIT_EOS_SIGNALED that an EOS flag has
   * already been placed on a sample.
   */
  private static final int STATUS_BIT_EOS = 1 << 0;
  private static final int STATUS_BIT_EOS_SIGNALED = 1 << 1;

  private ArrayDeque<MediaSample<ByteBuffer>> inQueue = new ArrayDeque<>();
  private ArrayDeque<MediaSample<ByteBuffer>> outQueue = new ArrayDeque<>();

  public AudioSampleExchange(MediaNodeHost host, Looper looper) {
    super(host, looper);
  }

  void setSourcePortLink(TypedWriterPort<MediaSample<ByteBuffer>> port) {
    this.sourcePortLink = port;
  }

  @Override
  public void setSourcePortLink(int index, ConsumerPort port) {
    if (index != 0) {
      throw new IndexOutOfBoundsException();
    }
    // The raw cast throws ClassCastException unless the port is a TypedWriterPort.
    setSourcePortLink((TypedWriterPort)port);
  }

  void setSinkPortLink(IndexedSampleSourcePort port) {
    this.sinkPortLink = port;
  }

  @Override
  public void setSinkPortLink(int index, ProducerPort port) {
    if (index != 0) {
      throw new IndexOutOfBoundsException();
    }
    setSinkPortLink((IndexedSampleSourcePort)port);
  }

  public void configure(MediaFormat format) {
    // TODO: check sample format is supported
    this.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    this.sampleByteSize = MediaFormatSupport.getAudioSampleByteSize(format);
  }

  @Override
  protected int onBeforeStart() {
    // Start is refused with -1 while either link is missing.
    if (null == this.sourcePortLink) {
      Log.fi(TAG, "Node(%d, %s): source port not connected", this.host.getID(), this.host.getName());
      return -1;
    }

    if (null == this.sinkPortLink) {
      Log.fi(TAG, "Node(%d, %s): sink port not connected", this.host.getID(), this.host.getName());
      return -1;
    }

    return 0;
  }

  @Override
  public boolean writeSample(MediaSample<ByteBuffer> sample) {
    sendOrDispatchInput(0, 0, sample);
    return true;
  }

  @Override
  public void addSampleBuffer(int index, ByteBuffer buffer) {
    sendOrDispatchOutput(index, 0, buffer);
  }

  @Override
  protected void doSinkPortLinkEndOfStream(int port) {
    this.status |= STATUS_BIT_EOS;
    doCheckedEndOfStream();
  }

  @Override
  protected void doInput(int what, int port, Object object) {
    this.inQueue.addLast((MediaSample)object);
    Log.fv(TAG, "Node(%d, %s): doInput in=%d", this.host.getID(), this.host.getName(), this.inQueue.size());
    doExchange();
  }

  @Override
  protected void doOutput(int what, int port, Object object) {
    final MediaSample<ByteBuffer> sample = new MediaSample<>();
    sample.id = what;
    sample.buffer = (ByteBuffer)object;
    ((Buffer) sample.buffer).clear();
    this.outQueue.addLast(sample);
    Log.fv(TAG, "Node(%d, %s): doOutput out=%d", this.host.getID(), this.host.getName(), this.outQueue.size());
    doExchange();
  }

  private long getPacketTimestampOffset() {
    // Example: 1024 frames at 44100 Hz give 1024 * 1000000 / 44100 = 23219 us.
    return this.packetSampleCount * 1000000L / this.sampleRate;
  }

  private void doExchange() {
    while (!this.inQueue.isEmpty() && !this.outQueue.isEmpty()) {
      doExchangeOnce();
    }

    doCheckedEndOfStream();
  }

  private void doExchangeOnce() {
    final int inSize;
    final int outSize;

    MediaSample<ByteBuffer> inSample = this.inQueue.peekFirst();
    MediaSample<ByteBuffer> outSample = this.outQueue.peekFirst();

    // initialize the timestamp
    if (0 == outSample.buffer.position()) {
      // Timestamps are set only when filling starts, so a buffer continued with a later input
      // keeps the earlier pts.
      outSample.pts = inSample.pts + this.getPacketTimestampOffset();
      outSample.dts = inSample.dts + this.getPacketTimestampOffset();
    }

    // Flags are copied on every round, so the input that completes the buffer decides them.
    outSample.flags = inSample.flags;

    // transfer samples
    inSize = inSample.buffer.remaining();
    outSize = outSample.buffer.remaining();
    // The whole input fits with room left, e.g. 1000 bytes into 4096 free. It is consumed, and the
    // buffer stays at the head of outQueue to take more input unless this input carries EOS.
    if (inSize < outSize) {
      outSample.buffer.put(inSample.buffer);

      Log.fv(TAG, "Node(%d, %s): partial packet size=%d flags=%d pts=%d ", this.host.getID(), this.host.getName(), inSize, outSample.flags, outSample.pts);

      if (0 == (outSample.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
        // if the packet is not full, prevent it from being sent
        outSample = null;
      } else {
        ((Buffer) outSample.buffer).flip();
        this.outQueue.removeFirst();
      }

      // only remove the first sample from the queue;
      // the outSample is continuing to receive input
      inSample = this.inQueue.removeFirst();
      this.packetSampleCount = 0;
    } else {
      // The input fills the buffer: its limit is shrunk so put copies exactly outSize bytes, then
      // restored.
      final int limit = inSample.buffer.limit();
      ((Buffer) inSample.buffer).limit(inSample.buffer.position() + outSize);
      outSample.buffer.put(inSample.buffer);
      ((Buffer) inSample.buffer).limit(limit);

      // rewind the out buffer and send out
      ((Buffer) outSample.buffer).rewind();

      Log.fv(TAG, "Node(%d, %s): send packet size=%d flags=%d pts=%d ", this.host.getID(), this.host.getName(), outSize, outSample.flags, outSample.pts);

      this.outQueue.removeFirst();

      // Equal sizes consume the input exactly.
      if (inSize <= outSize) {
        // consume the sample
        this.inQueue.removeFirst();
        this.packetSampleCount = 0;
      } else {
        // continue processing the sample
        outSample.flags &= ~MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        this.packetSampleCount += (outSize / this.sampleByteSize);
        inSample = null;
      }
    }

    // release samples that have been fully consumed
    if (null != inSample) {
      Log.fv(TAG, "Node(%d, %s): releasing one in sample", this.host.getID(), this.host.getName());
      // Returns the consumed input buffer upstream by its id.
      this.sinkPortLink.releaseSample(inSample.id, Long.MAX_VALUE);
    }

    // send out complete samples
    if (null != outSample) {
      Log.fv(TAG, "Node(%d, %s): releasing one out sample", this.host.getID(), this.host.getName());
      if (0 != (outSample.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
        this.status |= STATUS_BIT_EOS_SIGNALED;
      }
      this.sourcePortLink.writeSample(outSample);
    }
  }

  /**
   * Propagate end-of-stream when there are no more samples available in the queues.
   */
  private void doCheckedEndOfStream() {

    // Nothing happens until upstream has ended.
    if (0 == (this.status & STATUS_BIT_EOS)) {
      return;
    }

    if (0 != (this.status & STATUS_BIT_EOS_SIGNALED)) {
      // don't send eos twice
      return;
    }

    /*
     * Currently, the simplest way is to mark the last input sample with EOS.
     */
    if (!this.inQueue.isEmpty()) {
      // Tagging the last pending input lets EOS go out on the packet that carries its final bytes.
      final MediaSample<ByteBuffer> sample = this.inQueue.getLast();
      sample.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;

      // as the last sample is not even sent out,
      // the EOS must have not been signaled
      this.status |= STATUS_BIT_EOS_SIGNALED;
      return;
    }

    /*
     * If there is still a partially filled packet buffer, including zero samples,
     * it is marked with EOS and sent out.
     */
    if (!this.outQueue.isEmpty()) {
      // With no input left, the partially filled buffer is flipped, marked EOS and sent. If both
      // queues are empty, the next buffer arriving through doOutput is sent empty with EOS.
      final MediaSample<ByteBuffer> sample = this.outQueue.removeFirst();
      ((Buffer) sample.buffer).flip();
      sample.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
      this.sourcePortLink.writeSample(sample);
      this.status |= STATUS_BIT_EOS_SIGNALED;
      return;
    }
  }

  @Override
  public TypedWriterPort<MediaSample<ByteBuffer>> getSinkPort(int index) {
    if (index == 0) {
      return this;
    }
    return null;
  }

  @Override
  public UseBufferSourcePort<ByteBuffer> getSourcePort(int output) {
    if (output == 0) {
      return this;
    }
    return null;
  }

  @Override
  public void recycleSample(MediaSample<ByteBuffer> sample) {
    // NOP
  }
}
