/*
 * Writes encoded or raw audio and video samples into a container through a native muxer reached by
 * the handle nPtr. The constructor creates the handle over an IOContext; it is 0 if creation
 * failed or after close ran, and the public operations throw IllegalStateException while it is 0.
 * addTrack turns a MediaFormat into a codec ID and one direct buffer of codec-specific data before
 * the native call, and video tracks also get crop and rotation. start, stop and writeSampleData
 * turn negative native codes into PlatformIOException.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.IOContext;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxer implements Closeable {
	private static final int TRACK_TYPE_VIDEO = 0;
	private static final int TRACK_TYPE_AUDIO = 1;

	private final IOContext ioContext;
	private final Tracker tracker;
	/**
	 * When bit 31 is set, finalize reports an unclosed muxer to the tracker instead of closing it.
	 */
	private final int policyBitSet;
	/**
	 * Native muxer handle; 0 means not created or already closed.
	 */
	private long nPtr;

	public MediaMuxer(
		String url,
		Tracker tracker,
		int policy) throws IOException {
		// Opens an IOContext on the url itself and leaves the output format and options null for
		// the native side.
		this(
			new IOContext(url, true, tracker, policy),
			null,
			url,
			null,
			tracker,
			policy);
	}

	public MediaMuxer(
		IOContext ioContext,
		String outputFormat,
		String url,
		String options,
		Tracker tracker,
		int policy) throws IOException {
		super();
		this.ioContext = ioContext;
		this.policyBitSet = policy;
		// If nInitialize returns 0, the IOContext is closed here before throwing. Since nPtr stays
		// 0 in that case, finalize neither reports a leak nor closes anything.
		this.nPtr = nInitialize(ioContext.acquire(this), outputFormat, url, options);
		if (0L == nPtr) {
			ioContext.close();
			throw new IOException("unable to create native muxer with AVIOContext: " + outputFormat + " " + url + " " + options);
		}
		this.tracker = tracker;
	}

	public void start() throws IOException {
		long p = nPtr;

		if (0L == p) {
			throw new IllegalStateException();
		}

		String comment = getComment();
		// The fixed string from getComment goes to the native start. A negative result becomes a
		// PlatformIOException that carries the code.
		int error = nStart(p, comment);
		if (error < 0) throw new PlatformIOException("failed to start: " + error, error);
	}

	private String getComment() {
		return "Core(" + "OS=A,KS=Taopai" + ",SV=686a778" + ",HS=1" + ")" + "Extra(" + "PD=tb" + ")";
	}

	public void stop() throws IOException {
		long p = nPtr;

		if (0L == p) {
			throw new IllegalStateException();
		}

		int error = nStop(p);
		if (error < 0) throw new PlatformIOException("failed to stop: " + error, error);
	}

	@Override
	public void close() {
		// Repeated calls return at once. The IO context is closed before the native muxer, and the
		// handle is then zeroed, so later start, stop and write calls throw IllegalStateException.
		long p = nPtr;

		if (0L == p) {
			return;
		}

		ioContext.close();
		nClose(p);
		nPtr = 0L;
	}

	public int addTrack(MediaFormat format) {
		jniGuard();

		final String mime = format.getString(MediaFormat.KEY_MIME);

		// Raw PCM takes a separate path with no codec data.
		switch (mime) {
			case MediaFormat.MIMETYPE_AUDIO_RAW:
				return addUncodedAudioTrack(format);

			default: {
				// Each length is taken from remaining() before the puts below advance the source
				// buffers. The lengths tell the native side where csd-0, csd-1 and csd-2 meet
				// inside the combined buffer.
				final ByteBuffer csd0 = format.getByteBuffer("csd-0");
				final int l0 = null != csd0 ? csd0.remaining() : 0;

				final ByteBuffer csd1 = format.getByteBuffer("csd-1");
				final int l1 = null != csd1 ? csd1.remaining() : 0;

				final ByteBuffer csd2 = format.getByteBuffer("csd-2");
				final int l2 = null != csd2 ? csd2.remaining() : 0;

				int trackType;
				int codecID;

				// codec IDs as understood by the native muxer
				switch (mime) {
					case MediaFormat.MIMETYPE_VIDEO_AVC:
						if (null == csd0 || null == csd1) {
							throw new IllegalArgumentException("avc: missing csd-0 or csd-1");
						}

						trackType = TRACK_TYPE_VIDEO;
						codecID = 28;
						break;

					case MediaFormat.MIMETYPE_VIDEO_HEVC:
						if (null == csd0) {
							throw new IllegalArgumentException("hevc: missing csd-0");
						}

						trackType = TRACK_TYPE_VIDEO;
						codecID = 174;
						break;

					case MediaFormat.MIMETYPE_AUDIO_MPEG:
						trackType = TRACK_TYPE_AUDIO;
						codecID = 86017;
						break;

					case MediaFormat.MIMETYPE_AUDIO_AAC:
						if (null == csd0) {
							throw new IllegalArgumentException("aac: missing csd-0");
						}

						trackType = TRACK_TYPE_AUDIO;
						codecID = 86018;
						break;

					default:
						throw new IllegalArgumentException("unsupported mime: " + mime);
				}

				// A direct buffer holds the pieces in order. For example, AVC with a 20-byte csd-0
				// and an 8-byte csd-1 gives 28 bytes with l0 20, l1 8 and l2 0.
				final ByteBuffer codecData = ByteBuffer.allocateDirect(l0 + l1 + l2);

				if (null != csd0) {
					codecData.put(csd0);
				}

				if (null != csd1) {
					codecData.put(csd1);
				}

				if (null != csd2) {
					codecData.put(csd2);
				}

				switch (trackType) {
					case TRACK_TYPE_AUDIO:
						return addAudioTrack(codecID, format, codecData, l0, l1, l2);

					case TRACK_TYPE_VIDEO:
						return addVideoTrack(codecID, format, codecData, l0, l1, l2);

					default:
						throw new AssertionError("BUG");
				}
			}
		}
	}

	private int addUncodedAudioTrack(MediaFormat format) {
		int sampleRate = MediaFormatSupport.getAudioSampleRate(format);
		int channels = MediaFormatSupport.getAudioChannelCount(format);
		// The Android PCM encoding is converted by AVSupport.fromAndroidSampleFormat into the
		// native sample format.
		int sampleFormat = AVSupport.fromAndroidSampleFormat(MediaFormatSupport.getAudioSampleEncoding(format));
		return nAddUncodedAudioTrack(nPtr, sampleRate, channels, sampleFormat);
	}

	private int addAudioTrack(
		int codecID,
		MediaFormat format,
		ByteBuffer codecData,
		int l0,
		int l1,
		int l2) {
		// Sample rate and channel count are read without defaults, so the format must hold both.
		int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		return nAddAudioTrack(nPtr, codecID, sampleRate, channels, codecData, l0, l1, l2);
	}

	private int addVideoTrack(
		int codecID,
		MediaFormat format,
		ByteBuffer codecData,
		int l0,
		int l1,
		int l2) {
		// The track is declared at display size, with crop and rotation already applied by
		// MediaFormatSupport. Only the csd-0 and csd-1 lengths are passed.
		int width = com.taobao.taopai.media.MediaFormatSupport.getDisplayWidth(format);
		int height = com.taobao.taopai.media.MediaFormatSupport.getDisplayHeight(format);
		int track = nAddVideoTrack(nPtr, codecID, width, height, codecData, l0, l1);

		// A negative track is a native failure and is returned unchanged. The display matrix is
		// sent only when both the right and bottom crop edges are positive, and its result is not
		// checked.
		if (0 <= track) {
			int rotation = MediaFormatSupport.getRotation(format, 0);
			int left = MediaFormatSupport.getCropLeft(format, 0);
			int top = MediaFormatSupport.getCropTop(format, 0);
			int right = MediaFormatSupport.getCropRight(format, 0);
			int bottom = MediaFormatSupport.getCropBottom(format, 0);

			if (0 < right && 0 < bottom) {
				nSetVideoDisplayMatrix(
					nPtr,
					track,
					left,
					top,
					right,
					bottom,
					rotation);
			}
		}

		return track;
	}

	public void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo bufferInfo) throws IOException {
		// Only the key-frame bit is passed on, as 1; other flags such as end of stream are
		// dropped. The presentation time serves as both pts and dts.
		int flags = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) > 0 ? 1 : 0;
		long dts = bufferInfo.presentationTimeUs;
		writeSampleData(track, data, bufferInfo.offset, bufferInfo.size, dts, dts, flags);
	}

	public void writeSampleData(int track, ByteBuffer data, int offset, int size, long pts, long dts, int flags) throws IOException, IllegalStateException {
		long p = nPtr;

		if (0L == p) {
			throw new IllegalStateException();
		}

		int error = nWriteSampleData(p, track, data, offset, size, pts, dts, flags);
		if (error < 0) throw new PlatformIOException("failed to write: " + error, error);
	}

	/**
	 * addTrack is the one caller; the private track helpers then use nPtr directly.
	 */
	private void jniGuard() {
		if (0L == nPtr) {
			throw new IllegalStateException();
		}
	}

	@Override
	protected void finalize() {
		// the highest policy bit reports a leak instead of closing
		if (0 != (policyBitSet & 0x80000000)) {
			if (0L != this.nPtr) {
				tracker.sendError(new RuntimeException("LEAK " + this));
			}
		} else {
			// Without the leak bit, an unclosed muxer is closed here; after close, both branches
			// do nothing.
			close();
		}
	}

	/**
	 * Each native call takes the handle from nInitialize. Non-negative int results are track
	 * indices or success, and negative ones are errors.
	 */
	private static native long nInitialize(long ioContext, String outputFormat, String url, String options);

	private static native int nStart(long p, String comment);

	private static native int nStop(long p);

	private static native void nClose(long p);

	private static native int nAddVideoTrack(
		long p,
		int codecID,
		int width,
		int height,
		ByteBuffer codecData,
		int l0,
		int l1);

	private static native int nAddAudioTrack(
		long p,
		int codecID,
		int sampleRate,
		int channels,
		ByteBuffer codecData,
		int l0,
		int l1,
		int l2);

	private static native int nAddUncodedAudioTrack(
		long p,
		int sampleRate,
		int channels,
		int sampleFormat);

	private static native int nSetVideoDisplayMatrix(
		long p,
		int track,
		int left,
		int top,
		int right,
		int bottom,
		int rotation);

	private static native int nWriteSampleData(
		long p,
		int track,
		ByteBuffer data,
		int offset,
		int size,
		long pts,
		long dts,
		int flags);
}
