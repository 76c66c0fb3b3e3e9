/*
 * Records frames from a VideoOutputExtension, plus optional captured audio, into a file. It does
 * this by building a media pipeline of encoders, links and a muxer on a dedicated "MediaIO"
 * handler thread. start() and stop() update the state on the calling thread and post WHAT_START or
 * WHAT_STOP to that IO thread. There, the graph client doMutate adds nodes step by step as encoder
 * surfaces and output formats become available. Start completion, progress, errors and stop
 * completion are posted back to the callback looper. Stopped pipelines wait in retireQueue until
 * they report stopped, and close() quits the IO thread only once that queue is empty.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AudioBufferToSample;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.DefaultAudioEncoder;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.TextureVideoSource;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

public
class MediaCodecRecorderAdapter extends CompositionRecorder implements MediaPipelineClient, Handler.Callback {
	private static final String TAG = "MediaCodecRecorder";

	/**
	 * Message codes dispatched by onMessage on the IO thread.
	 */
	private static final int WHAT_START = 1;
	private static final int WHAT_STOP = 2;

	/**
	 * start() sets STARTING, dispatchStartComplete sets RECORDING, stop() sets STOPPING, and stop
	 * completion or an error returns the state to IDLE.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_RECORDING = 1;
	private static final int STATE_STOPPING = 2;
	private static final int STATE_STARTING = 3;

	/**
	 * The pipeline currently being built or recording, touched only on the IO thread. doStop and
	 * close() move it to retireQueue and set this to null.
	 */
	private DefaultMediaPipeline pipeline;

	protected final DefaultCommandQueue renderQueue;
	private final EncoderFactory encoderFactory;
	private final Context context;
	private final HandlerThread thread;
	/**
	 * Bound to the IO thread with this as callback, so handleMessage and everything it calls run
	 * there.
	 */
	private final Handler handler;
	/**
	 * Runs state changes and client callbacks on the looper given at construction.
	 */
	private final Handler callbackHandler;

	protected  MediaRecorderTracker mMediaRecorderTracker;

	private VideoOutputExtension videoSource;
	private IAudioCapture audioSource;

	private int state = STATE_IDLE;

	public MediaCodecRecorderAdapter(DefaultCommandQueue renderQueue, Context context, EncoderFactory encoderFactory)
	{
		// Looper.myLooper() is null on a thread without a looper, so this constructor needs a
		// looper thread.
		this(renderQueue, context, encoderFactory, Looper.myLooper());
	}

	public MediaCodecRecorderAdapter(DefaultCommandQueue renderQueue, Context context, EncoderFactory encoderFactory, Looper callbackLooper)
	{
		this.callbackHandler = new Handler(callbackLooper);
		this.thread = new HandlerThread("MediaIO");
		// The thread is started before getLooper() is called so that the handler gets a live
		// looper.
		this.thread.start();
		this.handler = new Handler(this.thread.getLooper(), this);
		this.renderQueue = renderQueue;
		this.context = context;
		this.encoderFactory = encoderFactory;
	}

	protected Looper getLooper() {
		return this.thread.getLooper();
	}

	@Override
	public void close() {
		// Stops any active or draining pipeline on the IO thread. The IO thread quits once the last
		// of them has stopped and closed, so their teardown messages still run.
		this.handler.post(() -> {
			closing = true;
			if (pipeline != null) {
				retireQueue.add(pipeline);
				pipeline = null;
			}
			// Iterates over a copy because entries are removed from retireQueue during the loop.
			for (DefaultMediaPipeline p : new ArrayList<>(retireQueue)) {
				p.stop();
				// One that had stopped before was closed then and reports no new transition.
				if (p.isStopped()) {
					retireQueue.remove(p);
				}
			}
			quitIfClosing();
		});
	}

	/**
	 * quitSafely lets the messages already queued run before the looper ends. This is checked
	 * after close() and after each retired pipeline finishes.
	 */
	private void quitIfClosing() {
		if (closing && retireQueue.isEmpty()) {
			this.thread.quitSafely();
		}
	}

	@Override
	public final int getState() {
		return state;
	}

	public void setMediaRecorderTracker(MediaRecorderTracker tracker) {
		this.mMediaRecorderTracker= tracker;
	}

	@Override
	synchronized public void setAudioSource(IAudioCapture audioSource)
	{
		this.audioSource = audioSource;
	}

	/**
	 * Synchronized with setAudioSource so that the IO thread sees a source set from another
	 * thread. It requires a non-null audio capture to have been set.
	 */
	synchronized private ExternalByteBufferSource getAudioCapture() {
		return audioSource.getAudioSource();
	}

	@Override
	public void setVideoSource(VideoOutputExtension videoSource)
	{
		this.videoSource = videoSource;
	}

	private void setState(int state) {
		// Dispatches a state change only when the value actually changes.
		if (this.state == state) {
			return;
		}

		this.state = state;
		dispatchStateChanged();
	}

	@Override
	public void start(RecorderCreateInfo config) throws Exception {
		// Only an idle recorder can start. Setting STARTING right after posting makes a second
		// start() throw until the stop completes.
		if (this.state != STATE_IDLE) {
			throw new IllegalStateException("start called in state " + this.state);
		}
		if(mMediaRecorderTracker != null){
			mMediaRecorderTracker.startRecord();
		}

		this.handler.obtainMessage(WHAT_START, config).sendToTarget();
		this.state = STATE_STARTING;
	}

	@Override
	public void stop() {
		if (this.state == STATE_RECORDING || this.state == STATE_STARTING) {
			// Detaches the frame consumer first so that no new frames reach the video input once
			// end-of-stream is sent. Calls in IDLE or STOPPING are only logged.
			videoSource.setImageConsumer(null);
			this.state = STATE_STOPPING;
			this.handler.sendEmptyMessage(WHAT_STOP);
		}
		else {
			Log.fw(TAG, "stop ignored in state %d", this.state);
		}
	}

	private void dispatchStartComplete() {
		// If stop() ran before the pipeline finished wiring, the state stays STOPPING and the
		// start completion is dropped.
		if (this.state == STATE_STOPPING) {
			Log.w(TAG, "start complete ignored in stopping state");
		}
		else if (this.state == STATE_STARTING){
			setState(STATE_RECORDING);
		}
		else {
			Log.fe(TAG, "start complete in unexpected state: %d", this.state);
		}
	}

	protected void dispatchStopComplete() {
		// Assigned directly, without setState, so returning to IDLE sends the completion callback
		// rather than a state-change dispatch.
		this.state = STATE_IDLE;
		super.dispatchComplete();
		if(mMediaRecorderTracker != null){
			mMediaRecorderTracker.stopRecord();
		}
	}

	protected void onError(Throwable exception)
	{
		super.dispatchError(0, exception);
		if(mMediaRecorderTracker != null){
			mMediaRecorderTracker.onError(exception);
		}
	}

	protected void onMessage(Message msg) throws Throwable
	{
		switch (msg.what) {
			case WHAT_START:
				doStart((RecorderCreateInfo)msg.obj);
				break;
			case WHAT_STOP:
				doStop();
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Every exception from doStart or doStop is logged, reported to the client and returns
		// the state to IDLE.
		try {
			onMessage(msg);
		}
		catch (Throwable e) {
			Log.e(TAG, "onMessage", e);
			callbackHandler.post(() -> {
				this.state = STATE_IDLE;
				onError(e);
			});
		}

		return true;
	}

	/**
	 * Fixed node ids that let repeated doMutate calls find nodes already added. ID_MUXER also
	 * selects whose progress is reported.
	 */
	private static final int ID_MUXER = 0;
	private static final int ID_AUDIO_ENC = 1;
	private static final int ID_VIDEO_ENC = 2;
	private static final int ID_AUDIO_LINK = 3;
	private static final int ID_VIDEO_LINK = 4;
	private static final int ID_AUDIO_IN = 5;
	private static final int ID_VIDEO_IN = 6;

	/**
	 * Pipelines that have been told to stop or are draining end-of-stream. onStateTransition
	 * removes each one once it reports stopped, and close() waits for this queue to empty before
	 * quitting.
	 */
	private final ArrayList<DefaultMediaPipeline> retireQueue = new ArrayList<>();

	private boolean closing;

	protected void doStart(RecorderCreateInfo info) throws Throwable
	{
		// Every start builds a fresh pipeline on the IO looper, and the graph client captures this
		// start's config.
		this.pipeline = new DefaultMediaPipeline(getLooper());
		this.pipeline.setClient(this);
		this.pipeline.setGraphClient((pipeline, graph) -> this.doMutate(pipeline, graph, info));
		this.pipeline.start();
	}

	protected void doStop() throws Exception {
		// End-of-stream lets the encoders drain. When a muxer exists, onNodeComplete stops the
		// pipeline once the muxer finishes; otherwise it is stopped here.
		pipeline.sendEndOfStream();
		Supplier<DefaultMediaMuxer> mediaMuxer = pipeline.findNode(ID_MUXER);
		// without a muxer there is nothing to wait for
		if (null == mediaMuxer) {
			pipeline.stop();
		}
		// Clearing the field makes any later doMutate for this pipeline return early, and lets the
		// next start build a new one.
		retireQueue.add(pipeline);
		pipeline = null;
	}

	@Override
	public void onNodeProgress(MediaPipeline pipeline, Supplier<?> supplier, float progress) {
		// Only the muxer's progress is forwarded, scaled by 1000. For example, 0.25 becomes 250.
		callbackHandler.post(() -> {
			if (pipeline.getNodeID(supplier) == ID_MUXER) {
				dispatchProgress((int)(progress * 1000f));
			}
		});
	}

	@Override
	public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int id) {
		Object object = node.get();

		// Muxer completion stops the pipeline, which leads to onStateTransition closing and
		// retiring it.
		if (object instanceof DefaultMediaMuxer) {
			pipeline.stop();
		}
	}

	@Override
	public void onError(MediaPipeline pipeline, MediaPipelineException error) {
		callbackHandler.post(() -> {
			onError(error);
		});
	}

	@Override
	public void onStateTransition(MediaPipeline pipeline) {
		// A stopped pipeline is closed and dropped from retireQueue, stop completion is posted to
		// the client, and the thread may quit if close() is pending.
		if (pipeline.isStopped()) {
			pipeline.close();
			retireQueue.remove(pipeline);
			callbackHandler.post(this::dispatchStopComplete);
			quitIfClosing();
		}
	}

	/**
	 * Called repeatedly by the pipeline. Each call adds only nodes that findNode does not return
	 * yet: first the encoders and links, then the video input once the encoder surface exists,
	 * then the muxer once the output formats are known. A call for a pipeline that is no longer
	 * current returns 0 without changes.
	 */
	private int doMutate(MediaPipeline pipeline, MediaGraph graph, RecorderCreateInfo info) throws Throwable {
		if (this.pipeline != pipeline) {
			return 0;
		}

		Supplier<DefaultMediaMuxer> mediaMuxer = graph.findNode(ID_MUXER);
		Supplier<DefaultAudioEncoder> audioEncoder = graph.findNode(ID_AUDIO_ENC);
		Supplier<DefaultVideoEncoder> videoEncoder = graph.findNode(ID_VIDEO_ENC);
		Supplier<ByteBufferSampleLink> audioLink = graph.findNode(ID_AUDIO_LINK);
		Supplier<ByteBufferSampleLink> videoLink = graph.findNode(ID_VIDEO_LINK);
		Supplier<?> audioIn = graph.findNode(ID_AUDIO_IN);
		Supplier<TextureVideoSource> videoIn = graph.findNode(ID_VIDEO_IN);

		Looper looper = getLooper();

		// is audio input enable
		if (null == audioEncoder && isAudioEnableInput()) {
			// create audio encoder, link and input
			MediaFormat audioOutputFormat = MediaFormat.createAudioFormat("audio/raw", info.audioSampleRate, info.audioChannels);

			MediaCodecContext codecContext = (MediaCodecContext) encoderFactory.createEncoder(audioOutputFormat);
			audioEncoder = graph.addNode(ID_AUDIO_ENC, "AudioE", host-> new DefaultAudioEncoder(host, looper, codecContext));
			audioLink = graph.addNode(ID_AUDIO_LINK, "AudioLink", ByteBufferSampleLink::new);
			graph.connect(audioEncoder, 0, audioLink, 0);

			final ExternalByteBufferSource audioSource = getAudioCapture();
			if (null == audioSource) {
				Log.w(TAG, "no audio source");
			}

			// The audio node is added even when the capture has no source; only a warning is
			// logged. The last argument scales the rate by speed: 44100 at speed 0.5 gives 22050.
			audioIn = graph.addNode(ID_AUDIO_IN, "AudioIn", host -> new AudioBufferToSample(host, audioSource));
			((AudioBufferToSample)audioIn.get()).configure(
					info.audioSampleRate,
					2,
					info.audioChannels,
					(int)(info.audioSampleRate * info.speed));
			graph.connect(audioIn, 0, audioEncoder, 0);
		}

		// create video encoder
		if (null == videoEncoder) {
			videoEncoder = createVideoEncoder(graph, looper, info);
			videoLink = graph.addNode(ID_VIDEO_LINK, "VideoLink", ByteBufferSampleLink::new);
			// The time scale is the inverse of speed: speed 2.0 gives 0.5.
			videoLink.get().setTimeScale(1.f / info.speed);
			graph.connect(videoEncoder, 0, videoLink, 0);
		}

		// create video input
		if (null == videoIn) {
			Surface surface = videoEncoder.get().getInputSurface();

			// Returns 1 before the video input exists, and a later call retries once the encoder
			// provides its surface.
			if (null == surface) {
				Log.w(TAG, "video surface not ready");
				return 1;
			}

			videoIn = graph.addNode(ID_VIDEO_IN, "VideoIn", (host) -> new TextureVideoSource(host, renderQueue, context, info.isFlipY));

			int videoOutputWidth = info.videoWidth;
			int videoOutputHeight = info.videoHeight;

			int videoInputWidth = info.videoInputWidth;
			int videoInputHeight = info.videoInputHeight;

			videoIn.get().setSize(videoOutputWidth, videoOutputHeight);
			videoIn.get().setInput(videoInputWidth, videoInputHeight, info.videoTransform);

			videoIn.get().setSurface(surface);
			videoIn.get().setVideoSource(videoSource);

			graph.connect(videoIn, 0, videoEncoder, 0);

			// Posted only when the video input is first added, so each pipeline reports start
			// completion at most once.
			callbackHandler.post(this::dispatchStartComplete);
		}

		MediaFormat audioOutputFormat = null;
		if (null != audioEncoder) {
			audioOutputFormat = audioEncoder.get().getOutputFormat();
		}
		MediaFormat videoOutputFormat = videoEncoder.get().getOutputFormat();

		boolean isAudioPermission = TpSdkOrangeHelper.isOpenAudioPermission();
		// With this switch on, the muxer waits for the video format, and for the audio format only
		// if audio input is enabled. With it off, both formats are required, and
		// isAudioEnableInput always returns true.
		if (isAudioPermission) {
			// wait for the video output format
			if (null == videoOutputFormat) {
				return 0;
			}

			// wait for the audio output format if audio input is enabled
			if (null == audioOutputFormat && isAudioEnableInput()) {
				return 0;
			}
		} else {
			if (null == audioOutputFormat || null == videoOutputFormat) {
				return 0;
			}
		}

		// create muxer
		if (null == mediaMuxer) {
			// The video track is added first and made primary. An audio track is added only when
			// an audio output format exists.
			mediaMuxer = graph.addNode(ID_MUXER, "Muxer", host -> new DefaultMediaMuxer(host, looper, info.path));
			mediaMuxer.get().setRealTime(true);
			int videoTrackId = mediaMuxer.get().addInPort(videoOutputFormat);
			mediaMuxer.get().setPrimaryTrack(videoTrackId);
			// build connections
			if (null != audioOutputFormat) {
				int audioTrackId = mediaMuxer.get().addInPort(audioOutputFormat);
				graph.connect(audioLink, 0, mediaMuxer, audioTrackId);
			}
			graph.connect(videoLink, 0, mediaMuxer, videoTrackId);
		}
		return 0;
	}

	private boolean isAudioEnableInput() {
		boolean isAudioPermission = TpSdkOrangeHelper.isOpenAudioPermission();
		// With the switch off, audio counts as enabled without consulting the source. With it on,
		// a non-null source that reports enabled input is needed.
		if (!isAudioPermission) {
			return true;
		}
		final ExternalByteBufferSource audioSource = getAudioCapture();
		if (null == audioSource || false == audioSource.isEnableInput()) {
			return false;
		}
		return true;
	}

	private Supplier<DefaultVideoEncoder> createVideoEncoder(MediaGraph graph, Looper looper, RecorderCreateInfo info) throws Throwable {
		Supplier<DefaultVideoEncoder> videoEncoder;
		MediaFormat videoOutputFormat = MediaFormat.createVideoFormat("video/raw", info.videoWidth, info.videoHeight);
		// The surface color format makes the encoder take frames from an input surface. A bitrate
		// of 0 or below leaves KEY_BIT_RATE unset.
		videoOutputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		if (0 < info.bitRate) {
			videoOutputFormat.setInteger(MediaFormat.KEY_BIT_RATE, info.bitRate);
		}

		final MediaCodecContext codecContext = (MediaCodecContext) encoderFactory.createEncoder(videoOutputFormat);
		videoEncoder = graph.addNode(ID_VIDEO_ENC, "VideoE", host -> new DefaultVideoEncoder(host, looper,codecContext));
		return videoEncoder;
	}
}
