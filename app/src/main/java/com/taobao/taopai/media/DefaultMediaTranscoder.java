/*
 * Transcodes one input file or URI into one output by building a media graph: a video path of
 * demuxer, decoder, texture queue, scaler, encoder and muxer, and an audio path that copies coded
 * samples through a queue into the same muxer. Setters record the input, output, trim range, crop
 * rectangle and size before start. The public start, cancel and close methods only post messages
 * to the "MediaTX" handler thread, which drives a DefaultMediaPipeline. The pipeline calls
 * mutateGraph to add nodes. Completion, error and progress are posted back to the caller's
 * callbackHandler.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.core.math.MathUtils;

import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AllocateByteBufferSampleQueue;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.CodedSampleTrimmer;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultMediaExtractor;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FrameTrimmer;
import com.taobao.taopai.mediafw.impl.MediaCodecDecoder;
import com.taobao.taopai.mediafw.impl.MediaCodecEncoder;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.mediafw.impl.UseBufferSampleQueue;
import com.taobao.taopai.mediafw.impl.VideoScaler;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;

import java.io.Closeable;
import java.io.File;

public final class DefaultMediaTranscoder
	implements
		Closeable,
		MediaPipelineClient,
		Handler.Callback
{
	/**
	 * Both methods are invoked through callbackHandler, never directly on the pipeline thread.
	 */
	public interface Callback
	{
		void onComplete(DefaultMediaTranscoder transcoder);

		void onError(DefaultMediaTranscoder transcoder, MediaPipelineException error);
	}

	private static final String TAG = "MediaTranscoder";

	/**
	 * Passed to the decoder only when policy bit 1 is set.
	 */
	private static final long VIDEO_FRAME_INTERVAL_US_MIN = 10L; /* 10us = 0.01ms */

	/**
	 * Audio queue buffer size, 1048576 bytes (1 MiB), used when the audio format gives no max
	 * input size.
	 */
	private static final int DEFAULT_MAX_INPUT_SIZE = 1048576;

	/**
	 * Graph node IDs. mutateGraph looks each node up by its ID first and creates it only when
	 * absent, so each node is built once however often the graph is mutated.
	 */
	private static final int ID_VIDEO_DEMUXER = 0;

	private static final int ID_AUDIO_DEMUXER = 1;

	private static final int ID_VIDEO_DECODER_IN = 2;

	private static final int ID_VIDEO_DECODER = 3;

	private static final int ID_VIDEO_DECODER_OUT = 4;

	private static final int ID_VIDEO_SCALER = 5;

	private static final int ID_VIDEO_ENCODER = 6;

	private static final int ID_VIDEO_ENCODER_OUT = 7;

	private static final int ID_MUXER = 8;

	private static final int ID_VIDEO_ENCODER_IN = 9;

	private static final int ID_AUDIO_QUEUE = 16;

	/**
	 * Queue depth handed to FFVideoEncoder when the encoder factory returns a non-MediaCodec
	 * context.
	 */
	private static final int FF_VIDEO_QUEUE_DEPTH = 16;

	/**
	 * All client callbacks and progress updates are posted here. When the close-order bit is set,
	 * onPipelineClosed is posted here as well.
	 */
	private final Handler callbackHandler;

	private final GraphicsDevice device;

	private final Draw2D mDraw2D;

	/**
	 * Its looper runs handleMessage, the pipeline and most nodes. It is quit in
	 * doAfterPipelineClosed, and close becomes a no-op once it has died.
	 */
	private final HandlerThread thread;

	/**
	 * Its looper is used for the encoder node only when policy bit 0 is set; otherwise it idles
	 * until quit.
	 */
	private final HandlerThread encoderThread;

	private final Handler handler;

	private final DefaultMediaPipeline pipeline;

	/**
	 * Bit 0, bit 1 and 0x40000000 are tested here. The whole set is also handed to the demuxer,
	 * decoder, scaler, encoder and muxer nodes.
	 */
	private final int policyBitSet;

	private DefaultDataLocator inputPath;

	private DefaultDataLocator outputPath;

	private Callback callback;

	private OnProgressCallback<? super  DefaultMediaTranscoder> onProgressCallback;

	private MediaMuxerTracker mediaMuxerTracker;

	/**
	 * MIN_VALUE means no trimming; useTrimmer checks only this field.
	 */
	private long inPointUs = Long.MIN_VALUE;

	private long outPointUs = Long.MAX_VALUE;

	/**
	 * Crop rectangle in source pixels. A zero right or bottom stands for the full display width or
	 * height.
	 */
	private final Rect videoRect = new Rect();

	/**
	 * A nonzero videoWidth or videoHeight overrides the matching encoder dimension.
	 */
	private int videoWidth;

	private int videoHeight;

	private final EncoderFactory encoderFactory;

	private final Tracker tracker;

	/**
	 * Both threads start and the device is acquired here, so every instance must be closed to quit
	 * the threads and release the device.
	 */
	public DefaultMediaTranscoder(
		GraphicsDevice device,
		Draw2D draw2d,
		Handler callbackHandler,
		EncoderFactory encoderFactory,
		int policyBitSet
	) {
		tracker = Trackers.TRACKER;

		Log.fi(TAG, "creating DefaultMediaTranscoder: policies=0x%x", policyBitSet);
		this.policyBitSet = policyBitSet;
		this.device = device;
		this.callbackHandler = callbackHandler;

		this.mDraw2D = draw2d;

		this.thread = new HandlerThread("MediaTX");
		this.thread.start();

		final Looper mainLooper = this.thread.getLooper();

		this.handler = new Handler(mainLooper, this);

		this.encoderThread = new HandlerThread("MediaTX/Encoder");
		this.encoderThread.start();

		// The pipeline shares the MediaTX looper, so graph mutation and message handling never run
		// concurrently.
		this.pipeline = new DefaultMediaPipeline(mainLooper);
		this.pipeline.setClient(this);
		this.pipeline.setGraphClient(this::mutateGraph);

		// With the close-order bit set, post-close work runs when the pipeline reports it has
		// closed, not synchronously inside doClose.
		if (fixCloseOrder()) {
			this.pipeline.setOnClosedCallback(this::doAfterPipelineClosed);
		}

		this.encoderFactory = encoderFactory;

		// Balanced by the release in onPipelineClosed, which only happens if the MediaTX thread
		// has ended.
		device.acquire();
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public void setProgressCallback(OnProgressCallback<? super  DefaultMediaTranscoder> callback)
	{
		this.onProgressCallback = callback;
	}

	public void setMediaMuxerTracker(MediaMuxerTracker mediaMuxerTracker)
	{
		this.mediaMuxerTracker = mediaMuxerTracker;
	}

	/**
	 * Microseconds. The range feeds the coded-sample and frame trimmers and the progress
	 * denominator.
	 */
	public void setTimeRange(long inPointUs, long outPointUs) {
		this.inPointUs = inPointUs;
		this.outPointUs = outPointUs;
	}

	/**
	 * Trimming turns on whenever an in point is set, even if the out point stays at MAX_VALUE.
	 */
	private boolean useTrimmer()
	{
		return Long.MIN_VALUE != inPointUs;
	}

	/**
	 * If left and top are all zeros, and the right and bottom remain untouched,
	 * the video size will be the entire size.
	 *
	 * @param right usually the width of the video
	 * @param bottom usually the height of the video
	 */
	public void setVideoRect(int left, int top, int right, int bottom) {
		// A zero-width or zero-height rectangle makes createVideoEncoder fall back to the source
		// display size.
		this.videoRect.set(left, top, right, bottom);
	}

	/**
	 * Zero keeps the size derived from the crop rectangle or the source.
	 */
	public void setVideoSize(int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
	}

	public void setInputPath(File file)
	{
		this.inputPath = new DefaultDataLocator(file);
	}

	public void setInputUri(Context context, Uri uri)
	{
		this.inputPath = new DefaultDataLocator(context, uri);
	}

	public void setOutputPath(File file)
	{
		this.outputPath = new DefaultDataLocator(file);
	}

	public void setOutputUri(Context context, Uri uri)
	{
		this.outputPath = new DefaultDataLocator(context, uri);
	}

	/**
	 * Runs asynchronously: the pipeline starts when MediaTX handles WHAT_START, after any messages
	 * posted before it.
	 */
	public void start()
	{
		this.handler.sendEmptyMessage(WHAT_START);
	}

	/**
	 * Cancels by sending end of stream through the pipeline rather than stopping it.
	 */
	public void cancel()
	{
		this.handler.sendEmptyMessage(WHAT_CANCEL);
	}

	@Override
	public void close()
	{
		// Returns once MediaTX has quit, so a second close does nothing.
		if (!this.thread.isAlive()) {
			return ;
		}
		this.handler.sendEmptyMessage(WHAT_CLOSE);

		// Without the close-order bit, this runs on the caller's thread right after posting and
		// waits up to one second for MediaTX to process WHAT_CLOSE and quit.
		if (!fixCloseOrder()) {
			onPipelineClosed();
		}
	}

	/**
	 * Waits at most 1000 ms. If the thread is still alive after that, the device stays acquired.
	 */
	private void onPipelineClosed()
	{
		try {
			this.thread.join(1000);
		}
		catch (InterruptedException ex) {
			this.tracker.sendError(ex);
		}
		if (!this.thread.isAlive()) {
			this.device.release();
		}
		Log.i(TAG, "pipeline closed");
	}

	private static final int WHAT_START = 1;

	private static final int WHAT_STOP = 2;

	private static final int WHAT_CANCEL = 3;

	private static final int WHAT_CLOSE = 4;

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what) {
		case WHAT_START:
			doStart();
			break;
		case WHAT_STOP:
			doStop();
			break;
		case WHAT_CANCEL:
			doCancel();
			break;
		case WHAT_CLOSE:
			doClose();
			break;
		}
		// Returning false lets the Handler fall through to its own handleMessage, which a plain
		// Handler leaves empty.
		return false;
	}

	private void doStart()
	{
		this.pipeline.start();
	}

	private void doStop()
	{
		this.pipeline.stop();
	}

	private void doCancel()
	{
		this.pipeline.sendEndOfStream();
	}

	/**
	 * With the close-order bit set, the pipeline is stopped before closing, and
	 * doAfterPipelineClosed comes from the pipeline's closed callback. Otherwise it is called here
	 * right after close.
	 */
	private void doClose()
	{
		if (fixCloseOrder()) {
			this.pipeline.stop();
		}

		this.pipeline.close();

		if (!fixCloseOrder()) {
			doAfterPipelineClosed();
		}
	}

	/**
	 * The out-minus-in range is divided by 1,000,000, so the incoming value is compared in
	 * seconds. Example: in 0, out 10,000,000 µs and progress 2.5 gives 0.25. Results are clamped
	 * to [0, 1].
	 */
	private void dispatchProgress(float progressUs)
	{
		if (null != this.onProgressCallback) {
			float progress = progressUs / ((outPointUs - inPointUs) / 1000000.0F);
			progress = MathUtils.clamp(progress, 0, 1);
			this.onProgressCallback.onProgress(this, 0, progress);
		}
	}

	@Override
	public void onStateTransition(MediaPipeline pipeline)
	{
	}

	@Override
	public void onNodeProgress(MediaPipeline pipeline, Supplier<?> supplier, float progress)
	{
		// Only the muxer's progress is reported, so the value tracks written output.
		if (ID_MUXER != pipeline.getNodeID(supplier)) {
			return ;
		}
		this.callbackHandler.post(()->dispatchProgress(progress));
	}

	@Override
	public void onNodeComplete(MediaPipeline pipeline, Supplier<?> supplier, int reason)
	{
		// Stops the pipeline on whichever node reports completion; the reason code is not
		// inspected.
		pipeline.stop();

		this.callbackHandler.post(() -> {
			if (null != this.callback) {
				this.callback.onComplete(this);
			}
		});
	}

	@Override
	public void onError(MediaPipeline pipeline, MediaPipelineException ex)
	{
		this.callbackHandler.post(() -> {
			if (null != this.callback) {
				this.callback.onError(this, ex);
			}
		});
	}

	/**
	 * Each call adds only the nodes missing by ID and wires them, so repeated calls extend a
	 * partial graph. It returns early, always with 0, when the decoder surface, encoder surface or
	 * encoder output format is not yet available; nodes after that point are not created.
	 */
	private int mutateGraph(
		MediaPipeline pipeline,
		MediaGraph graph
	) throws Throwable {
		Supplier<DefaultMediaExtractor> videoDemuxer = graphFindNode(graph, ID_VIDEO_DEMUXER);
		Supplier<DefaultMediaExtractor> audioDemuxer = graphFindNode(graph, ID_AUDIO_DEMUXER);
		Supplier videoDecoderIn = graph.findNode(ID_VIDEO_DECODER_IN);
		Supplier videoDecoder = graph.findNode(ID_VIDEO_DECODER);
		Supplier videoDecoderOut = graph.findNode(ID_VIDEO_DECODER_OUT);
		Supplier<VideoScaler> videoScaler = graphFindNode(graph, ID_VIDEO_SCALER);
		Supplier<? extends MediaNode> videoEncoder = graphFindNode(graph, ID_VIDEO_ENCODER);
		Supplier videoEncoderOut = graph.findNode(ID_VIDEO_ENCODER_OUT);
		Supplier<DefaultMediaMuxer> muxer = graphFindNode(graph, ID_MUXER);
		Supplier<? extends AllocateByteBufferSampleQueue> audioQueue = graphFindNode(graph, ID_AUDIO_QUEUE);

		final Looper mainLooper = handler.getLooper();

		final Looper encoderLooper;

		// policy bit 0: run the encoder on its own thread
		if (0 < (this.policyBitSet & 1)) {
			encoderLooper = this.encoderThread.getLooper();
		}
		else {
			encoderLooper = mainLooper;
		}

		if (videoDemuxer == null) {
			// The video demuxer also serves as the source of track formats for the scan below.
			videoDemuxer = graph.addNode(ID_VIDEO_DEMUXER, "Demuxer", from -> new DefaultMediaExtractor(from, mainLooper, this.policyBitSet, this.tracker));
			videoDemuxer.get().configure(inputPath);

			if (useTrimmer()) {
				videoDemuxer.get().setTimeEditor(new CodedSampleTrimmer(inPointUs, outPointUs));
			}
		}

		final DefaultMediaExtractor extractor = videoDemuxer.get();

		int audioTrack = -1;
		int videoTrack = -1;
		MediaFormat audioFormat = null;
		MediaFormat videoFormat = null;
		MediaFormat videoEncoderInputFormat = null;
		MediaFormat videoEncoderOutputFormat = null;

		// Walks source ports until getSourcePort returns null. The first video track and the first
		// supported audio track are kept; later ones are logged and ignored.
		track_scan_loop:
		for (int index = 0; ; ++index) {
			if (null == extractor.getSourcePort(index)) {
				break track_scan_loop;
			}

			final MediaFormat mediaFormat = extractor.getOutputFormat(index);
			final String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);

			if (MediaFormatSupport.isVideo(mimeType)) {
				if (videoFormat == null) {
					videoFormat = mediaFormat;
					videoTrack = index;
				}
				else {
					Log.fw(TAG, "video stream ignored: index=%d %s", index, mimeType);
				}
			}
			else if (MediaFormatSupport.isAudio(mimeType)) {
				if (!MediaFormatSupport.isAudioFormatSupported(mimeType)) {
					tracker.sendMessage("UNSUPPORTED_AUDIO_FORMAT", "", mediaFormat::toString);
					Log.fw(TAG, "unsupported audio stream ignored: index=%d %s", index, mimeType);
				}
				else if (audioFormat == null) {
					audioFormat = mediaFormat;
					audioTrack = index;
				}
				else {
					Log.fw(TAG, "audio stream ignored: index=%d %s", index, mimeType);
				}
			}
		}

		// Audio is not decoded: coded samples pass from a second demuxer instance through a
		// copying queue straight into the muxer.
		if (0 <= audioTrack) { /*// has audio track*/
			if (audioDemuxer == null) {
				audioDemuxer = graph.addNode(ID_AUDIO_DEMUXER, "AudioDemuxer", from -> new DefaultMediaExtractor(from, mainLooper));
				audioDemuxer.get().configure(inputPath);

				if (useTrimmer()) {
					audioDemuxer.get().setTimeEditor(new CodedSampleTrimmer(inPointUs, outPointUs));
				}
			}

			if (audioQueue == null) {
				audioQueue = graph.addNode(ID_AUDIO_QUEUE, "AudioQueue", from -> new AllocateByteBufferSampleQueue(from));
				final int maxInputSize = MediaFormatSupport.getMaxInputSize(audioFormat, DEFAULT_MAX_INPUT_SIZE);
				audioQueue.get().setBufferSize(maxInputSize);
				audioQueue.get().setStartTime(-inPointUs);

				graph.connect(audioDemuxer, audioTrack, audioQueue, 0);
			}
		}

		if (0 <= videoTrack) {
			if (videoDecoderIn == null) {
				// Holds coded video samples between the demuxer's video port and the decoder.
				videoDecoderIn = graph.addNode(ID_VIDEO_DECODER_IN, "VideoD_In", from -> new UseBufferSampleQueue(from));
				graph.connect(videoDemuxer, videoTrack, videoDecoderIn, 0);
			}
		}

		/* formats for audio and video are extracted by now */

		/* -------------------------------------------------------- *
		 * AV Decoding
		 * -------------------------------------------------------- */

		Surface videoDecoderSurface = null;
		Surface videoEncoderSurface = null;

		if (0 <= videoTrack) {
			if (videoDecoderOut == null) {
				// Decoded frames render into this queue's surface on command queue 0. The
				// FrameTrimmer drops frames by time here, while CodedSampleTrimmer already
				// filtered coded samples at the demuxer.
				final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);

				videoDecoderOut = graph.addNode(ID_VIDEO_DECODER_OUT, "VideoD_Out", from -> new DecoderTextureQueue(from, commandQueue));

				if (useTrimmer()){
					((DecoderTextureQueue) videoDecoderOut.get()).setTimeEditor(new FrameTrimmer(inPointUs, outPointUs));
				}
			}

			videoDecoderSurface = ((DecoderTextureQueue) videoDecoderOut.get()).getInputSurface();

			// The surface must exist before the decoder can be configured against it.
			if (null == videoDecoderSurface) {
				return 0;
			}

			Supplier surfaceToImage = null;

			if (videoDecoder == null) {
				// The decoder renders into the texture queue's surface rather than returning byte
				// buffers.
				final MediaCodec codec = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
				codec.configure(videoFormat, videoDecoderSurface, null, 0);

				final MediaCodecContext context = new MediaCodecContext(codec, videoFormat);

				videoDecoder = graph.addNode(ID_VIDEO_DECODER, "VideoD", from -> new MediaCodecDecoder(from, mainLooper, context, true, this.policyBitSet));

				// policy bit 1: enforce a minimum frame interval on the decoder
				if ((this.policyBitSet & 2) != 0) {
					((MediaCodecDecoder)videoDecoder.get()).setFrameIntervalMin(VIDEO_FRAME_INTERVAL_US_MIN);
				}

				graph.connect(videoDecoderIn, 0, videoDecoder, 0);
				graph.connect(videoDecoder, 0, videoDecoderOut, 0);
			}

			if (videoEncoder == null) {
				videoEncoder = createVideoEncoder(graph, encoderLooper, videoFormat);
			}

			// A MediaCodecEncoder exposes its own input surface. For FFVideoEncoder, a
			// SurfaceToImage node supplies the surface and feeds the encoder.
			if (videoEncoder.get() instanceof MediaCodecEncoder) {
				final MediaCodecEncoder encoder = (MediaCodecEncoder) videoEncoder.get();

				videoEncoderInputFormat  = encoder.getInputFormat();
				videoEncoderOutputFormat = encoder.getOutputFormat();

				videoEncoderSurface = encoder.getInputSurface();
			}
			else {
				final FFVideoEncoder encoder = (FFVideoEncoder) videoEncoder.get();

				videoEncoderInputFormat  = encoder.getInputFormat();
				videoEncoderOutputFormat = encoder.getOutputFormat();

				/* SURFACE -> IMAGE */

				surfaceToImage = graph.findNode(ID_VIDEO_ENCODER_IN);

				if (surfaceToImage == null) {
					surfaceToImage = graph.addNode(ID_VIDEO_ENCODER_IN, "VideoE/In", from -> new SurfaceToImage(from));

					graph.connect(surfaceToImage, 0, videoEncoder, 0);
					((SurfaceToImage)surfaceToImage.get()).configure(videoEncoderInputFormat, 2);
				}

				videoEncoderSurface = ((SurfaceToImage)surfaceToImage.get()).getInputSurface();
			}

			if (videoEncoderOut == null) {
				videoEncoderOut = graph.addNode(ID_VIDEO_ENCODER_OUT, "VideoE_Out", from -> new ByteBufferSampleLink(from));

				graph.connect(videoEncoder, 0, videoEncoderOut, 0);
			}

			// The scaler needs a target surface, so without one the graph stops here.
			if (null == videoEncoderSurface) {
				return 0;
			}

			/* VIDEO WIRE: VideoScaler --> encoder (or its surface-to-image input) */

			if (videoScaler == null) {
				final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);

				// The scaler draws decoded textures into the encoder's (or SurfaceToImage's) input
				// surface, cropping, rotating and resizing.
				videoScaler = graph.addNode(ID_VIDEO_SCALER, "VideoScaler", from -> new VideoScaler(from, commandQueue, this.mDraw2D, this.policyBitSet));
				videoScaler.get().configure(videoEncoderSurface);

				// The source color description is applied on both sides, so the scaler does not
				// convert between color spaces.
				if (MediaPolicySupport.shouldFixDecoderColorDescription(this.policyBitSet)) {
					final ColorDescription colorDescription = MediaFormatSupport.getColorDescription(videoFormat);

					videoScaler.get().setInputColorDescription(colorDescription);
					videoScaler.get().setOutputColorDescription(colorDescription);
				}

				configureVideoScaler(videoScaler.get(), videoFormat, videoEncoderInputFormat);

				graph.connect(videoDecoderOut, 0, videoScaler, 0);
				if (null != surfaceToImage) {
					graph.connect(videoScaler, 0, surfaceToImage, 0);
				}
				else {
					graph.connect(videoScaler, 0, videoEncoder, 0);
				}
			}
		}

		// The muxer needs the encoder's output format to add a video track, so it is not created
		// until that format exists.
		if ((null != videoFormat) && (null == videoEncoderOutputFormat)) {
			return 0;
		}

		/* -------------------------------------------------------- *
		 * Mux
		 * -------------------------------------------------------- */

		if (muxer == null) {
			muxer = graph.addNode(ID_MUXER, "Muxer", from -> {
				final DefaultMediaMuxer mediaMuxer = new DefaultMediaMuxer(from, mainLooper, this.outputPath, this.tracker, this.policyBitSet);
				mediaMuxer.setMediaMuxerTracker(this.mediaMuxerTracker);
				return mediaMuxer;
			});

			int trackVideo = -1;

			if (videoEncoderOutputFormat != null) {
				trackVideo = muxer.get().addInPort(videoEncoderOutputFormat);
				graph.connect(videoEncoderOut, 0, muxer, trackVideo);
			}

			if (audioFormat != null) {
				int trackAudio = muxer.get().addInPort(audioFormat);
				if (trackVideo < 0) {
					trackVideo = trackAudio;
				}
				graph.connect(audioQueue, 0, muxer, trackAudio);
			}

			muxer.get().setPrimaryTrack(trackVideo);
		}

		return 0;
	}

	/* a MediaCodecContext from the factory yields a DefaultVideoEncoder, anything else an FFVideoEncoder */
	private Supplier<? extends MediaNode> createVideoEncoder(
		MediaGraph graph,
		Looper looper,
		MediaFormat videoFormat
	) throws Throwable {
		// Crop rectangle width and height.
		final int videoRectWidth = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(this.videoRect);
		final int videoRectHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(this.videoRect);

		// Size rule: the crop size, or the display size if either crop dimension is zero, then
		// each explicit dimension overrides. Example: an empty crop, a 1280x720 display and
		// setVideoSize(0, 540) give 1280x540.
		int w = videoRectWidth;
		int h = videoRectHeight;
		if (w == 0 || h == 0) {
			w = com.taobao.taopai.media.MediaFormatSupport.getDisplayWidth(videoFormat);
			h = com.taobao.taopai.media.MediaFormatSupport.getDisplayHeight(videoFormat);
		}
		w = this.videoWidth != 0 ? this.videoWidth : w;
		h = this.videoHeight != 0 ? this.videoHeight : h;
		// A raw-video format carrying only size and color is given to the factory, which chooses
		// the actual encoder.
		final MediaFormat encoderOutputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, w, h);

		if (MediaPolicySupport.shouldFixDecoderColorDescription(this.policyBitSet)) {
			MediaFormatSupport.fixColorDescription(encoderOutputFormat, videoFormat);
		}
		else {
			// fixed BT.601 limited-range color description
			encoderOutputFormat.setString("ff-colorspace", "bt470bg");
			encoderOutputFormat.setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormat.COLOR_RANGE_LIMITED);
		}

		// The type of the returned context decides which encoder node is created.
		final Object context = this.encoderFactory.createEncoder(encoderOutputFormat);

		if (context instanceof MediaCodecContext) {
			return graph.addNode(ID_VIDEO_ENCODER, "VideoE", (from) -> new DefaultVideoEncoder(from, looper, (MediaCodecContext) context, this.policyBitSet));
		}
		else {
			return graph.addNode(ID_VIDEO_ENCODER, "VideoE", (from) -> new FFVideoEncoder(from, looper, (VideoEncoderContext)context, FF_VIDEO_QUEUE_DEPTH));
		}
	}

	/**
	 * @param videoFormat from extractor
	 * @param outputFormat input format of the video encoder
	 */
	private void configureVideoScaler(
		VideoScaler videoScaler,
		MediaFormat videoFormat,
		MediaFormat outputFormat
	) {
		// The source rotation, defaulting to 0, is applied by the scaler.
		videoScaler.setRotation(MediaFormatSupport.getInteger(videoFormat, MediaFormat.KEY_ROTATION, 0));

		final int outputWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
		final int outputHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
		// Missing crop keys default to the full encoder frame.
		final int outputCropLeft = MediaFormatSupport.getCropLeft(outputFormat, 0);
		final int outputCropTop = MediaFormatSupport.getCropTop(outputFormat, 0);
		final int outputCropRight = MediaFormatSupport.getCropRight(outputFormat, outputWidth);
		final int outputCropBottom = MediaFormatSupport.getCropBottom(outputFormat, outputHeight);

		final int inputWidth = com.taobao.taopai.media.MediaFormatSupport.getDisplayWidth(videoFormat);
		final int inputHeight = com.taobao.taopai.media.MediaFormatSupport.getDisplayHeight(videoFormat);

		// Left and top are used as set; a zero right or bottom becomes the input size. Example:
		// videoRect (100, 50, 0, 0) on 1920x1080 gives 100, 50, 1920, 1080.
		videoScaler.setInputRect(
			inputWidth,
			inputHeight,
			this.videoRect.left,
			this.videoRect.top,
			this.videoRect.right != 0 ? this.videoRect.right : inputWidth,
			this.videoRect.bottom != 0 ? this.videoRect.bottom : inputHeight
		);

		// Unlike the input rectangle, the last two arguments are crop width and height, not right
		// and bottom.
		videoScaler.setOutputRect(
			outputWidth,
			outputHeight,
			outputCropLeft,
			outputCropTop,
			outputCropRight - outputCropLeft,
			outputCropBottom - outputCropTop
		);

		// -1 when the encoder input format has no pixel-format key.
		videoScaler.setOutputPixelFormat(MediaFormatSupport.getInteger(outputFormat, "ff-pixel-format", -1));
	}

	/**
	 * The cast is unchecked; T must match the node type registered under nodeId.
	 */
	@SuppressWarnings("unchecked")
	private <T> Supplier<T> graphFindNode(MediaGraph graph, int nodeId)
	{
		return (Supplier<T>) graph.findNode(nodeId);
	}

	/**
	 * Tests the policy bit 0x40000000, which selects the stop-then-close order with the
	 * callback-driven cleanup.
	 */
	private boolean fixCloseOrder() {
		return 0 != (this.policyBitSet & 0x40000000);
	}

	/**
	 * With the close-order bit set, onPipelineClosed runs on callbackHandler, where it joins
	 * MediaTX; otherwise doClose has already returned to close's synchronous path.
	 */
	private void doAfterPipelineClosed() {
		if (fixCloseOrder()) {
			this.callbackHandler.post((Runnable)this::onPipelineClosed);
		}
		// quitSafely lets messages already queued run before the loopers exit.
		ThreadCompat.quitSafely(this.thread);
		// Quits the encoder thread in every mode, whether or not policy bit 0 ever used it.
		ThreadCompat.quitSafely(this.encoderThread);
	}
}
