/*
 * Exports a project's composition to one output file by building a media-pipeline graph. The first
 * video stream of the project's video file is decoded onto a texture queue, composited, encoded by
 * either a MediaCodec or an FF encoder, and muxed. Up to two audio sources go into the same file:
 * the video file's own audio and the project's separate audio track. Each is decoded, the two are
 * mixed through a filter graph when both are present, and the result is encoded. start() takes an
 * audio snapshot on the calling thread and a video snapshot on a thread pool, then messages the
 * "Compz" pipeline thread to start the pipeline. The pipeline calls mutateGraph, whose builders
 * look nodes up by fixed ID so that work done earlier is reused, and return null while a surface
 * or format is still unavailable. Pipeline callbacks are re-posted to callbackHandler, and
 * stopping leads to end-of-export reporting followed by closing the pipeline and quitting both
 * threads.
 */
package com.taobao.taopai.business.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.taopai.media.EncoderFactory;
import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.media.ff.lavfi.AVFilterGraphBuilder;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSink;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSource;
import com.taobao.taopai.media.ff.lavfi.AudioMix;
import com.taobao.taopai.media.ff.lavfi.AudioOutputFormat;
import com.taobao.taopai.media.ff.lavfi.AudioVolume;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.AudioRepeater;
import com.taobao.taopai.mediafw.impl.AudioSampleExchange;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultAudioEncoder;
import com.taobao.taopai.mediafw.impl.DefaultMediaExtractor;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FilterGraphRunner;
import com.taobao.taopai.mediafw.impl.MediaCodecDecoder;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.mediafw.impl.UseBufferSampleQueue;
import com.taobao.taopai.mediafw.plugin.VideoCompositor;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Instances of this class can not be reused.
 */
