/*
 * Builds the editing, recording, export, thumbnail and playback objects for one session, wiring
 * each to a GraphicsDevice that is kept on the DefaultSessionClient and reused across calls. Most
 * factory methods cast the incoming SessionClient to DefaultSessionClient. They pick compositor
 * policy bits and encoder flags from a SessionConfiguration built once from the session
 * description. For each client they choose between the race and legacy compositor engines. The
 * compositor made most recently for camera, player or image use is remembered, so later calls such
 * as setBeautyEnable, setVoiceListener and setRenderVolume reach it. Poster and thumbnail work
 * runs on a thread pool and delivers its results on the main thread.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.business.edit.DefaultCompositingPlayer;
import com.taobao.taopai.business.edit.VideoCoverGenerator;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.media.VideoThumbnailer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.util.RaceVersionHelper;
import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.media.DefaultTimelineThumbnailer;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.media.task.DefaultMediaJoinTaskBuilder;
import com.taobao.taopai.mediafw.impl.audio.AudioCaptureManager;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Driver;
import com.taobao.taopai.opengl.DriverEGL;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.GraphicsDeviceFactory;
import com.taobao.taopai.opengl.LegacyDraw2D;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.AlgorithOutputExtension;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.stage.LegacyCompositorRaceImpl;
import com.taobao.taopai.stage.OutputDataType;
import com.taobao.taopai.stage.RenderStateOutputExtension;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.impl.CompositorTrackerImpl;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.DefaultMediaPlayer;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.android.res.AssetUtil;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.android.ConfigurationSupport;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.graphics.opengl.NativeDraw2D;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;
import com.taobao.tixel.tracking.android.GraphicsDeviceReportSupport;
import com.taobao.tixel.tracking.android.SystemReportSupport;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DefaultSessionBootstrap implements SessionBootstrap
{
    private static final String TAG = "Bootstrap";

    private final Context context;

    /**
     * Read lazily by getMission for the mission id and sequence, and handed to each new session
     * client's initialize.
     */
    private final Intent intent;

    /**
     * Receives the system report sent from the constructor, the graphics device reports and
     * NativeDraw2D events; it is separate from Trackers.TRACKER, which is used for typefaces and
     * missions.
     */
    private final Tracker tracker;

    /**
     * Built once in the constructor from the session description; isRaceOpen does not read it but
     * builds its own configuration with business info merged in.
     */
    private final SessionConfiguration config;

    /**
     * Created on first use by getMission and then reused, so every session client made by this
     * bootstrap shares one mission.
     */
    private Mission mission;

    /**
     * Set after construction through setTrackerFactory; compositor, recorder and importer trackers
     * are created only when it is non-null.
     */
    private SessionTrackerFactory trackerFactory;

    private final Map<String, Object> mSessionDescription;

    /**
     * Kept together with the description so isRaceOpen can rebuild a configuration from the
     * description plus a client's business info.
     */
    private final Function<Map<String, Object>, SessionConfiguration> mConfigurationFactory;

    /**
     * Last compositor returned by createCompositor, null until one is made; exporter compositors
     * are built separately and are not stored here.
     */
    private AbstractCompositor mCompositor;

    public DefaultSessionBootstrap(
            Context context,
            Intent intent,
            Bundle params,
            Map<String, Object> sessionDescription,
            Function<Map<String, Object>, SessionConfiguration> configurationFactory,
            Tracker tracker
    )
    {
        this.context = context;
        this.intent = intent;
        this.mSessionDescription = sessionDescription;
        this.mConfigurationFactory = configurationFactory;
        // apply runs before the tracker is assigned and before the system report, so a factory
        // that throws stops construction with no report sent.
        this.config = configurationFactory.apply(sessionDescription);
        this.tracker = tracker;

        // Sent asynchronously on each construction, using the tracker passed in.
        SystemReportSupport.sendSystemReportAsync(context, tracker);
    }

    @Override
    public void setTrackerFactory(SessionTrackerFactory trackerFactory)
    {
        // Factory methods called before this get no trackers, because the field is checked at the
        // time of each call.
        this.trackerFactory = trackerFactory;
    }

    public static String getCurrentDateFormat()
    {
        // A new formatter on each call, because SimpleDateFormat is not safe to share across
        // threads; the pattern gives a 14-digit stamp from year to second in the default time
        // zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.format(new Date());
    }

    @Override
    public Project createProject()
    {
        return new DefaultProject(null);
    }

    @Override
    public SessionClient createSessionClient()
    {
        // getMission is lazy, so the first client created fixes the mission id and sequence for
        // all later ones.
        Mission mission = this.getMission();
        TypefaceResolver typefaceResolver = new DefaultTypefaceResolver(this.context, Trackers.TRACKER);
        // The client holds a reference to this bootstrap, and initialize reads the launch intent
        // before the client is returned.
        DefaultSessionClient client = new DefaultSessionClient(this.context, mission, typefaceResolver, this);
        client.initialize(this.intent);
        return client;
    }

    private AbstractCompositor createCompositor(SessionClient sessionClient, int compositorPolicySet)
    {
        // Defaults to texture output data.
        return createCompositor(sessionClient, compositorPolicySet, OutputDataType.TYPE_TEXTURE);
    }

    private AbstractCompositor createCompositor(SessionClient sessionClient, int compositorPolicySet, OutputDataType dataType)
    {
        // Each call overwrites mCompositor, so beauty, voice and volume settings go to the newest
        // camera, player or image compositor and not to earlier ones.
        this.mCompositor = createLegacyCompositorForPlayer((DefaultSessionClient) sessionClient, compositorPolicySet, null, dataType);
        return this.mCompositor;
    }

    private AbstractCompositor createLegacyCompositorForPlayer(DefaultSessionClient client,
                                                                      int compositorPolicySet,
                                                                      IVoiceListener iVoiceListener,
                                                               OutputDataType dataType)
    {
        // The device is shared per client, so this compositor and any recorder, transcoder or
        // exporter for the same client use one device; compositors made here always take queue 0.
        final GraphicsDevice device = this.getOrCreateGraphicsDevice(client);
        final DefaultCommandQueue commandQueue = device.getCommandQueue(0);

        AbstractCompositor compositor;

        final TypefaceResolver typefaceResolver = client.getTypefaceResolver();

        CompositorTrackerImpl compositorTracker = null;
        // A compositor tracker is attached only when a tracker factory has been set.
        if (this.trackerFactory != null) {
            compositorTracker = new CompositorTrackerImpl(client);
        }
        // isRaceOpen is evaluated on each call from the client's business info, so two clients in
        // one session can get different engines.
        if (isRaceOpen(client)) {
            Log.e(TAG,"--------> race Render");
            // Only the race engine receives the client and the output data type; the legacy engine
            // below takes neither.
            compositor = new LegacyCompositorRaceImpl(this.context, client, commandQueue, typefaceResolver, compositorPolicySet, client.getCompositorCollector(), compositorTracker, dataType);
            // The listener is applied only when one is given and only on the race engine.
            if (iVoiceListener != null) {
                ((LegacyCompositorRaceImpl) compositor).setVoiceListener(iVoiceListener);
            }
        } else {
            Log.e(TAG,"--------> old Render");
            compositor = new LegacyCompositorImpl(this.context, commandQueue, typefaceResolver, compositorPolicySet, client.getCompositorCollector(), compositorTracker);
        }
        return compositor;
    }

    @Override
    public Compositor createCameraCompositor(SessionClient sessionClient, String path)
    {
        // Not a pre-record session, so the camera policy set is 0.
        return this.createCameraCompositor(sessionClient, path, false);
    }

    @Override
    public Compositor createCameraCompositor(SessionClient sessionClient, String path, boolean isPreRecord)
    {
        // Pre-record sets bit 8 in the policy set; otherwise it stays 0.
        final AbstractCompositor compositor = this.createCompositor((DefaultSessionClient)sessionClient, getCameraCompositorPolicySet(isPreRecord));
        // Whether the race engine was chosen is read once and passed into the bitmap output
        // extension, so its behaviour matches the engine actually in use.
        final boolean isRaceCompositor = compositor instanceof LegacyCompositorRaceImpl;
        compositor.addExtension( (host) -> new SurfaceOutputExtension(host));
        compositor.addExtension( (host) -> new SurfaceTextureExtension(host));
        compositor.addExtension( (host) -> new BitmapOutputExtension(host, false, isRaceCompositor));
        compositor.addExtension( (host) -> new AlgorithOutputExtension(host));//算法输出
        compositor.addExtension((host) -> new RenderStateOutputExtension(host));
        compositor.addExtension(VideoOutputExtension::new);
        return compositor;
    }

    @Override
    public CompositionExporter createExporter(SessionClient sessionClient, boolean enableTemporalScalability)
    {
        // Without a bit rate, the private overload receives -1.
        return this.createExporter(sessionClient, enableTemporalScalability, -1);
    }

    @Override
    public CompositionExporter createExporter(SessionClient sessionClient, int bitRate)
    {
        // Choosing a bit rate always turns temporal scalability on.
        return this.createExporter(sessionClient, true, bitRate);
    }

    private CompositionExporter createExporter(SessionClient sessionClient, boolean supportedTemporalScalable, int videoBitRate)
    {
        DefaultSessionClient client = (DefaultSessionClient) sessionClient;
        DefaultProject project = client.getProject();

        // Called without a null check, so setTrackerFactory must run before any export is created.
        VideoExportStatisticsCollector tracker = this.trackerFactory.createExporterTracker(client);

        // Exporter encoder flags come from the exporter default key, together with the scalability
        // choice and the bit rate.
        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(config, 1, Keys.KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS, supportedTemporalScalable, videoBitRate);
        // The configured export flags pass through TpSdkOrangeHelper before they reach the
        // exporter.
        final int exporterFlags = TpSdkOrangeHelper.getVideoExportConfig(config.getBitSet32(Keys.EXPORTER_FLAGS));

        final int compositorPolicySet = getVideoCompositorPolicySet(this.config);
        final GraphicsDevice device = this.getOrCreateGraphicsDevice(client);

        final TypefaceResolver typefaceResolver = client.getTypefaceResolver();

        // The exporter calls this factory with its own command queue. Its compositor is therefore
        // built on that queue, not on queue 0, and is not stored in mCompositor. The policy set
        // read from the resizable-stage setting gets bit 1 added there.
        Function<DefaultCommandQueue, AbstractCompositor> compositorFactory = (c) -> createCompositorForVideoExporter(client, c, typefaceResolver, compositorPolicySet);
        return new DefaultCompositionExporter(device, project, compositorFactory, tracker, encoderFactory, exporterFlags);
    }

    @Override
    public DefaultMediaTranscoder createExportTranscoder(SessionClient sessionClient, File outputPath,
                                                         DefaultMediaTranscoder.Callback callback,
                                                         OnProgressCallback<DefaultMediaTranscoder> progressCallback,
                                                         boolean enableTemporalScalability)
    {
        // Without a bit rate, the private overload receives -1.
        return this.createExportTranscoder(sessionClient, outputPath, callback, progressCallback, enableTemporalScalability, -1);
    }

    @Override
    public DefaultMediaTranscoder createExportTranscoder(SessionClient sessionClient, File outputPath,
                                                         DefaultMediaTranscoder.Callback callback,
                                                         OnProgressCallback<DefaultMediaTranscoder> progressCallback,
                                                         int videoBitRate)
    {
        // Choosing a bit rate always turns temporal scalability on.
        return this.createExportTranscoder(sessionClient, outputPath, callback, progressCallback, true, videoBitRate);
    }

    private DefaultMediaTranscoder createExportTranscoder(SessionClient sessionClient, File outputPath,
                                                         DefaultMediaTranscoder.Callback callback,
                                                         OnProgressCallback<DefaultMediaTranscoder> progressCallback,
                                                         boolean supportedTemporalScalable,
                                                         int videoBitRate)
    {
        // Only the first video track of the project document is transcoded.
        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(sessionClient.getProject().getDocument());

        // Unlike createExporter, the encoder flags here come from the importer media policies key.
        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(config, 1, Keys.KEY_IMPORTER_MEDIA_POLICIES, supportedTemporalScalable, videoBitRate);
        // Uses the shared device of the client, always a NativeDraw2D, and a handler bound to the
        // main looper; the same importer policy bits also go to the transcoder.
        DefaultMediaTranscoder transcoder = new DefaultMediaTranscoder(this.getOrCreateGraphicsDevice(sessionClient),
                this.createNativeDraw2D(((DefaultSessionClient) sessionClient).getContext().getAssets()),
                new Handler(Looper.getMainLooper()),
                encoderFactory,
                config.getBitSet32(Keys.KEY_IMPORTER_MEDIA_POLICIES));
        transcoder.setInputPath(new File(videoTrack.getPath()));
        transcoder.setOutputPath(outputPath);
        transcoder.setCallback(callback);
        transcoder.setProgressCallback(progressCallback);
        // The range covers the whole track: a duration of 12,500 ms becomes 0 to 12,500,000
        // microseconds.
        long durationMillis =  MediaMetadataSupport.getDurationMillis(videoTrack.getPath(), 0);
        transcoder.setTimeRange(0, TimeUnit.MILLISECONDS.toMicros(durationMillis));
        return transcoder;
    }

    @Override
    public MediaCodecRecorderAdapter createRecorder(SessionClient sessionClient)
    {
        final GraphicsDevice graphicsDevice = getOrCreateGraphicsDevice(sessionClient);
        // Multi-threaded rendering needs the config flag, the remote switch for the business
        // scene, a device description with ES3 fence sync and at least two command queues; if any
        // of these fails, queue 0 is used.
        boolean multithreaded = config.getBoolean(Keys.RECORDER_MULTI_THREAD_RENDER);
        // A null description after the timeout is treated as not supporting multi-threaded
        // rendering.
        GraphicsDeviceDescription localdesc = graphicsDevice.getDescriptionWithTimeout(100);
        int videoOutputQueueIndex = 0;

        // For example, with the flag and the remote switch both on the index becomes 1, but if the
        // description then lacks fence sync the check below resets it to 0.
        if (multithreaded && TpSdkOrangeHelper.isMulThreadRecordOpen(SessionHelper.getBizScene(sessionClient))){
            videoOutputQueueIndex = 1;
        }

        if (localdesc == null) {
            Log.w(TAG, "no graphics device desc");
            videoOutputQueueIndex = 0;
        } else {
            if (!localdesc.hasFenceSyncES3() || graphicsDevice.getCommandQueueCount() < 2) {
                Log.w(TAG, "the device does not support mt rendering");
                videoOutputQueueIndex = 0;
            }
        }

        Log.fi(TAG, "recorder multi-threaded rendering: %b", videoOutputQueueIndex != 0);
        // Queue 0 is also the one the player and camera compositors use, so index 1 puts recorder
        // video output on its own queue.
        DefaultCommandQueue commandQueue = graphicsDevice.getCommandQueue(videoOutputQueueIndex);

        int timestampMode = config.getBoolean(Keys.RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE)
                ? 3
                : 1;

        DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory(2, timestampMode);

        String videoMediaCodecOptions = config.getString(Keys.RECORDER_VIDEO_MEDIA_CODEC_OPTIONS);
        // Codec options are set only when the configuration holds a string for them.
        if (videoMediaCodecOptions != null) {
            encoderFactory.setVideoMediaCodecOptions(videoMediaCodecOptions);
        }

        MediaCodecRecorderAdapter adapter = new MediaCodecRecorderAdapter(commandQueue, this.context, encoderFactory);

        // A recorder tracker is attached only when a tracker factory has been set.
        if (this.trackerFactory != null) {
            adapter.setMediaRecorderTracker(this.trackerFactory.createRecorderTracker(sessionClient));
        }
        return adapter;
    }

    @Override
    public MediaJoinTaskBuilder createMediaTranscoder(SessionClient sessionClient)
    {
        // Import encoding takes its flags from the importer default key, and its first argument
        // differs from the exporter's.
        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(config, 0, Keys.KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS);

        final DefaultSessionClient client = (DefaultSessionClient) sessionClient;
        final int importerOptions = config.getBitSet32(Keys.KEY_IMPORTER_MEDIA_POLICIES);
        DefaultMediaJoinTaskBuilder builder = new DefaultMediaJoinTaskBuilder(encoderFactory, importerOptions);
        builder.setGraphicsDevice(this.getOrCreateGraphicsDevice(client));

        final AssetManager assetManager = client.getContext().getAssets();
        // The same importer option bits configure the builder and decide the drawer: NativeDraw2D
        // when color description fixing is asked for, LegacyDraw2D otherwise.
        final boolean fixDecoderColorDescription = MediaPolicySupport.shouldFixDecoderColorDescription(importerOptions);
        builder.setDraw2D(fixDecoderColorDescription ? this.createNativeDraw2D(assetManager) : new LegacyDraw2D(assetManager));
        if (this.trackerFactory != null) {
            // An importer tracker is attached only when a tracker factory has been set.
            builder.setTracker(this.trackerFactory.createImporterTracker(client));
        }
        return builder;
    }

    @Override
    public CompositingPlayer createPlayer(SessionClient sessionClient, SurfaceHolder holder)
    {
        DefaultSessionClient client = (DefaultSessionClient) sessionClient;
        // The player uses the video policy set, so the resizable-stage setting gives bit 2; the
        // compositor also becomes mCompositor.
        AbstractCompositor compositor = this.createCompositor(client, getVideoCompositorPolicySet(this.config));
        SurfaceOutputExtension surfaceOutputExtension = compositor.addExtension((host) -> new SurfaceOutputExtension(host));
        // The holder is attached as soon as the extension exists, before the player is built.
        surfaceOutputExtension.setSurfaceHolder(holder);
        compositor.addExtension( (host) -> new SurfaceTextureExtension(host));
        compositor.addExtension((host) -> new RenderStateOutputExtension(host));

        Context context = client.getContext();
        // new Handler() binds to the looper of the calling thread, so this must be called on a
        // thread that has one.
        return new DefaultCompositingPlayer(context, new Handler(), compositor);
    }

    @Override
    public Compositor createImageCompositor(SessionClient sessionClient)
    {
        return this.createImageCompositor(sessionClient, null);
    }

    @Override
    public Compositor createImageCompositor(SessionClient sessionClient, String path)
    {
        // Policy set 0; image compositors get bitmap input, surface output and bitmap output, with
        // the race flag read from the engine actually chosen.
        AbstractCompositor compositor = this.createCompositor(sessionClient, 0);
        final boolean isRaceCompositor = compositor instanceof LegacyCompositorRaceImpl;
        compositor.addExtension((host) -> new BitmapExtension(host));
        compositor.addExtension((host) -> new SurfaceOutputExtension(host));
        compositor.addExtension((host) -> new BitmapOutputExtension(host, false, isRaceCompositor));

        return compositor;
    }

    @Override
    public Compositor createImageExporter(SessionClient sessionClient, int width, int height)
    {
        return this.createImageExporter(sessionClient, width, height, null);
    }

    @Override
    public Compositor createImageExporter(SessionClient sessionClient, int width, int height, String path, boolean useHalfFloat)
    {
        int compositorPolicySet = 0;
        // Half float sets bit 4, so the policy becomes 4; otherwise it stays 0.
        if (useHalfFloat) {
            compositorPolicySet |= 4;
        }
        // Like the other image paths, this replaces mCompositor.
        AbstractCompositor compositor = this.createCompositor((DefaultSessionClient) sessionClient, compositorPolicySet);
        compositor.addExtension((host) -> new BitmapExtension(host));
        compositor.addExtension((host) -> new BitmapOutputExtension2(host));
        return compositor;
    }

    @Override
    public Compositor createImageExporter(SessionClient sessionClient, int width, int height, String path)
    {
        // Half float defaults to off.
        return this.createImageExporter(sessionClient, width, height, path, false);
    }

    private GraphicsDevice getOrCreateGraphicsDevice(SessionClient sessionClient)
    {
        DefaultSessionClient client = (DefaultSessionClient) sessionClient;
        final Class<GraphicsDevice> tag = GraphicsDevice.class;
        // The device is cached on the client under the GraphicsDevice class, so every factory call
        // for the same client reuses it.
        GraphicsDevice device = client.getSharedInstance(tag);
        if (device == null || device.getCommandQueue(0) == null) {
            // replace a device whose first command queue is gone
            if (device != null) {
                client.removeSharedInstance(device);
            }
            // Two command queues are created, which is what lets the recorder choose queue 1; the
            // init callback sends the device reports.
            device = new GraphicsDeviceFactory()
                    .setCommandQueueCount(2)
                    .setConfigChooser(GraphicsDeviceFactory.getDefault2DConfigChooser())
                    .setDeviceInitializedCallback(this::onGraphicsDeviceInitialized)
                    .newInstance();
            // Registered on the client so later calls find it instead of creating another.
            client.addSharedInstance(device);
        }
        return device;
    }

    @Override
    public Thumbnailer createThumbnailer(SessionClient sessionClient)
    {
        DefaultSessionClient client = (DefaultSessionClient)sessionClient;
        // The thumbnail path is mapped from the snapshot of the project's video track.
        Single<VideoTrack> videoTrack = ProjectCompat.getSnapshotVideoTrack(client.getProject());
        VideoThumbnailer thumbnailer = new VideoThumbnailer();

        thumbnailer.setVideoPath(videoTrack.map(VideoTrack::getPath));

        return thumbnailer;
    }

	@Override
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient, String path) {
		// Each public overload wraps its source in a Single.just, so every overload ends in the
		// one private builder.
		return this.createTimelineThumbnailer(sessionClient,
			Single.just(new DefaultDataLocator(path)));
	}

	@Override
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient, Uri uri) {
		DefaultSessionClient client = (DefaultSessionClient)sessionClient;
		return this.createTimelineThumbnailer(sessionClient,
			Single.just(new DefaultDataLocator(client.getContext(), uri)));
	}

	@Override
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient, String path, Uri uri) {
		DefaultSessionClient client = (DefaultSessionClient)sessionClient;
		return this.createTimelineThumbnailer(sessionClient,
			Single.just(new DefaultDataLocator(path, client.getContext(), uri)));
	}

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient)
    {
        DefaultSessionClient client = (DefaultSessionClient)sessionClient;

        // The locator is built from the snapshot video track's path.
        Single<VideoTrack> videoTrack = ProjectCompat.getSnapshotVideoTrack(client.getProject());

        return this.createTimelineThumbnailer(sessionClient,
                videoTrack.map((t) -> new DefaultDataLocator(t.getPath())));
    }

    private TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient, Single<DefaultDataLocator> dataLocator)
    {
        return new DefaultTimelineThumbnailer()
                .setSource(dataLocator);
    }

    @Override
    public Single<Bitmap> getPosterImage(SessionClient sessionClient)
    {
        // Poster decoding runs on the thread pool and the bitmap is delivered on the main thread.
        return DefaultSessionBootstrapHelper.getPosterImageInternal(sessionClient)
                .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<File> getThumbnail(SessionClient sessionClient, File output)
    {
        return DefaultSessionBootstrapHelper.getPosterImageInternal(sessionClient)
                .map((bitmap) -> {
                    // The stream is opened before the try but is closed by try-with-resources even
                    // if compress throws; the image is written as JPEG at quality 100.
                    FileOutputStream outputStream = new FileOutputStream(output);
                    try (FileOutputStream s = outputStream) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, s);
                    }
                    // The same File that was passed in is emitted once it is written.
                    return output;
                })
                .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public IAudioCapture createAudioCaptureDevice(SessionClient sessionClient, Handler handler)
    {
        // A new capture manager on each call, bound to the given handler.
        return new AudioCaptureManager(sessionClient, handler);
    }

    @Override
    public TixelMission createMission(SessionClient sessionClient)
    {
        // Unlike getMission, each call creates a new tixel mission for the client.
        return new DefaultTixelMission(sessionClient, Trackers.TRACKER);
    }

    @Override
    public Single<File> createVideoCover(Project project, File output, int count, boolean grey)
    {
        Single<VideoTrack> videoTrack = ProjectCompat.getSnapshotVideoTrack(project);
        // The cover is generated from the snapshot track's path once that Single emits; count and
        // grey are passed through unchanged.
        return videoTrack.flatMap( (track) -> VideoCoverGenerator.getCover(track.getPath(), output, count, grey));
    }

    @Override
    public SimpleMediaPlayer createMediaPlayer()
    {
        // With seek support configured, DefaultMediaPlayer is returned; otherwise the simpler
        // player from the taopai media package.
        boolean supportSeek = config.getBoolean(Keys.MEDIA_PLAYER_SEEK_MODE_SUPPORT);
        if (supportSeek) {
            return new DefaultMediaPlayer();
        }
        return new com.taobao.taopai.media.SimpleMediaPlayer();
    }

    @Override
    public boolean getSessionConfig(String key, boolean defaultValue)
    {
        // Builds a BooleanKey from the name and the caller's default, then reads it from the
        // session configuration.
        return this.config.getBoolean(BooleanKey.of(key, defaultValue));
    }

    @Override
    public int getMaterialVersion()
    {
        return RaceVersionHelper.getMaterialVer();
    }

    private void onGraphicsDeviceInitialized(GraphicsDevice graphicsDevice)
    {

        // Runs as the device-initialized callback; reports go out only when the report flag is
        // enabled.
        if (this.config.getBoolean(Keys.KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT)) {
            GraphicsDeviceDescription desc = graphicsDevice.getDescription();
            // A null description skips only the device report; the EGL driver report is still
            // checked.
            if (desc != null) {
                GraphicsDeviceReportSupport.sendGraphicsDeviceReport(this.context, this.tracker, desc);
            }

            Driver deviceDriver = graphicsDevice.getDriver();
            // The driver report is sent only for EGL drivers.
            if (deviceDriver instanceof DriverEGL) {
                GraphicsDeviceReportSupport.sendReport(this.context, this.tracker, ((DriverEGL) deviceDriver).getDescription());
            }
        }
    }

    private AbstractCompositor createCompositorForVideoExporter(DefaultSessionClient sessionClient, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int videoCompositorPolicySet)
    {
        return createLegacyCompositorForVideoExporter(sessionClient, commandQueue, typefaceResolver, videoCompositorPolicySet);
    }

    private AbstractCompositor createLegacyCompositorForVideoExporter(DefaultSessionClient sessionClient, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int videoCompositorPolicySet)
    {
        AbstractCompositor compositor;

        // Bit 1 is always added for exporter compositors: a resizable-stage policy of 2 becomes 3,
        // and 0 becomes 1.
        videoCompositorPolicySet |= 1;

        if (isRaceOpen(sessionClient)) {
            Log.e(TAG,"--------> race Render");
            // Exporter compositors get no collector and no tracker, and always use texture output.
            compositor = new LegacyCompositorRaceImpl(this.context, sessionClient, commandQueue, typefaceResolver, videoCompositorPolicySet, null, null, OutputDataType.TYPE_TEXTURE);
        } else {
            Log.e(TAG,"--------> old Render");
            compositor = new LegacyCompositorImpl(this.context, commandQueue, typefaceResolver, videoCompositorPolicySet, null, null);
        }

        return compositor;
    }

    @Override
    public int getDrawEngineType()
    {
        // Returns 1 for the race engine, and 0 for the legacy engine or when no compositor has
        // been made yet.
        return this.mCompositor instanceof LegacyCompositorRaceImpl ? 1 : 0;
    }

    @Override
    public void setVoiceListener(Object iVoiceListener)
    {
        // Both checks must pass; otherwise the call does nothing.
        if (this.mCompositor instanceof LegacyCompositorRaceImpl && iVoiceListener instanceof IVoiceListener) {
            ((LegacyCompositorRaceImpl)mCompositor).setVoiceListener((IVoiceListener)iVoiceListener);
        }
    }

    @Override
    public void setRenderVolume(int volume)
    {
        // No effect on the legacy engine or before a compositor exists.
        if (this.mCompositor instanceof LegacyCompositorRaceImpl) {
            ((LegacyCompositorRaceImpl)mCompositor).setVolume(volume);
        }
    }

    private Draw2D createNativeDraw2D(AssetManager assetManager)
    {
        // The asset is read only when NativeDraw2D invokes the Callable, not while this method
        // runs.
        Callable<ByteBuffer> byteBufferCallable = () -> AssetUtil.getByteBuffer(assetManager, "tixel/draw2d.txl1");
        return new NativeDraw2D(byteBufferCallable, 1, 0, tracker);
    }

    private boolean isRaceOpen(DefaultSessionClient client)
    {
        // With business info present and the remote switch on, the race decision comes straight
        // from remote config for the biz_scene entry.
        if (client.getBizInfo() != null && TpSdkOrangeHelper.isRemoveXpathConfig()) {
            return TpSdkOrangeHelper.isRaceOpen(client.getBizInfo().get("biz_scene"));
        }

        // Otherwise a fresh map starts from the session description. Business info is put in
        // afterwards, so its values win on matching keys, and fillScenario then updates the map
        // from it.
        Map<String, Object> map = new HashMap<>();
        map.putAll(mSessionDescription);

        Map<String, String> bizInfo = client.getBizInfo();
        if (bizInfo != null) {
            map.putAll(bizInfo);
            ConfigurationSupport.fillScenario(map, bizInfo);
        }

        // A new configuration is built on every call, so each compositor creation repeats this
        // work.
        SessionConfiguration configuration = mConfigurationFactory.apply(map);

        return configuration.getBoolean(Keys.USE_RACE_RENDER);
    }

    private static int getCameraCompositorPolicySet(boolean isPreRecord)
    {
        int compositorPolicySet = 0;
        if (isPreRecord) {
            compositorPolicySet = compositorPolicySet | 8;
        }
        return compositorPolicySet;
    }

    private static int getVideoCompositorPolicySet(SessionConfiguration configuration)
    {
        int compositorPolicySet = 0;
        final boolean useCompositorStage = configuration.getBoolean(Keys.VIDEO_COMPOSITOR_RESIZABLE_STAGE);
        if (useCompositorStage) {
            compositorPolicySet = compositorPolicySet | 2;
        }
        return compositorPolicySet;
    }

    private Mission getMission()
    {
        if (this.mission == null) {
            final Intent intent = this.intent;
            // Extras come from the launch intent; a missing sequence defaults to 0 and a missing
            // id is replaced by a generated one.
            String id = intent.getStringExtra("taopai-mission-id");
            int seq = intent.getIntExtra("taopai-mission-seq", 0);
            if (null == id) {
                id = DefaultSessionBootstrapHelper.generateMissionId();
            }
            this.mission = new Mission(id, seq);
        }
        return this.mission;

    }

    @Override
    public void setBeautyEnable(boolean enable)
    {
        // Calls made before any compositor exists are ignored.
        if (this.mCompositor != null) {
            this.mCompositor.setBeautyEnable(enable);
        }
    }

    @Override
    public AbstractCompositor getCompositor()
    {
        // May be null; returns only the latest compositor from createCompositor, never an
        // exporter's.
        return this.mCompositor;
    }

}
