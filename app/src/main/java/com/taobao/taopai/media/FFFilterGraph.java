/*
 * Wraps a native filter-graph handle that is created in the constructor and released by close() or
 * finalize(). The graph is built with parse() and then configure(). Buffer sources and sinks are
 * looked up by name and queried by id for their properties. Audio is pushed into a source with
 * writeAudio and writeEndOfStream, and pulled from a sink with readAudio. Every public method
 * except close() checks the handle first, so any such call after close() throws
 * IllegalStateException.
 */
package com.taobao.taopai.media;

import java.io.Closeable;
import java.nio.ByteBuffer;

public
class FFFilterGraph implements Closeable {
	/**
	 * Native handle; 0 means released. close() resets it to 0, so later calls fail fast in
	 * ensureNativePointer instead of reaching native code.
	 */
	private long nPtr;

	/**
	 * Passed to the native node calls so that the same id space can address either a sink or a
	 * source.
	 */
	private static final int TYPE_BUFFER_SINK = 1;
	private static final int TYPE_BUFFER_SOURCE = 2;

	/**
	 * Property selectors for nGetNodeProperty. The channel layout is read through the long (J)
	 * variant and every other property through the int (I) variant.
	 */
	private static final int PROP_MEDIA_TYPE = 1;
	private static final int PROP_SAMPLE_RATE = 2;
	private static final int PROP_SAMPLE_FMT = 3;
	private static final int PROP_CHANNEL_LAYOUT = 4;
	private static final int PROP_CHANNEL_COUNT = 5;

	public FFFilterGraph() {
		nPtr = nInitialize();
	}

	public int parse(String filters) {
		ensureNativePointer();
		return nParse(nPtr, filters);
	}

	public int configure() {
		ensureNativePointer();
		return nConfigure(nPtr);
	}

	public int findBufferSourceByName(String name) {
		ensureNativePointer();
		return nFindNodeByName(nPtr, TYPE_BUFFER_SOURCE, name);
	}

	public int findBufferSinkByName(String name) {
		ensureNativePointer();
		return nFindNodeByName(nPtr, TYPE_BUFFER_SINK, name);
	}

	/**
	 * Only the first element of each array reaches native code. For example, sampleRate {44100,
	 * 48000} sends 44100. A null or empty array sends 0, except the sample rate, which sends -1.
	 */
	public int setAudioBufferSink(int id, int[] sampleFormats, int[] sampleRate, long[] channelLayout, int[] channelCount) {
		ensureNativePointer();

		int nSampleFormats = sampleFormats != null && sampleFormats.length > 0 ? sampleFormats[0] : 0;
		int nSampleRate = sampleRate != null && sampleRate.length > 0 ? sampleRate[0] : -1;
		long sChannelLayout = channelLayout != null && channelLayout.length > 0 ? channelLayout[0] : 0L;
		int nChannelCount = channelCount != null && channelCount.length > 0 ? channelCount[0] : 0;

		return nSetAudioBufferSink(nPtr, id, nSampleFormats, nSampleRate, sChannelLayout, nChannelCount);
	}

	public int getBufferSourceCount() {
		ensureNativePointer();
		return nGetNodeCount(nPtr, TYPE_BUFFER_SOURCE);
	}

	public int getBufferSourceMediaType(int id) {
		return getBufferSourcePropertyI(id, PROP_MEDIA_TYPE);
	}

	private int getBufferSourcePropertyI(int id, int propId) {
		ensureNativePointer();
		return nGetNodePropertyI(nPtr, TYPE_BUFFER_SOURCE, id, propId);
	}

	public int getBufferSinkCount() {
		ensureNativePointer();
		return nGetNodeCount(nPtr, TYPE_BUFFER_SINK);
	}

	public int getBufferSinkMediaType(int id) {
		return getBufferSinkPropertyI(id, PROP_MEDIA_TYPE);
	}

	public int getBufferSinkSampleRate(int id) {
		return getBufferSinkPropertyI(id, PROP_SAMPLE_RATE);
	}

