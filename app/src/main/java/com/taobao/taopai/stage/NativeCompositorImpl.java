/*
 * Drives a native stage that composites each camera or video frame with effects, text, images,
 * drawings, beautifier, face-shaper and color-palette layers, then writes the result to a render
 * surface and optionally to a capture texture. Project changes come in through
 * notifyContentChanged, which reads the relevant tracks on the caller's thread and queues a task
 * on the command queue that caches them and pushes them into a NativeComposition scene graph.
 * Frames are started by invalidation or by an extension calling scheduleFrame, then move through a
 * small state machine: enter, layout (which may stall until the stage or an extension reports
 * readiness), render, idle. Rendering chains one or two passes through FrameContext, where each
 * pass's offscreen output becomes the next pass's input. Native resources exist only between
 * ensureStage and doRelease, and every cached setting is replayed into the new composition when it
 * is built.
 */
package com.taobao.taopai.stage;

import android.view.MotionEvent;

import android.widget.FrameLayout;

import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.media.android.DefaultBitmapLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Draw2DContext;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.FramebufferCache;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ContentCompat;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.fx.BeautifierShaperEffect;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.content.image.ColorPaletteDescription;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class NativeCompositorImpl extends AbstractCompositor implements Stage.Callback
{
    private static final String TAG = "LegacyCompositor";

    /**
     * Phase bits select the render passes for a frame; the pass count is the number of set bits
     * minus one, plus the final on-screen pass.
     */
    private static final int PHASE_BIT_EFFECTS = 1 << 1;
    private static final int PHASE_BIT_OUTPUT = 1 << 3;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
        // Runs once when the class loads, so the engine is initialized before any instance touches
        // native code.
        EngineModule.initialize();
    }

    /**
     * Cached copies of the latest content; each doSet method stores its argument here before
     * checking for a composition, so doInitialize can replay it after a release and re-create
     * cycle.
     */
    private TrackGroup effectTrack = null;

    protected final DefaultCommandQueue commandQueue;
    private Context context;

    protected FilterTrack filterTrack;
    /**
     * -1 means no pixel format was set; any other value adds the output pass in doRender.
     */
    private int surfacePixelFormat = -1;
    private final Tracker tracker;
    private final BitmapLoader bitmapLoader;
    private final TypefaceResolver typefaceResolver;
    /**
     * When true, content changes never start a frame on their own; frames begin only through
     * scheduleFrame from an extension.
     */
    private final boolean passive;

    protected Stage stage;
    private Draw2DContext draw2D;
    private ByteBuffer draw2DParameterSet;
    protected FramebufferCache framebufferCache;
    protected NativeComposition composition;

    private ImageTrack[] imageList;
    private TextTrack[] textList;
    private Track drawing2D;

    private final FaceActionDetector0 faceAction = new FaceActionDetector0();
    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<AbstractExtension> extensions = new ArrayList<AbstractExtension>();

    private DeviceImageHost sourceImage;
    private DataHost sourceData;
    protected TextureOutputLink textureOutput;

    private RenderOutput currentOutput;
    protected int surfaceWidth;
    protected int surfaceHeight;
    private int videoWidth;
    private int videoHeight;

    private MessageQueue messageQueue;
    private CompositorStatistics statistics;
    private CompositorTracker mCompositorTracker;

    /**
     * -1 has every bit set, so any track whose own shard mask is non-zero matches until a narrower
     * mask is set. Volatile because notify methods read it on the caller's thread while tasks on
     * the command queue use it too.
     */
    private volatile int shardMask = -1;

    public NativeCompositorImpl(Context context, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, boolean passive)
    {
        this.context = context;
        this.commandQueue = commandQueue;

        this.context = context;
        this.typefaceResolver = typefaceResolver;
        this.passive = passive;
        tracker = TrackerFactory.newTracker();
        bitmapLoader = getBitmapLoader();
    }

    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory)
    {
        final AbstractExtension extension = factory.create(extensionHost);
        extensions.add(extension);
        return (T) extension;
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> klass)
    {
        for (final AbstractExtension extension : extensions) {
            if (klass.isInstance(extension)) {
                return klass.cast(extension);
            }
        }
        return null;
    }

    @Override
    public void onPause()
    {
        enqueueTask(() -> {
            doRelease();
        });
    }

    @Override
    public void onResume()
    {
        enqueueTask(() -> {
            ensureStage();
        });
    }

    @Override
    public void close()
    {
        enqueueTask(() -> {
            doClose();
        });
    }

    public void setStatisticsCallback(CompositorStatistics statistics)
    {
        this.statistics = statistics;
    }

    public void setCompositorTracker(CompositorTracker tracker)
    {
        mCompositorTracker = tracker;
        if (mCompositorTracker instanceof Tracker) {
            this.tracker.setNext((Tracker) mCompositorTracker);
        }
    }

    private void notifyEffectChanged(Project project)
    {
        final TrackGroup track = ProjectCompat.getEffectTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run()
            {
                doSetEffectTrack(track);

                if (mCompositorTracker != null && track != null && track.hasChildNodes()) {
                    mCompositorTracker.onAddEffectTrack();
                }
            }
        });
    }

    private void notifyTextChanged(Project project)
    {
        final TextTrack[] list = ProjectCompat.getTextTrackArray(project.getDocument());
        enqueueTask(new Runnable() {
            @Override
            public void run()
            {
                doSetTextList(list);

                if (mCompositorTracker != null && list != null && list.length != 0) {
                    mCompositorTracker.onAddCaption();
                }
            }
        });
    }

    private void notifyImageChanged(Project project)
    {
        final ImageTrack[] track = ProjectCompat.getImageTrackList(project, shardMask);
        enqueueTask(() -> {
            doSetImageLayer(track);
        });
    }

    private void notifyDrawingChanged(Project project)
    {
        final TrackGroup track = ProjectCompat.cloneAnimationTrackGroup(project);
        enqueueTask(() -> {
            doSetDrawing2D(track);
        });
    }

    @Override
    public void notifyContentChanged(Project project, int categoryFlags)
    {
        if (0 != (categoryFlags & 1)) {
            notifyFilterChanged(project);
        }

        if (0 != (categoryFlags & 8)) {
            notifyStickerChanged(project);
        }

        if (0 != (categoryFlags & 2)) {
            notifySkinBeautifierChanged(project);
        }

        if (0 != (categoryFlags & 4)) {
            notifyFaceShaperChanged(project);
        }

        if (0 != (categoryFlags & 0x80)) {
            notifyEffectChanged(project);
        }

        if (0 != (categoryFlags & 0x40)) {
            notifyTextChanged(project);
        }

        if (0 != (categoryFlags & 0x100)) {
            notifyImageChanged(project);
        }

        if (0 != (categoryFlags & 0x400)) {
            notifyDrawingChanged(project);
        }
    }

    private void notifySkinBeautifierChanged(Project project)
    {
        final DefaultSkinBeautifierTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(), DefaultSkinBeautifierTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateBeautyData(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    private void notifyFaceShaperChanged(Project project)
    {
        final DefaultFaceShaperTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(), DefaultFaceShaperTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateShapeData(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    private void notifyFilterChanged(Project project)
    {
        final FilterTrack track = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
        enqueueTask(() -> {
            doSetFilterRes(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    private void notifyStickerChanged(Project project)
    {
        final StickerTrack track = ProjectCompat.getActiveStickerTrack(project, shardMask);
        final String path;
        if (null != track) {
            path = track.getPath();
        }
        else {
            path = null;
        }

        enqueueTask(() -> {
            doSetStickerRes(path);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    @Override
    public void setVideoTransform(int width, int height, int videoRotation, boolean bigFrame, float[] videoMatrix)
    {
        if (videoRotation == 90 || videoRotation == 270) {
            int t = width;
            width = height;
            height = t;
        }
        setVideoFrame(width, height);
    }

    @Override
    public void setVideoFrame(final int width, final int height)
    {
        enqueueTask(new Runnable() {
            @Override
            public void run()
            {
                doSetVideoTransform(width, height);
            }
        });
    }

    @Override
    public void setShardMask(int shardMask)
    {
        if (this.shardMask == shardMask) {
            return;
        }
        this.shardMask = shardMask;
        enqueueTask(() -> doShardMaskChanged());
    }

    private void doShardMaskChanged()
    {
        doSetTextList(textList);
    }

    protected void enqueueTask(Runnable task)
    {
        commandQueue.enqueue(task);
    }

    @Override
    public void realize()
    {
        ensureStage();
    }

    @Override
    public void unrealize()
    {
        doRelease();
    }

    private void doSetCanvasSize(int width, int height)
    {
        surfaceWidth = width;
        surfaceHeight = height;

        if (null != stage) {
            stage.setSize(width, height);
        }

        if (null != composition) {
            composition.setCanvasSize(surfaceWidth, surfaceHeight);
        }

        if (null != sourceImage) {
            sourceImage.setImageSize(width, height);
        }

        doSetTextList(textList);
    }

    @Override
    public void setCanvasPixelFormat(int format)
    {
        surfacePixelFormat = format;
    }

    private void doInvalidate()
    {
        if (passive) {
            return;
        }
        doEnterFrameChecked();
    }

    /**
     * Frame states: IDLE, then ENTER when a frame is queued, LAYOUT_SCHEDULED while a layout
     * attempt is pending, LAYOUT_STALLED when layout could not finish, READY during rendering,
     * then back to IDLE.
     */
    private static final int FRAME_STATE_IDLE = 0;
    private static final int FRAME_STATE_ENTER = 2;
    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
    private static final int FRAME_STATE_LAYOUT_STALLED = 4;
    private static final int FRAME_STATE_READY = 5;

    private int frameState = FRAME_STATE_IDLE;

    protected void doEnterFrameChecked()
    {
        if (FRAME_STATE_IDLE != frameState) {
            return;
        }

        frameState = FRAME_STATE_ENTER;
        enqueueTask(() -> doEnterFrame());
    }

    private void doEnterFrame()
    {
        for (final AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }

        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        doLayoutChecked();
    }

    private void doLayoutChecked()
    {
        if (FRAME_STATE_LAYOUT_SCHEDULED != frameState) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        if (!doLayout()) {
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }

        frameState = FRAME_STATE_READY;
        doRender();

        frameState = FRAME_STATE_IDLE;
        for (final AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }
    }

    private boolean doLayout()
    {
        if (null == stage) {
            return false;
        }
        if (null == sourceImage) {
            return false;
        }
        if (null == composition) {
            return false;
        }

        if (!sourceImage.isReady()) {
            return false;
        }

        if (null != sourceData) {
            if (!sourceData.isReady()) {
                return false;
            }
        }

        final float outTimestamp = scheduleData.outTimestamp;
        stage.setTime(outTimestamp);
        return stage.isReady();
    }

    private void doScheduleLayoutChecked()
    {
        if (FRAME_STATE_LAYOUT_STALLED != frameState) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }

        enqueueTask(() -> doLayoutChecked());
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    private void onBeginRender()
    {
        commandQueue.setCurrentSurface(currentOutput);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderEnd()
    {
        if (null != statistics) {
            statistics.onEndFrame();
        }
    }

    private void onRenderProgress(int value)
    {
        if (null != statistics) {
            statistics.onRenderProgress(value);
        }
    }

    /**
     * Per-frame pass chain. depth counts how many passes are still drawn offscreen; the pass that
     * runs at depth zero draws to the real surface. The context holds exactly one reference to the
     * current input texture.
     */
    private static class FrameContext
    {
        int width;
        int height;

        DefaultCommandQueue commandQueue;
        @Nullable
        RenderOutput last;

        int depth;

        AtomicRefCounted<Texture> in;
        float[] inTransform;

        AtomicRefCounted<Texture> out;

        long timestamp;

        static {
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }

        public void initialize(int depth)
        {
            this.depth = depth;
        }

        void newLayer()
        {
            if (0 < depth) {
                // use offscreen buffer
                final Texture texture = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
                out = new AtomicRefCounted<>(texture, Texture.RECYCLER);
            }
            else {
                commandQueue.setCurrentSurface(last);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            --depth;
        }

        void finishLayer()
        {
            if (null != out) {
                setIn(out, null);
                out = null;
            }
            else if (null != last) {
                last.setTimestamp(timestamp);
                commandQueue.commit(last);
            }
        }

        public void finish()
        {
            clearIn();
        }

        private void clearIn()
        {
            if (null != in) {
                in.release();
                in = null;
            }
        }

        public void setIn(@PassRef AtomicRefCounted<Texture> texture, float[] matrix)
        {
            clearIn();
            in = texture;
            inTransform = matrix;
        }

        public int getInTarget()
        {
            return in.get().target;
        }

        public int getInName()
        {
            return in.get().id;
        }

        public int getOutTarget()
        {
            return null != out ? out.get().target : GLES20.GL_FRAMEBUFFER;
        }

        public int getOutName()
        {
            return null != out ? out.get().id : 0;
        }

        public boolean isLast()
        {
            return 0 == depth;
        }
    }

    private final ScheduleData scheduleData = new ScheduleData();
    private final FrameContext frameContext = new FrameContext();

    private void doRender()
    {
        if (null == stage || null == composition || null == sourceImage) {
            return;
        }

        // The float schedule time is scaled by 1e9 for the surface and capture timestamp, e.g. 1.5
        // becomes 1500000000.
        final long timestamp = (long) (1e9f * scheduleData.outTimestamp);

        onBeginRender();

        final boolean drawingVisible = null != composition.drawingElement.getDrawing();
        int phaseBits = 0;
        // Any layer content, or a capture output, needs the effects pass.
        if (hasEffectTrack() || hasTextLayer() || hasImageLayer() || drawingVisible) {
            phaseBits |= PHASE_BIT_EFFECTS;
        }
        if (null != textureOutput && 0 == (phaseBits & PHASE_BIT_EFFECTS)) {
            phaseBits |= PHASE_BIT_EFFECTS;
        }
        if (-1 != surfacePixelFormat) {
            phaseBits |= PHASE_BIT_OUTPUT;
        }
        if (null != textureOutput) {
            phaseBits |= PHASE_BIT_OUTPUT;
        }
        // Example: no layers, no capture and no pixel format give phase bits 0, forced to EFFECTS,
        // so renderPasses is 0 and the stage draws straight to the surface. With a pixel format
        // set, bits become EFFECTS|OUTPUT, renderPasses is 1, the stage draws offscreen and the
        // output pass copies the result to the surface. A lone OUTPUT bit gets EFFECTS added so
        // the stage still runs.
        if (0 == phaseBits) {
            phaseBits = PHASE_BIT_EFFECTS;
        }
        if (phaseBits == PHASE_BIT_OUTPUT) {
            phaseBits |= PHASE_BIT_EFFECTS;
        }

        final int renderPasses = Integer.bitCount(phaseBits) - 1;

        if (null != sourceData) {
            // Face action state is refreshed from the latest vision data before the stage renders
            // this frame.
            final ResourceView visionData = sourceData.getData();
            faceAction.update(visionData);
        }

        frameContext.width = surfaceWidth;
        frameContext.height = surfaceHeight;
        frameContext.commandQueue = commandQueue;
        frameContext.last = currentOutput;
        frameContext.timestamp = timestamp;
        frameContext.initialize(renderPasses);
        // The source image becomes the first input; FrameContext now owns this reference and
        // releases it in finish or when a pass replaces it.
        frameContext.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());

        onRenderProgress(0);

        onRenderProgress(1);

        if (0 != (phaseBits & PHASE_BIT_EFFECTS)) {
            frameContext.newLayer();

            if (null != composition.masterVideoElement) {
                // The master video element is given the current input texture and its transform,
                // so the stage renders the source frame beneath the other layers.
                Texture temp = frameContext.in.get();
                composition.masterVideoElement.setTexture(
                    temp.target,
                    temp.id,
                    frameContext.inTransform
                );
            }

            stage.render(frameContext.getOutName());

            frameContext.finishLayer();
        }

        onRenderProgress(2);

        framebufferCache.reset();

        if (null != textureOutput) {
            // Because a capture output always forces both passes, the input here is the composited
            // effects texture. The extra reference belongs to the capture link, while the frame
            // context still releases its own in finish.
            final AtomicRefCounted<Texture> textureCopy = frameContext.in.addRef();
            textureOutput.write(commandQueue, textureCopy, timestamp);
        }

        if (0 != (phaseBits & PHASE_BIT_OUTPUT)) {
            frameContext.newLayer();

            final Texture texture = frameContext.in.get();

            ByteBuffer parameters = draw2DParameterSet;
            // The output pass draws the input texture over the whole surface with an identity
            // texture matrix. Format 25 selects layout mode 2, no format selects mode 1, and any
            // other format keeps the layout and rectangles from earlier frames.
            Draw2DContext.setImage(parameters, texture.target, surfaceWidth, surfaceHeight);

            if (-1 != surfacePixelFormat) {
                if (25 == surfacePixelFormat) {
                    draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
                    Draw2DContext.setSrcRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                    Draw2DContext.setDstRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                }
            }
            else {
                draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
            }

            Draw2DContext.setImageTexture(parameters, 0, texture.id, Matrix4.IDENTITY);

            draw2D.doDrawImage(parameters);

            frameContext.finishLayer();
        }

        DrawPass.doClear();

        onRenderProgress(3);

        // Releases the last input texture so no texture stays held between frames.
        frameContext.finish();

        onRenderEnd();
    }

    protected void ensureStage()
    {
        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            if (stage != null) {
                return;
            }

            doInitialize();
        }
    }

    private void doInitialize()
    {
        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException ex) {
            tracker.sendError(ex);
            return;
        }

        messageQueue = new MessageQueue();

        for (final AbstractExtension extension : extensions) {
            extension.onCreate();
        }

        final AssetManager assets = context.getApplicationContext().getAssets();

        draw2D = new Draw2DContext(assets);
        draw2DParameterSet = Draw2DContext.createParameterSet();
        framebufferCache = new FramebufferCache();

        this.stage = new Stage(messageQueue, context.getAssets());
        this.stage.setRenderer(1);
        this.stage.setCallback(this);

        this.composition = new NativeComposition(assets);
        this.composition.drawingElement.setTypefaceResolver(typefaceResolver);

        // The canvas size is applied before the scene is attached, then every cached track is
        // replayed in turn so the new composition matches what was set while none existed.
        doSetCanvasSize(this.surfaceWidth, this.surfaceHeight);
        this.stage.setScene(this.composition.scene);
        doSetVideoTransform(this.videoWidth, this.videoHeight);

        doSetEffectTrack(effectTrack);
        doSetTextList(textList);
        doSetImageLayer(imageList);
        doSetStickerRes(stickerDir);
        // combined beautifier shaper
        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);
        // end combined beautifier shaper
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);

        this.stage.setTime(0);
    }

    private void doSetVideoTransform(int width, int height)
    {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    private boolean hasEffectTrack()
    {
        return null != effectTrack && effectTrack.hasChildNodes();
    }

    private void doSetEffectTrack(TrackGroup effectTrack)
    {
        this.effectTrack = effectTrack;
        if (null == composition) {
            return; // not loaded
        }

        GroupElement effectGroup = composition.effectGroup;
        effectGroup.removeChildren();

        if (effectTrack != null) {
            for (Node child : effectTrack.getChildNodes()) {
                EffectTrack track = (EffectTrack) child;
                LegacyEffectElement legacyEffectElement = new LegacyEffectElement();
                effectGroup.addChild(legacyEffectElement);
                legacyEffectElement.setEffect(track.getEffect());
                legacyEffectElement.setInPoint(track.getInPoint());
                legacyEffectElement.setOutPoint(track.getOutPoint());
            }
        }

        doInvalidate();
    }

    private boolean hasTextLayer()
    {
        return null != textList && 0 < textList.length;
    }

    private void doSetTextList(TextTrack[] textList)
    {
        this.textList = textList;
        if (null == composition) {
            return; // not loaded
        }
        composition.setTextList(textList, shardMask);
        doInvalidate();
    }

    private boolean hasImageLayer()
    {
        return null != imageList && 0 < imageList.length;
    }

    private void doSetImageLayer(ImageTrack[] list)
    {
        this.imageList = list;
        if (null == composition) {
            return; // not loaded
        }
        composition.setImageLayer(list);
        doInvalidate();
    }

    private void doSetDrawing2D(Track drawing)
    {
        this.drawing2D = drawing;
        if (null == composition) {
            return; // not loaded
        }
        composition.setDrawing2D(drawing);
        doInvalidate();
    }

    private DefaultSkinBeautifierTrack skinBeautifierTrack;

    private void doUpdateBeautyData(DefaultSkinBeautifierTrack beautifierTrack)
    {
        this.skinBeautifierTrack = beautifierTrack;
        if (null == composition) {
            return; // not loaded
        }
        // A null track passes null, which also hides the combined beautifier and shaper element.
        float[] parameterSet = null != skinBeautifierTrack ? skinBeautifierTrack.getParameterSet() : null;
        composition.setBeautifierParameterSet(parameterSet);
    }

    private DefaultFaceShaperTrack faceShaperTrack;

    private void doUpdateShapeData(DefaultFaceShaperTrack faceShaperTrack)
    {
        this.faceShaperTrack = faceShaperTrack;
        if (null == composition) {
            return; // not loaded
        }
        float[] parameterSet = null != this.faceShaperTrack ? this.faceShaperTrack.getShapeData() : null;
        composition.setShaperParameterSet(parameterSet);
    }

    private void doSetFilterRes(FilterTrack track)
    {
        this.filterTrack = track;
        if (null == composition) {
            return; // not loaded
        }

        String s = track != null ? track.getColorPalettePath() : null;
        // Without a filter the palette path is null and the weight defaults to 1.
        float f = track != null ? track.getWeight() : 1;
        composition.setColorPalettePath(s, f);
        doInvalidate();
    }

    private String stickerDir;

    private void doSetStickerRes(String path)
    {
        this.stickerDir = path;
        try {
            guardedSetStickerRes(path);
        } catch (Throwable ex) {
            TrackerFactory.newTracker().sendError(0, ex);
        }
    }

    private void guardedSetStickerRes(String path) throws Exception
    {
        if (composition == null) {
            return;
        }

        final StickerRes1 sticker;
        if (null != path) {
            final File documentFile = new File(path);
            sticker = (StickerRes1) StickerDocuments.parse(documentFile);
        }
        else {
            sticker = null;
        }
        composition.setSticker(sticker);
    }

    protected void doRelease()
    {
        if (null == stage) {
            return;
        }

        if (null != draw2D) {
            draw2D.close();
            draw2D = null;
        }

        stage.release();
        stage = null;

        framebufferCache.close();

        composition.release();
        composition = null;

        for (final AbstractExtension extension : extensions) {
            extension.onDestroy();
        }

        messageQueue.release();
        messageQueue = null;

        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException ex) {
            tracker.sendError(ex);
        }
    }

    private void doClose()
    {
        for (final AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }

    @Override
    public final void onReady(Stage stage)
    {
        doScheduleLayoutChecked();
    }

    @Override
    public void onRendered(Stage stage)
    {
    }

    /**
     * Scene graph in draw order: master video, effect group, drawing, combined beautifier and
     * shaper, color palette, followed by any text lines and images appended later.
     */
    static class NativeComposition
    {
        private static final String TAG = "Composition";

        /**
         * Starts at 1x1 so text layout before the first resize yields unscaled fractions rather
         * than zero.
         */
        private int canvasWidth = 1;
        private int canvasHeight = 1;

        final SceneElement scene;

        final TextRasterizer textRasterizer = new TextRasterizer();
        final ArrayList<TextLineElement> textLineElements = new ArrayList<TextLineElement>();
        final ArrayList<TextureElement> imageElements = new ArrayList<TextureElement>();

        final GroupElement effectGroup;

        final DrawingElement drawingElement;
        final TextureElement masterVideoElement;

        private final ShaderEffectElement combinedBeautifierShaper;
        private final ColorPaletteElement colorPalette;

        static {
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }

        NativeComposition(AssetManager assets)
        {
            masterVideoElement = new TextureElement();
            masterVideoElement.setAlpha(Float.NaN);

            scene = new SceneElement();
            scene.appendChild(masterVideoElement);

            effectGroup = new GroupElement();
            scene.appendChild(effectGroup);

            drawingElement = new DrawingElement();
            scene.appendChild(drawingElement);

            combinedBeautifierShaper = new ShaderEffectElement();
            combinedBeautifierShaper.setEffect(new BeautifierShaperEffect(assets));
            scene.appendChild(combinedBeautifierShaper);

            colorPalette = new ColorPaletteElement();
            scene.appendChild(colorPalette);

            masterVideoElement.setAlpha(Float.NaN);
        }

        public void setCanvasSize(int width, int height)
        {
            canvasWidth = width;
            canvasHeight = height;

            drawingElement.setLayerSize(width, height);
        }

        public void setTextList(TextTrack[] textList, int matchBits)
        {
            for (final TextLineElement element : textLineElements) {
                scene.removeChild(element);
            }
            textLineElements.clear();

            if (null == textList) {
                return;
            }

            for (final TextTrack textTrack : textList) {
                // A track is skipped when it shares no bit with the mask, e.g. track mask 2 with
                // mask 1 is skipped, while mask -1 keeps every track whose mask is non-zero.
                if (0 == (textTrack.getShardMask() & matchBits)) {
                    Log.fv(TAG, "ignored masked TextElement: %s", textTrack.getName());
                    continue;
                }

                final TextLineElement element = new TextLineElement(textRasterizer);
                element.setText(textTrack.getText());
                element.setTextStyle(textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
                scene.appendChild(element);
                element.setInPoint(textTrack.getInPoint());
                element.setOutPoint(textTrack.getOutPoint());
                // Layout values are fractions of the canvas, e.g. left 0.1 on a 720-wide canvas
                // puts the left edge at 72.
                element.setLayout(
                        textTrack.getLeftValue() * canvasWidth, textTrack.getTopValue() * canvasHeight,
                        textTrack.getRightValue() * canvasWidth, textTrack.getBottomValue() * canvasHeight
                );

                textLineElements.add(element);
            }
        }

        public void setImageLayer(ImageTrack[] imageList)
        {
            for (final TextureElement element : imageElements) {
                scene.removeChild(element);
            }
            imageElements.clear();

            if (null == imageList) {
                return;
            }

            for (final ImageTrack imageTrack : imageList) {
                final String path = imageTrack.getPath();
                // Tracks with a null or empty path are skipped and get no element.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                final TextureElement element = new TextureElement();
                scene.appendChild(element);
                element.setBitmapPath(path);
                element.setSize(imageTrack.getWidth(), imageTrack.getHeight());
                element.setPosition(imageTrack.getPositionX(), imageTrack.getPositionY());

                imageElements.add(element);
            }
        }

        public void setDrawing2D(com.taobao.tixel.dom.nle.Track track)
        {
            drawingElement.setDrawing(track);
            // The drawing is visible exactly when a track is set.
            drawingElement.setVisible(null != track);
        }

        public void release()
        {
            scene.release();
        }

        public void setBeautifierParameterSet(@Nullable float[] parameterSet)
        {
            ((BeautifierShaperEffect) combinedBeautifierShaper.getEffect()).setBeautifierParameterSet(parameterSet);
            // Only beautifier parameters control visibility; shaper parameters alone do not make
            // the element visible.
            combinedBeautifierShaper.setVisible(null != parameterSet);
        }

        public void setShaperParameterSet(@Nullable float[] parameterSet)
        {
            ((BeautifierShaperEffect) combinedBeautifierShaper.getEffect()).setShaperParameterSet(parameterSet);
        }

        public void setColorPalettePath(String path, float weight)
        {
            // The palette is always described with the default 64 description whatever the path.
            final ColorPaletteDescription paletteDesc = ContentCompat.getDefaultColorPaletteDescription64();
            colorPalette.setColorPalettePath(path, paletteDesc);
            colorPalette.setWeight(weight);
        }

        public void setSticker(StickerRes1 sticker)
        {
        }
    }

    /**
     * Host view of this compositor given to every extension; it exposes shared services and lets
     * extensions set outputs, inputs and frame scheduling.
     */
    private class ExtensionHostImpl extends ExtensionHost
    {
        @Override
        public Context getContext()
        {
            return context;
        }

        @Override
        public DefaultCommandQueue getCommandQueue()
        {
            return commandQueue;
        }

        @Override
        public BitmapLoader getBitmapLoader()
        {
            return bitmapLoader;
        }

        @Override
        public Tracker getTracker()
        {
            return tracker;
        }

        @Override
        public void setCanvasSize(int width, int height)
        {
            doSetCanvasSize(width, height);
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int width, int height, int layer)
        {
        }

        @Override
        public void setRenderOutput(
                @Nullable RenderOutput output,
                int width,
                int height
        )
        {
            // Must run on the command queue's handler thread. A null output also clears the
            // queue's current surface; a non-null one resizes the canvas to the given size.
            ThreadCompat.threadGuard(commandQueue.getHandler());
            currentOutput = output;
            if (null != currentOutput) {
                doSetCanvasSize(width, height);
            }
            else {
                commandQueue.setCurrentSurface(null);
            }
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink aeffectLink)
        {
        }

        @Override
        public void setCaptureOutput(
                TextureOutputLink texture
        )
        {
            ThreadCompat.threadGuard(commandQueue.getHandler());
            textureOutput = texture;
        }

        @Override
        public void setSourceImage(
                DeviceImageHost image
        )
        {
            // The source image must be set and ready before any frame can lay out.
            sourceImage = image;
        }

        @Override
        public void setVisionData(
                DataHost data
        )
        {
            // Optional vision data; when present, layout also waits for it to be ready.
            sourceData = data;
        }

        @Override
        public void setOutputScreenView(FrameLayout frameLayout) {
        }

        @Override
        public void setOutputRect(int x, int y, int width, int height) {
        }

        @Override
        public void setScreenViewPort(int x, int y, int width, int height) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, int device, int which, int x, int y) {
            return false;
        }

        @Override
        public void setYuvData(ByteBuffer y, ByteBuffer cb, ByteBuffer cr, int width, int height, int ystride, int cstride, int rstride) {
        }

        @Override
        public void startSmartSceneDetect(int frequency, int frames, int threshold, ISmartSceneDetectListener listener) {
        }

        @Override
        public void stopSmartSceneDetect() {
        }

        @Override
        public void notifyProgress()
        {
            // An extension calls this when its data has progressed, retrying a stalled layout.
            doScheduleLayoutChecked();
        }

        @Override
        public boolean hasPendingFrame()
        {
            return FRAME_STATE_IDLE != frameState;
        }

        @Override
        public long getScheduleInTimestamp()
        {
            return scheduleData.inTimestamp;
        }

        @Override
        public float getScheduleOutTimestamp()
        {
            return scheduleData.outTimestamp;
        }

        @Override
        public boolean scheduleFrame(ScheduleData data)
        {
            boolean result = true;

            if (FRAME_STATE_IDLE != frameState) {
                return false;
            }

            scheduleData.outTimestamp = data.outTimestamp;
            scheduleData.inTimestamp = data.inTimestamp;

            doEnterFrameChecked();
            return result;
        }

        @Override
        public void alogrithmCalculation(int index, boolean enabled)
        {
        }

        @Override
        public void clculationFrameInterval(int index, int msec)
        {
        }

        @Override
        public void setAlgorithmOutput(
                AlgorithmOutputLink algorithmOutput
        )
        {
        }
    }

    private static BitmapLoader getBitmapLoader()
    {
        try {
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable ex) {
            return DefaultBitmapLoader.getInstance();
        }
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }
}