public class DefaultCompositionExporter
        extends CompositionExporter
        implements MediaPipelineClient, Handler.Callback {
    private static final String TAG = "CompositionExporter";

    /**
     * When set in flags, the video encoder node runs on encoderThread's looper instead of the
     * pipeline thread's looper.
     */
    public static final int FLAG_VIDEO_ENCODER_THREAD = 1;
    /**
     * When set in flags, the video decoder is given VIDEO_FRAME_INTERVAL_US_MIN as its minimum
     * frame interval.
     */
    public static final int FLAG_FIX_VIDEO_TIMESTAMP = 2;

    /**
     * Passed to MediaCodecDecoder.setFrameIntervalMin only when FLAG_FIX_VIDEO_TIMESTAMP is set.
     */
    private static final long VIDEO_FRAME_INTERVAL_US_MIN = 10;

    /**
     * Codes 1 to 3 are sent to pipelineHandler and run on the pipeline thread. Codes 16 to 19 are
     * sent to callbackHandler. Both handlers share one handleMessage, so every code must be
     * distinct across both groups.
     */
    private static final int WHAT_START_PIPELINE = 1;
    private static final int WHAT_CANCEL_PIPELINE = 2;
    private static final int WHAT_CLOSE_PIPELINE = 3;
    private static final int WHAT_STOP_COMPLETE = 16;
    private static final int WHAT_PROGRESS = 17;
    private static final int WHAT_PIPELINE_CREATE = 18;
    private static final int WHAT_ERROR = 19;
    private static final int WHAT_VIDEO_PROGRESS = 20;

    /**
     * Node IDs are unique keys in the media graph. mutateGraph and its helpers call findNode with
     * them so a node built on an earlier pass is reused rather than added twice.
     */
    private static final int ID_MUXER = 0;

    /**
     * Video chain by ID: demuxer 40, decoder input queue 41, decoder 42, decoder texture output 3,
     * compositor 1, optional SurfaceToImage 7 (FF encoder only), encoder 5, encoder output link 6,
     * then muxer 0.
     */
    private static final int ID_VIDEO_COMPOSITOR = 1;
    private static final int ID_VIDEO_DECODER_OUT = 3;
    private static final int ID_VIDEO_ENCODER = 5;
    private static final int ID_VIDEO_ENCODER_OUT = 6;
    private static final int ID_VIDEO_ENCODER_IN = 7;
    private static final int ID_VIDEO_DEMUXER = 40;
    private static final int ID_VIDEO_DECODER_IN = 41;
    private static final int ID_VIDEO_DECODER = 42;

    /**
     * IDs ending in 0 belong to the audio stream inside the video file. IDs ending in 1 belong to
     * the project's separate audio track.
     */
    private static final int ID_AUDIO_DEMUXER_0 = 10;
    private static final int ID_AUDIO_DEMUXER_1 = 20;

    private static final int ID_AUDIO_DECODER_IN_0 = 11;
    private static final int ID_AUDIO_DECODER_IN_1 = 21;

    private static final int ID_AUDIO_DECODER_0 = 12;
    private static final int ID_AUDIO_DECODER_1 = 22;

    /**
     * Decoder output links are created only on the mixing path, where each decoder feeds one input
     * of the mixer.
     */
    private static final int ID_AUDIO_DECODER_OUT_0 = 31;
    private static final int ID_AUDIO_DECODER_OUT_1 = 32;

    /**
     * The filter-graph mixer node exists only when both audio sources are decoded.
     */
    private static final int ID_AUDIO_MIXER = 33;

    private static final int ID_AUDIO_ENCODER_IN = 34;
    private static final int ID_AUDIO_ENCODER = 35;
    private static final int ID_AUDIO_ENCODER_OUT = 36;

    /**
     * The sample exchange sits between decoder and encoder only when exactly one audio source is
     * present.
     */
    private static final int ID_AUDIO_XCHG = 30;

    /**
     * Queue depth handed to FFVideoEncoder when the encoder factory returns a non-MediaCodec
     * context.
     */
    private static final int FF_VIDEO_QUEUE_DEPTH = 16;

    public @interface Flags {
    }

    /**
     * pipelineHandler runs on the "Compz" thread, which also drives the pipeline. callbackHandler
     * runs on the looper of whichever thread constructs this object, and every user callback is
     * delivered there.
     */
    private final Handler pipelineHandler;
    private final Handler callbackHandler;
    private final HandlerThread pipelineThread;
    private final DefaultMediaPipeline pipeline;

    /**
     * Started in the constructor in every case, but its looper is used only when
     * FLAG_VIDEO_ENCODER_THREAD is set. doClose quits it together with the pipeline thread.
     */
    private final HandlerThread encoderThread;
    /**
     * Must be set before the export stops, because onStopComplete calls toString on it for
     * statistics and for the completion callback.
     */
    private DefaultDataLocator outputPath;
    /**
     * Holds the most recent error given to dispatchError. A non-null value makes onStopComplete
     * report code -5 and suppresses the completion callback.
     */
    private Throwable error;
    private boolean cancelled;

    /**
     * Export length in seconds, never below 1.0. It keeps the default of 1.0 until
     * WHAT_PIPELINE_CREATE delivers the video duration.
     */
    private float duration = 1.0f;
    /**
     * Set in mutateGraph once the muxer is attached. onNodeProgress compares it by identity to
     * recognise muxer progress as stream 0.
     */
    private Supplier<DefaultMediaMuxer> muxer;

    private OnEventCallback<CompositionExporter, String> onCompletionCallback;
    private OnEventCallback<CompositionExporter, Throwable> onErrorCallback;
    private OnProgressCallback<CompositionExporter> onProgressCallback;

    private final DefaultProject project;
    private final GraphicsDevice device;
    private final TixelDocument effectSetting;
    /**
     * Output frame size, copied from the project document and used for the encoder format, the
     * compositor and export statistics.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private final int videoQuality;
    private final int flags;
    /**
     * -1 until setShardMask is called. It is passed to the audio snapshot in start and to the
     * VideoCompositor.
     */
    private int shardMask = -1;

    private final Function<DefaultCommandQueue, AbstractCompositor> compositorCreator;
    private final EncoderFactory encoderFactory;
    private final VideoExportStatisticsCollector stats;

    /**
     * Non-null from start until cancel. A repeated start returns early while it is set.
     */
    private Disposable videoTrackJob;
    /**
     * Snapshot tracks read by mutateGraph on the pipeline thread. videoTrack is assigned before
     * the start message is sent, so it is set by the time the graph is built.
     */
    private VideoTrack videoTrack;
    private AudioTrack audioTrack;

    public DefaultCompositionExporter(
            GraphicsDevice device,
            DefaultProject project,
            Function<DefaultCommandQueue, AbstractCompositor> compositorCreator,
            VideoExportStatisticsCollector statisticsCollector,
            EncoderFactory encoderFactory,
            int flags
    )
    {
        // Reads project values eagerly, starts both handler threads and wires the pipeline to this
        // object. It must run on a thread that has a Looper, because callbackHandler is bound to
        // the current thread's looper.
        this.stats = statisticsCollector;

        this.device = device;
        this.effectSetting = project.getDocument();
        this.project = project;
        this.compositorCreator = compositorCreator;
        this.mVideoWidth = this.effectSetting.getWidth();
        this.mVideoHeight = this.effectSetting.getHeight();

        this.videoQuality = project.getVideoEncodeQuality();

        this.encoderFactory = encoderFactory;
        this.flags = flags;

        this.pipelineThread = new HandlerThread("Compz");
        this.pipelineThread.start();
        final Looper looper = this.pipelineThread.getLooper();
        this.pipelineHandler = new Handler(looper, this);

        // Without an explicit looper this binds to the constructing thread, so callbacks come back
        // on that thread rather than on the pipeline thread.
        this.callbackHandler = new Handler(this);

        this.encoderThread = new HandlerThread("Compz/Encoder");
        this.encoderThread.start();

        // The pipeline shares the pipeline thread's looper with pipelineHandler, so start, stop,
        // close and graph mutation all run serially on one thread.
        this.pipeline = new DefaultMediaPipeline(looper);
        this.pipeline.setClient(this);
        // The pipeline asks mutateGraph to add or finish nodes, and this object receives its node
        // and state callbacks through MediaPipelineClient.
        this.pipeline.setGraphClient(
            (pipeline, graph) -> this.mutateGraph(pipeline, graph)
        );
    }

    @Override
    public void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback) {
        this.onCompletionCallback = callback;
    }

    @Override
    public void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback) {
        this.onErrorCallback = callback;
    }

    @Override
    public void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback) {
        this.onProgressCallback = callback;
    }

    @Override
    public void setOutputPath(File path) {
        // Both overloads replace any earlier location. The Uri form resolves through the given
        // Context.
        this.outputPath = new DefaultDataLocator(path);
    }

    public void setOutputPath(Context context, Uri uri) {
        this.outputPath = new DefaultDataLocator(context, uri);
    }

    @Override
    public void setShardMask(int mask) {
        // Applied only at start time, when the audio snapshot is taken and the compositor is
        // created, so it must be set before start.
        this.shardMask = mask;
    }

    @Override
    public void start() throws IllegalStateException {
        // The export is started at most once while the snapshot job is held.
        if (null != videoTrackJob) {
            return;
        }

        this.stats.onExportBegin(this.mVideoWidth, this.mVideoHeight);

        // The audio snapshot is taken synchronously on the caller's thread. The video snapshot
        // follows asynchronously on a thread pool and is observed on the Android main thread.
        this.audioTrack = ProjectCompat.getSnapshotAudioTrack(this.project, this.shardMask);

        videoTrackJob = this.project.getSnapshotVideoTrack()
                .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        track -> onSnapshotVideoTrackReady(track),
                        e -> {
                            // On failure the pipeline was never started, so onStartFailed reports
                            // the error and performs the stop-and-close sequence directly.
                            Log.e(TAG, "failed to create snapshot video track", e);
                            this.callbackHandler.post(() -> onStartFailed(e));
                        }
                );
    }

    /**
     * Runs on the main thread. Storing the track before sending the message means the pipeline
     * thread sees it when the start message leads to graph building.
     */
    private void onSnapshotVideoTrackReady(VideoTrack track) {
        this.videoTrack = track;
        this.pipelineHandler.sendEmptyMessage(WHAT_START_PIPELINE);
    }

    /**
     * Marks the export as cancelled, drops a snapshot still in progress, and asks the pipeline
     * thread to stop the pipeline. The resulting stop transition then reaches onStopComplete,
     * which reports code -4.
     */
    @Override
    public void cancel() {
        this.cancelled = true;

        final Disposable job = this.videoTrackJob;
        if (null != job){
            job.dispose();
            this.videoTrackJob = null;
        }

        this.pipelineHandler.sendEmptyMessage(WHAT_CANCEL_PIPELINE);
    }

    /**
     * Reports the error and then runs the same end-of-export path as a pipeline stop, which also
     * closes the pipeline and quits both threads.
     */
    private void onStartFailed(Throwable e)
    {
        this.dispatchError(e);
        this.onStopComplete();
    }

    /**
     * Result codes for statistics: 0 on success, -5 when an error was recorded, and -4 when
     * cancelled without an error. An error takes precedence over cancellation. Completion is
     * announced only on success, and the close message is sent in every case.
     */
    private void onStopComplete()
    {
        int code = 0;
        if (null != error) {
            code = -5;
        } else if (this.cancelled) {
            code = -4;
        }
        this.stats.onExportEnd(this.outputPath.toString(), code, error);
        if (!this.cancelled && null == error && null != onCompletionCallback) {
            onCompletionCallback.onEvent(this, outputPath.toString());
        }
        this.pipelineHandler.sendEmptyMessage(WHAT_CLOSE_PIPELINE);
    }

    /**
     * Clamps short or unknown durations. For example, 0.4 s or 0 s both become 1.0 s, and 12.5 s
     * stays 12.5 s.
     */
    private void onPipelineCreate(float duration)
    {
        this.duration = Math.max(duration, 1.0f);
    }

    @Override
    public float getDuration() {
        return this.duration;
    }

    /**
     * streamId is 0 for muxer progress and 1 for compositor progress, as mapped in onNodeProgress.
     * progress is the node's time value unpacked from the message.
     */
    private void onProgress(int streamId, float progress) {
        Log.fd(TAG, "exporter progress: %.2f/%.2f", progress, this.duration);
        OnProgressCallback<CompositionExporter> callback = this.onProgressCallback;
        if (null != callback) {
            callback.onProgress(this, streamId, progress);
        }
    }

    /**
     * The error is stored before the callback runs, so onStopComplete later sees it and reports
     * failure instead of completion.
     */
    private void dispatchError(Throwable throwable) {
        this.error = throwable;
        if (null != this.onErrorCallback) {
            this.onErrorCallback.onEvent(this, throwable);
        }
    }

    private void doStart() {
        this.pipeline.start();
    }

    private void doStop() {
        this.pipeline.stop();
    }

    /**
     * Called last, after onStopComplete has reported the result. Both threads are quit here, which
     * is why an instance cannot be restarted afterwards.
     */
    private void doClose() {
        this.pipeline.close();

        ThreadCompat.quitSafely(this.pipelineThread);
        ThreadCompat.quitSafely(this.encoderThread);
    }

    /**
     * Shared by both handlers, so each message runs on the thread of the handler it was sent to.
     * Returning false lets Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START_PIPELINE: {
                doStart();
                break;
            }
            case WHAT_CANCEL_PIPELINE: {
                doStop();
                break;
            }
            case WHAT_CLOSE_PIPELINE: {
                doClose();
                break;
            }
            case WHAT_STOP_COMPLETE: {
                onStopComplete();
                break;
            }
            case WHAT_PROGRESS: {
                // Message carries only int arguments, so the float time travels as raw bits in
                // arg1 and is restored here. arg2 holds the stream id.
                onProgress(msg.arg2, Float.intBitsToFloat(msg.arg1));
                break;
            }
            case WHAT_PIPELINE_CREATE: {
                // The duration in seconds also arrives as float bits, and is packed the same way
                // in mutateGraph.
                onPipelineCreate(Float.intBitsToFloat(msg.arg1));
                break;
            }
            case WHAT_ERROR: {
                dispatchError((MediaPipelineException) msg.obj);
                break;
            }
        }

        return false;
    }

    @Override
    public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float time) {
        int streamId = -1;
        if (node == this.muxer) {
            streamId = 0;
        } else {
            final int nodeId = pipeline.getNodeID(node);
            if (ID_VIDEO_COMPOSITOR == nodeId) {
                streamId = 1;
            } else {
                return;
            }
        }
        this.callbackHandler.obtainMessage(WHAT_PROGRESS, Float.floatToIntBits(time), streamId).sendToTarget();
    }

    @Override
    public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int nodeId) {
        pipeline.stop();
    }

    @Override
    public void onError(MediaPipeline pipeline, MediaPipelineException e) {
        this.callbackHandler.obtainMessage(WHAT_ERROR, e).sendToTarget();
    }

    @Override
    public void onStateTransition(MediaPipeline pipeline) {
        if (pipeline.isStopped()) {
            this.callbackHandler.sendEmptyMessage(WHAT_STOP_COMPLETE);
        }
    }

    private Supplier<? extends MediaNode> createVideoEncoder(MediaGraph graph, Looper looper) throws Throwable {
        // Describes raw surface-input video at the export size, with limited colour range and an
        // "ff-colorspace" hint, and lets encoderFactory choose the encoder. A MediaCodecContext
        // result becomes a DefaultVideoEncoder node. Any other result is cast to
        // VideoEncoderContext and wrapped in an FFVideoEncoder node with FF_VIDEO_QUEUE_DEPTH.
        final MediaFormat format = MediaFormat.createVideoFormat(
            "video/raw",
            this.mVideoWidth, this.mVideoHeight);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormat.COLOR_RANGE_LIMITED);
        format.setString("ff-colorspace", "bt470bg");

        Object encoderContext = this.encoderFactory.createEncoder(format);

        if (encoderContext instanceof MediaCodecContext)
        {
            return graph.addNode(ID_VIDEO_ENCODER, "VideoE/MC", (host) -> new DefaultVideoEncoder(host, looper, (MediaCodecContext)encoderContext));
        }
        else
        {
            return graph.addNode(ID_VIDEO_ENCODER, "VideoE/FF", (host) ->  new FFVideoEncoder(host, looper, (VideoEncoderContext)encoderContext, FF_VIDEO_QUEUE_DEPTH));
        }
    }

    /**
     * Graph client run on the pipeline thread. It finds or creates the video demuxer, picks the
     * first video and first audio stream, then builds both tracks. A builder returns null when a
     * surface or format is not yet available, and an empty PortSpec with a null format when the
     * track is absent. The muxer is attached and the duration announced only when both results are
     * non-null. It returns 0 in every case.
     */
    private int mutateGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        Supplier<DefaultMediaExtractor> demuxer0 = graph.findNode(ID_VIDEO_DEMUXER);

        final Looper defaultLooper = this.pipelineThread.getLooper();
        final Looper encoderLooper;
        // The encoder looper depends only on FLAG_VIDEO_ENCODER_THREAD. Every other node in this
        // method uses the pipeline thread's looper.
        if (0 < (this.flags & FLAG_VIDEO_ENCODER_THREAD)) {
            encoderLooper = this.encoderThread.getLooper();
        } else {
            encoderLooper = defaultLooper;
        }

        // The demuxer is configured with the video file path once, on the pass that creates it.
        if (null == demuxer0) {
            demuxer0 = graph.addNode(ID_VIDEO_DEMUXER, "VideoDemuxer", (host) -> new DefaultMediaExtractor(host, defaultLooper));
            demuxer0.get().configure(this.videoTrack.getPath());
        }

        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;

        int videoTrackIndex = -1;
        int audioTrackIndex = -1;

        final DefaultMediaExtractor extractor = demuxer0.get();

        // Source ports are numbered from 0, and the loop ends at the first index without one.
        // Extra video or audio streams are logged and skipped, so the first of each kind wins.
        // Streams of any other kind are ignored.
        for (int i = 0; ; ++i) {
            if (extractor.getSourcePort(i) == null) {
                break;
            }

            final MediaFormat format = extractor.getOutputFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (MediaFormatSupport.isVideo(mime)) {
                if (null != videoFormat) {
                    Log.fw(TAG, "video stream ignored: index=%d %s", i, mime);
                    continue;
                }
                videoTrackIndex = i;
                videoFormat = format;
            } else if (MediaFormatSupport.isAudio(mime)) {
                if (null != audioFormat) {
                    Log.fw(TAG, "audio stream ignored: index=%d %s", i, mime);
                    continue;
                }
                audioTrackIndex = i;
                audioFormat = format;
            }
        }

        // Duration in microseconds, taken from the chosen video format with 0 as the fallback. It
        // bounds the repeated background audio and is converted to seconds for the duration
        // message.
        final long videoDuration = MediaFormatSupport.getDuration(videoFormat, 0);

        // These locals shadow the videoTrack and audioTrack fields. Inside createAudioTrack, the
        // names refer to the fields.
        final PortSpec videoTrack = createVideoTrack(graph, demuxer0, videoTrackIndex, videoFormat, defaultLooper, encoderLooper);
        final PortSpec audioTrack = createAudioTrack(graph, audioTrackIndex, audioFormat, videoDuration, defaultLooper);

        // If either builder returned null, nothing is attached on this pass and no duration is
        // reported. An empty PortSpec still counts as ready here.
        if (null != videoTrack && null != audioTrack) {
            muxer = graph.findNode(ID_MUXER);

            // Ports are added only on the pass that creates the muxer, so each track's format must
            // be known by then.
            if (null == muxer) {
                muxer = graph.addNode(ID_MUXER, "Muxer", (host) -> {
                    DefaultMediaMuxer mux = new DefaultMediaMuxer(host, defaultLooper, this.outputPath);
                    mux.setMediaMuxerTracker(this.stats.getMediaMuxerTracker());
                    return mux;
                });

                // The video track becomes the muxer's primary track. A null format means there is
                // no video stream and no port is added.
                if (null != videoTrack.format) {
                    final int in = muxer.get().addInPort(videoTrack.format);
                    graph.connect(videoTrack.link, 0, muxer, in);
                    muxer.get().setPrimaryTrack(in);
                }

                if (null != audioTrack.format) {
                    final int in = muxer.get().addInPort(audioTrack.format);
                    graph.connect(audioTrack.link, 0, muxer, in);
                }
            }

            // Converts microseconds to seconds, for example 12,500,000 µs to 12.5 s, which
            // onPipelineCreate then clamps to at least 1.0.
            final float videoDurationSeconds = videoDuration / 1e6f;
            this.callbackHandler.obtainMessage(WHAT_PIPELINE_CREATE, Float.floatToIntBits(videoDurationSeconds), 0).sendToTarget();
        }

        return 0;
    }

    private PortSpec createVideoTrack(MediaGraph graph, Supplier<DefaultMediaExtractor> demuxer0, int videoTrackIndex, MediaFormat videoFormat, Looper defaultLooper, Looper encoderLooper) throws Throwable
    {
        Supplier<? extends MediaNode> videoDecoderIn;
        Supplier<MediaCodecDecoder> videoDecoder;
        Supplier<DecoderTextureQueue> videoDecoderOut;
        Supplier<VideoCompositor> videoCompositor;
        Supplier<? extends MediaNode> videoEncoder;
        Supplier<ByteBufferSampleLink> videoEncoderOut;
        Supplier<SurfaceToImage> videoEncoderIn;

        if (videoTrackIndex < 0) {
            Log.e(TAG, "no video track");
            return new PortSpec();
        }

        videoDecoderIn = graph.findNode(ID_VIDEO_DECODER_IN);
        videoDecoder = graph.findNode(ID_VIDEO_DECODER);
        videoDecoderOut = graph.findNode(ID_VIDEO_DECODER_OUT);
        videoCompositor = graph.findNode(ID_VIDEO_COMPOSITOR);
        videoEncoder = graph.findNode(ID_VIDEO_ENCODER);
        videoEncoderOut = graph.findNode(ID_VIDEO_ENCODER_OUT);

        if (null == videoDecoderIn) {
            videoDecoderIn = graph.addNode(ID_VIDEO_DECODER_IN, "VideoIn", (node) -> new UseBufferSampleQueue<>(node));
            graph.connect(demuxer0, videoTrackIndex, videoDecoderIn, 0);
        }

        if (null == videoDecoderOut) {
            videoDecoderOut = graph.addNode(ID_VIDEO_DECODER_OUT, "VideoDOut", (node) -> new DecoderTextureQueue(node, this.device.getCommandQueue(0)));
        }

        // The decoder must render into this surface, so the codec is created only after the
        // texture queue has one.
        final Surface decoderSurface = videoDecoderOut.get().getInputSurface();
        if (null == decoderSurface) {
            Log.d(TAG, "decoder output surface not ready");
            return null;
        }

        if (null == videoDecoder) {
            // The decoder is configured to render into the texture-queue surface. The node's last
            // argument is true here, while both audio decoders pass false.
            final MediaCodec codec = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            codec.configure(videoFormat, decoderSurface, null /* crypto */, 0 /* flags*/);

            final MediaCodecContext context = new MediaCodecContext(codec, videoFormat);
            videoDecoder = graph.addNode(ID_VIDEO_DECODER, "VideoD", (node) -> new MediaCodecDecoder(node, defaultLooper, context, true));

            if (0 != (this.flags & FLAG_FIX_VIDEO_TIMESTAMP)) {
                // enforce a minimum interval between decoded frame timestamps
                videoDecoder.get().setFrameIntervalMin(VIDEO_FRAME_INTERVAL_US_MIN);
            }

            graph.connect(videoDecoderIn, 0, videoDecoder, 0);
            graph.connect(videoDecoder, 0, videoDecoderOut, 0);
        }

        if (null == videoEncoder) {
            // Built on the encoder looper chosen in mutateGraph.
            videoEncoder = createVideoEncoder(graph, encoderLooper);
        }

        if (null == videoEncoderOut) {
            videoEncoderOut = graph.addNode(ID_VIDEO_ENCODER_OUT, "VideoEOut", (node) -> new ByteBufferSampleLink(node));
            graph.connect(videoEncoder, 0, videoEncoderOut, 0);
        }

        final Surface compositorSurface;
        final MediaFormat videoEncoderOutFormat;
        final MediaFormat videoEncoderInFormat;

        // A MediaCodec encoder exposes its own input surface for the compositor to draw into. The
        // FF encoder has none, so a SurfaceToImage node supplies the surface and feeds the encoder
        // from it, configured with the encoder's input format.
        if (videoEncoder.get() instanceof DefaultVideoEncoder) {
            final DefaultVideoEncoder videoEncoderNode = (DefaultVideoEncoder) videoEncoder.get();
            compositorSurface = videoEncoderNode.getInputSurface();
            videoEncoderOutFormat = videoEncoderNode.getOutputFormat();
            videoEncoderInFormat = videoEncoderNode.getInputFormat();
            videoEncoderIn = null;
        }
        else
        {
            final FFVideoEncoder videoEncoderNode = (FFVideoEncoder) videoEncoder.get();
            videoEncoderOutFormat = videoEncoderNode.getOutputFormat();
            videoEncoderInFormat = videoEncoderNode.getInputFormat();

            videoEncoderIn = graph.findNode(ID_VIDEO_ENCODER_IN);
            if (null == videoEncoderIn) {
                videoEncoderIn = graph.addNode(ID_VIDEO_ENCODER_IN, "VideoE/In", (node) -> new SurfaceToImage(node));
                videoEncoderIn.get().configure(videoEncoderInFormat, 1);
                graph.connect(videoEncoderIn, 0, videoEncoder, 0);
            }

            compositorSurface = videoEncoderIn.get().getInputSurface();
        }

        // The compositor needs an output surface at construction time, so it waits for a later
        // pass until one exists.
        if (null == compositorSurface) {
            Log.d(TAG, "video compositor output surface not ready");
            return null;
        }

        // The compositor is created only once its output surface is known. It takes the
        // "ff-pixel-format" value from the encoder input format, or -1 when that key is absent.
        // Its output connects to SurfaceToImage when that node exists, and otherwise directly to
        // the MediaCodec encoder.
        if (null == videoCompositor) {
            final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);
            videoCompositor = graph.addNode(ID_VIDEO_COMPOSITOR, "VideoComp",
                    (host) -> new VideoCompositor(host, commandQueue, this.compositorCreator, this.project, this.stats, this.shardMask));
            final int pixelFormat = MediaFormatSupport.getInteger(videoEncoderInFormat, "ff-pixel-format", -1);
            videoCompositor.get()
                    .setVideoSize(mVideoWidth, mVideoHeight)
                    .setOutputSurface(compositorSurface)
                    .setOutputPixelFormat(pixelFormat);
            graph.connect(videoDecoderOut, 0, videoCompositor, 0);

            if (null != videoEncoderIn) {
                graph.connect(videoCompositor, 0, videoEncoderIn, 0);
            } else{
                graph.connect(videoCompositor, 0, videoEncoder, 0);
            }
        }

        // The output format may be unavailable until the encoder is ready. Returning null keeps
        // the muxer from being built with an unknown format.
        if (null == videoEncoderOutFormat) {
            Log.d(TAG, "video encoder output format not ready");
            return null;
        }

        final PortSpec spec = new PortSpec();
        spec.format = videoEncoderOutFormat;
        spec.link = videoEncoderOut;
        return spec;
    }

    /**
     * Source 0 is the video file's audio stream, used when such a stream exists and the video
     * track is not muted. Source 1 is the project audio track, used when present and not muted.
     * Two sources lead to the mixer, one leads to a direct link, and none gives an empty PortSpec.
     * Null means some format is not yet available.
     */
    private PortSpec createAudioTrack(MediaGraph graph, int audioTrackIndex, MediaFormat audioFormat, long videoDuration, Looper looper) throws Throwable {
        Supplier<MediaCodecDecoder> audioDecoder0;
        Supplier<MediaCodecDecoder> audioDecoder1;

        float audioVolume0 = 1;
        float audioVolume1 = 1;

        // Looked up before the mute check, so a decoder built on an earlier pass is found again
        // here.
        audioDecoder0 = graph.findNode(ID_AUDIO_DECODER_0);

        // this refers to the VideoTrack field, not the PortSpec local in mutateGraph.
        if (audioTrackIndex >= 0 && !videoTrack.isMute()) {
            Supplier<DefaultMediaExtractor> demuxer;
            Supplier<? extends MediaNode> decoderIn;

            demuxer = graph.findNode(ID_AUDIO_DEMUXER_0);
            decoderIn = graph.findNode(ID_AUDIO_DECODER_IN_0);

            if (null == demuxer) {
                demuxer = graph.addNode(ID_AUDIO_DEMUXER_0, "AudioDemuxer0", (node) -> {
                    return new DefaultMediaExtractor(node, looper);
                });
                demuxer.get().configure(this.videoTrack.getPath());
            }

            if (null == decoderIn) {
                decoderIn = graph.addNode(ID_AUDIO_DECODER_IN_0, "AudioIn0", (node) -> new UseBufferSampleQueue<>(node));
                graph.connect(demuxer, audioTrackIndex, decoderIn, 0);
            }

            if (null == audioDecoder0) {
                final MediaCodec codec = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
                codec.configure(audioFormat, null /* surface */, null /* crypto */, 0);
                final MediaCodecContext context = new MediaCodecContext(codec, audioFormat);
                audioDecoder0 = graph.addNode(ID_AUDIO_DECODER_0, "AudioD0", (node) -> new MediaCodecDecoder(node, looper, context, false));
                graph.connect(decoderIn, 0, audioDecoder0, 0);
            }

            // The volume is taken only when the source is used. Otherwise it stays 1.
            audioVolume0 = this.videoTrack.getVolume();
        }

        audioDecoder1 = graph.findNode(ID_AUDIO_DECODER_1);

        if (null!=this.audioTrack && !this.audioTrack.isMute()) {
            Supplier<DefaultMediaExtractor> demuxer;
            Supplier<? extends MediaNode> decoderIn;

            demuxer = graph.findNode(ID_AUDIO_DEMUXER_1);
            decoderIn = graph.findNode(ID_AUDIO_DECODER_IN_1);

            String path = this.audioTrack.getPath();

            if (null == demuxer) {
                demuxer = graph.addNode(ID_AUDIO_DEMUXER_1, "AudioDemuxer1", (node) -> {
                    return new DefaultMediaExtractor(node, looper);
                });

                final DefaultMediaExtractor extractor = demuxer.get();
                extractor.configure(path);

                // A TimeRangeTimeEdit with start below end loops that range, converted from
                // seconds to microseconds (2.5 s becomes 2,500,000 µs), across the video duration.
                // A range with start not below end sets no time editor. Any other edit repeats the
                // audio from getStartTime across the video duration.
                final TimeEdit timeEdit = this.audioTrack.getTimeEdit();
                if (timeEdit instanceof TimeRangeTimeEdit) {
                    final TimeRangeTimeEdit rangeEdit = (TimeRangeTimeEdit) timeEdit;

                    float rangeStart = rangeEdit.getRangeStart();
                    float rangeEnd = rangeEdit.getRangeEnd();

                    if (rangeStart < rangeEnd) {
                        long startTime = (long) (rangeStart * 1e6f);
                        long endTime = (long) (rangeEnd * 1e6f);

                        AudioRangeRepeater rangeRepeater = new AudioRangeRepeater.Builder()
                            .setDuration(videoDuration)
                            .setUseSampleTimestamp(false)
                            .setRange(startTime, endTime)
                            .get();

                        extractor.setTimeEditor(rangeRepeater);
                    }
                } else {
                    final long audioStartTime = (long) (this.audioTrack.getStartTime() * 1e6f);

                    AudioRepeater repeater = new AudioRepeater(audioStartTime, videoDuration);
                    extractor.setTimeEditor(repeater);
                }
            }

            int trackIndex = -1;
            MediaFormat format = null;

            // Picks the first audio stream of the separate file, skipping further audio streams
            // and any non-audio streams.
            for (int i = 0; ; ++i) {
                final DefaultMediaExtractor extractor = demuxer.get();
                if (extractor.getSourcePort(i) == null) {
                    break;
                }

                final MediaFormat outFormat = extractor.getOutputFormat(i);
                String mime = outFormat.getString(MediaFormat.KEY_MIME);
                if (MediaFormatSupport.isAudio(mime)) {
                    if (null != format) {
                        Log.fw(TAG, "audio stream ignored: index=%d %s", i, mime);
                        continue;
                    }
                    trackIndex = i;
                    format = outFormat;
                }
            }

            if (null == decoderIn) {
                decoderIn = graph.addNode(ID_AUDIO_DECODER_IN_1, "AudioIn1", (node) -> new UseBufferSampleQueue<>(node));
                graph.connect(demuxer, trackIndex, decoderIn, 0);
            }

            if (null == audioDecoder1) {
                final MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, null /* surface */, null /* crypto */, 0);
                final MediaCodecContext context = new MediaCodecContext(codec,format);
                audioDecoder1 = graph.addNode(ID_AUDIO_DECODER_1, "AudioD1", (node) -> new MediaCodecDecoder(node, looper, context, false));
                graph.connect(decoderIn, 0, audioDecoder1, 0);
            }

            // Source 1's volume is taken only when that track is used, mirroring source 0.
            audioVolume1 = this.audioTrack.getVolume();
        }

        final Supplier<DefaultAudioEncoder> audioEncoder;

        if (null != audioDecoder0 || null != audioDecoder1) {
            if (null != audioDecoder0 && null != audioDecoder1) {
                // two audio tracks: mix them
                audioEncoder = createAudioMixer(graph, looper, audioDecoder0, audioDecoder1, audioVolume0, audioVolume1);
            } else {
                // one audio track
                audioEncoder = createAudioLink(graph, looper, null != audioDecoder0 ? audioDecoder0 : audioDecoder1);
            }
        } else {
            // no audio track
            return new PortSpec();
        }

        // The mixer or link returns null while a decoder output format is not known, and that
        // delays the muxer.
        if (null == audioEncoder) {
            return null;
        }

        Supplier<ByteBufferSampleLink> audioEncoderOut = graph.findNode(ID_AUDIO_ENCODER_OUT);
        if (null == audioEncoderOut) {
            audioEncoderOut = graph.addNode(ID_AUDIO_ENCODER_OUT, "AudioEOut", (node) -> new ByteBufferSampleLink(node));
            graph.connect(audioEncoder, 0, audioEncoderOut, 0);
        }

        // A null output format means the encoder is not ready yet, and the track is reported as
        // not ready.
        final MediaFormat audioEncoderOutFormat = audioEncoder.get().getOutputFormat();
        if (null == audioEncoderOutFormat) {
            Log.d(TAG, "audio encoder output format not ready");
            return null;
        }

        final PortSpec spec = new PortSpec();
        spec.format = audioEncoderOutFormat;
        spec.link = audioEncoderOut;
        return spec;
    }

    private Supplier<DefaultAudioEncoder> createAudioLink(MediaGraph graph, Looper looper, Supplier<MediaCodecDecoder> audioDecoder) throws Throwable {
        // Single-source path: the decoder feeds an AudioSampleExchange, and the encoder is created
        // with the decoder's sample rate and channel count.
        Supplier<AudioSampleExchange> audioExchange = graph.findNode(ID_AUDIO_XCHG);
        if (null == audioExchange) {
            audioExchange = graph.addNode(ID_AUDIO_XCHG, "AudioExchange", (node) -> new AudioSampleExchange(node, looper));
            graph.connect(audioDecoder, 0, audioExchange, 0);
        }

        final MediaFormat audioDecoderOutputFormat = audioDecoder.get().getOutputFormat();

        if (null == audioDecoderOutputFormat) {
            Log.d(TAG, "audio decoder not ready");
            return null;
        }

        // The exchange is configured only while its source port is unconnected. createAudioEncoder
        // connects it on the pass that creates the encoder, so configuration happens once, before
        // that connection.
        if (!graph.isSourceConnected(audioExchange, 0)) {
            audioExchange.get().configure(audioDecoderOutputFormat);
        }

        return createAudioEncoder(graph, looper, audioExchange, audioDecoderOutputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), audioDecoderOutputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    private Supplier<DefaultAudioEncoder> createAudioMixer(MediaGraph graph, Looper looper, Supplier<MediaCodecDecoder> audioDecoder0,
                                                           Supplier<MediaCodecDecoder> audioDecoder1,
                                                           float audioVolume0,
                                                           float audioVolume1)
            throws Throwable {
        // Two-source path: each decoder feeds its own ByteBufferSampleLink, the two links feed a
        // FilterGraphRunner, and the runner feeds a queue in front of the encoder. It returns null
        // until both decoder output formats are known.
        Supplier<ByteBufferSampleLink> audioDecoderOut0 = graph.findNode(ID_AUDIO_DECODER_OUT_0);
        if (null == audioDecoderOut0) {
            audioDecoderOut0 = graph.addNode(ID_AUDIO_DECODER_OUT_0, "AudioDOut0", (node) -> new ByteBufferSampleLink(node));
            graph.connect(audioDecoder0, 0, audioDecoderOut0, 0);
        }

        Supplier<ByteBufferSampleLink> audioDecoderOut1 = graph.findNode(ID_AUDIO_DECODER_OUT_1);
        if (null == audioDecoderOut1) {
            audioDecoderOut1 = graph.addNode(ID_AUDIO_DECODER_OUT_1, "AudioDOut1", (node) -> new ByteBufferSampleLink(node));
            graph.connect(audioDecoder1, 0, audioDecoderOut1, 0);
        }

        final MediaFormat audioDecoderOutputFormat0 = audioDecoder0.get().getOutputFormat();
        if (null == audioDecoderOutputFormat0) {
            Log.d(TAG, "audio decoder 0 not ready");
            return null;
        }

        final MediaFormat audioDecoderOutputFormat1 = audioDecoder1.get().getOutputFormat();
        if (null == audioDecoderOutputFormat1) {
            Log.d(TAG, "audio decoder 1 not ready");
            return null;
        }

        Supplier<? extends MediaNode> audioEncoderIn = graph.findNode(ID_AUDIO_ENCODER_IN);
        if (null == audioEncoderIn) {
            audioEncoderIn = graph.addNode(ID_AUDIO_ENCODER_IN, "AudioEIn", (node) -> new UseBufferSampleQueue<>(node));
        }

        // The encoder is created with 0 for both sample rate and channel count. Its reported input
        // format then sets the mixer's output sample rate and channel layout.
        final Supplier<DefaultAudioEncoder> audioEncoder = createAudioEncoder(graph, looper, audioEncoderIn, 0, 0);

        final MediaFormat audioEncoderInputFormat = audioEncoder.get().getInputFormat();

        // The filter graph has one source per decoder with that decoder's rate and channel layout,
        // a mix that ends with the shorter input, and a conversion to the encoder's rate and
        // layout. It is built once, and skipped on later passes once the mixer node exists.
        if (null == graph.findNode(ID_AUDIO_MIXER)) {
            AVFilterGraphBuilder aFilterGraph = new AVFilterGraphBuilder();

            AudioBufferSource asrc0 = addAudioSource(aFilterGraph, audioDecoderOutputFormat0);
            AudioBufferSource asrc1 = addAudioSource(aFilterGraph, audioDecoderOutputFormat1);
            AudioMix amix = aFilterGraph.addAudioMix(AudioMix.DURATION_SHORTEST);
            AudioOutputFormat aout = aFilterGraph.addAudioOutputFormat(
                    audioEncoderInputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    1,
                    AVSupport.getDefaultChannelLayout(
                            audioEncoderInputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));
            AudioBufferSink sink = aFilterGraph.addAudioSink();

            // Only the ratio of the two volumes is applied. For example, volume0 0.8 and volume1
            // 0.4 give 0.5 applied to source 1, while source 0 passes through unscaled. After the
            // swap, asrc1 always names the unscaled source. Equal volumes, such as 0.5 and 0.5,
            // add no volume filter.
            if (audioVolume0 != audioVolume1) {
                // scale the quieter source relative to the louder one
                float volume;
                AudioBufferSource source;
                if (audioVolume0 > audioVolume1) {
                    volume = audioVolume1 / audioVolume0;
                    source = asrc1;
                    asrc1 = asrc0;
                    asrc0 = source;
                } else {
                    volume = audioVolume0 / audioVolume1;
                    source = asrc0;
                }

                AudioVolume volumer = aFilterGraph.addAudioVolume(volume);
                aFilterGraph.connect(source, volumer);
                aFilterGraph.connect(volumer, amix);
                aFilterGraph.connect(asrc1, amix);
            } else {
                aFilterGraph.connect(asrc0, amix);
                aFilterGraph.connect(asrc1, amix);
            }

            aFilterGraph.connect(amix, aout);
            aFilterGraph.connect(aout, sink);

            // The textual filter description built here is what FilterGraphRunner receives and
            // what is logged at verbose level.
            String description = aFilterGraph.getString();
            Log.v(TAG, "audio mixer graph:");
            Log.v(TAG,description);

            final Supplier<FilterGraphRunner> audioMixer = graph.addNode(ID_AUDIO_MIXER, "AudioMixer", (node) -> new FilterGraphRunner(node, looper, description));
            // The runner's audio output is set to the encoder's input format before configure is
            // called.
            audioMixer.get().configureAudio(0, audioEncoderInputFormat, 1024);
            audioMixer.get().configure();

            // Decoder 0's link goes to mixer input 0 and decoder 1's link to input 1. The mixer
            // output feeds the encoder's input queue.
            graph.connect(audioDecoderOut0, 0, audioMixer, 0);
            graph.connect(audioDecoderOut1, 0, audioMixer, 1);

            graph.connect(audioMixer, 0, audioEncoderIn, 0);
        }

        return audioEncoder;
    }

    private Supplier<DefaultAudioEncoder> createAudioEncoder(MediaGraph graph, Looper looper, Supplier<? extends MediaNode> audioInput, int sampleRate, int channelCount) throws Throwable {
        // Finds or creates the single audio encoder. The format is raw audio at the given rate and
        // channel count, and the factory result is cast to MediaCodecContext. The input is
        // connected only on the creating pass.
        Supplier<DefaultAudioEncoder> audioEncoder = graph.findNode(ID_AUDIO_ENCODER);
        if (null == audioEncoder) {
            final MediaFormat format = MediaFormat.createAudioFormat("audio/raw", sampleRate, channelCount);
            final MediaCodecContext context = (MediaCodecContext)this.encoderFactory.createEncoder(format);
            audioEncoder = graph.addNode(ID_AUDIO_ENCODER, "AudioE", (node) -> new DefaultAudioEncoder(node, looper, context));
            graph.connect(audioInput, 0, audioEncoder, 0);
        }
        return audioEncoder;
    }

    private static AudioBufferSource addAudioSource(AVFilterGraphBuilder aFilterGraph, MediaFormat format) {
        // Builds a filter-graph source from a decoder output format, using the default channel
        // layout for its channel count.
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        return aFilterGraph.addAudioSource(sampleRate, 1, AVSupport.getDefaultChannelLayout(channelCount), channelCount);
    }

    /**
     * Result of a track builder. A null format marks an absent track, which gets no muxer port.
     * link is the output node that mutateGraph connects to the muxer.
     */
    private static class PortSpec {
        MediaFormat format;
        Supplier<ByteBufferSampleLink> link;
    }
}