	public int getBufferSinkSampleFormat(int id) {
		return getBufferSinkPropertyI(id, PROP_SAMPLE_FMT);
	}

	public long getBufferSinkChannelLayout(int id) {
		return getBufferSinkPropertyJ(id, PROP_CHANNEL_LAYOUT);
	}

	public int getBufferSinkChannelCount(int id) {
		return getBufferSinkPropertyI(id, PROP_CHANNEL_COUNT);
	}

	public int getBufferSinkBufferSize(int id) {
		ensureNativePointer();
		return nGetBufferSinkBufferSize(nPtr, id);
	}

	private int getBufferSinkPropertyI(int id, int propId) {
		ensureNativePointer();
		return nGetNodePropertyI(nPtr, TYPE_BUFFER_SINK, id, propId);
	}

	private long getBufferSinkPropertyJ(int id, int propId) {
		ensureNativePointer();
		return nGetNodePropertyJ(nPtr, TYPE_BUFFER_SINK, id, propId);
	}

	public int setBufferSinkFrameSize(int id, int frameSize) {
		ensureNativePointer();
		return nSetBufferSinkFrameSize(nPtr, id, frameSize);
	}

	public int getBufferSourceRequestCount(int id) {
		ensureNativePointer();
		return nGetBufferSourceRequestCount(nPtr, id);
	}

	/**
	 * The readable region is passed explicitly as position() and remaining(). For example, a
	 * buffer at position 16 with limit 1040 hands 1024 bytes starting at offset 16.
	 */
	public int writeAudio(int id, ByteBuffer byteBuffer, long timestamp) {
		ensureNativePointer();
		return nWriteAudio(nPtr, id, byteBuffer, byteBuffer.position(), byteBuffer.remaining(), timestamp);
	}

	public int writeEndOfStream(int id) {
		ensureNativePointer();
		return nWriteEndOfStream(nPtr, id);
	}

	public long getBufferSinkTimestamp(int id) {
		ensureNativePointer();
		return nGetBufferSinkTimestamp(nPtr, id);
	}

	/**
	 * The free region from position() to limit is offered to native code as the output space.
	 */
	public int readAudio(int id, ByteBuffer orByteBuffer) {
		ensureNativePointer();

		return nReadAudio(nPtr, id, orByteBuffer, orByteBuffer.position(), orByteBuffer.remaining());
	}

	@Override
	public void close() {
		// A repeated close() is a no-op because the handle is cleared after the first release.
		if (0L != nPtr) {
			nClose(nPtr);
			nPtr = 0L;
		}
	}

	@Override
	protected void finalize() {
		// Releases the native handle if the owner never called close().
		close();
	}

	private void ensureNativePointer() {
		if (0L == nPtr) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Static natives receive the handle explicitly rather than reading nPtr themselves.
	 */
	private static native int nFindNodeByName(long ptr, int type, String name);
	private static native int nSetBufferSinkFrameSize(long ptr, int id, int frameSize);
	private static native long nInitialize();
	private static native void nClose(long ptr);

	private static native int nParse(long ptr, String filters);
	private static native int nConfigure(long ptr);

	private static native int nGetNodeCount(long ptr, int type);
	private static native int nGetNodePropertyI(long ptr, int type, int id, int propId);
	private static native long nGetNodePropertyJ(long ptr, int type, int id, int propId);
	private static native int nGetBufferSourceRequestCount(long ptr, int i);
	private static native int nGetBufferSinkBufferSize(long ptr, int i);
	private static native long nGetBufferSinkTimestamp(long ptr, int id);

	private static native int nSetAudioBufferSink(long ptr, int id, int nSampleFormats, int nSampleRate, long sChannelLayout, int nChannelCount);
	private static native int nWriteAudio(long ptr, int id, ByteBuffer byteBuffer, int position, int remaining, long timestamp);
	private static native int nWriteEndOfStream(long nPtr, int id);
	private static native int nReadAudio(long ptr, int id, ByteBuffer byteBuffer, int position, int remaining);
}
