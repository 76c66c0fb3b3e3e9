/*
 * Renders a source video texture through a scene graph and then onto an output surface, one frame
 * at a time, using a small frame-state machine. Extensions receive a shared host object that lets
 * them set the source image, render output, capture output and canvas size, and request frames
 * through scheduleFrame. A frame goes from idle to enter (each extension's onFrameEnter) and then
 * to layout. Layout may stall until notifyProgress or Stage.onReady resumes it; it then renders,
 * returns to idle and calls onFrameExit. GL-backed members exist only between doInitialize,
 * reached through ensureStage when an EGL context is current, and doRelease; FrameContext chains
 * render layers so each layer's texture feeds the next.
 */
package com.taobao.taopai.stage;

import android.view.MotionEvent;

import android.widget.FrameLayout;

import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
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
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class BasicCompositorImpl extends AbstractCompositor implements Stage.Callback {
    private static final String TAG = "LegacyCompositor";
    /**
     * Bits selecting which passes doRender runs: the scene-graph effects pass and the final draw
     * to the output surface.
     */
    private static final int PHASE_BIT_EFFECTS = 0x02;
    private static final int PHASE_BIT_OUTPUT = 0x08;
    /**
     * Frame states go IDLE, ENTER, LAYOUT_SCHEDULED, then either LAYOUT_STALLED (waiting) or
     * READY, and back to IDLE after rendering; only IDLE accepts a new frame.
     */
    private static final int FRAME_STATE_IDLE = 0x00;
    private static final int FRAME_STATE_ENTER = 0x02;
    /**
     * The frame layout/content is scheduled.
     */
    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 0x03;
    /**
     * Set when doLayout cannot proceed yet; only doScheduleLayoutChecked moves a frame out of this
     * state.
     */
    private static final int FRAME_STATE_LAYOUT_STALLED = 0x04;
    /**
     * The frame is ready
     */
    private static final int FRAME_STATE_READY = 0x05;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
        EngineModule.initialize();
    }

    /**
     * Scene root with a single texture child, which doRender points at the current input texture
     * on every frame.
     */
    static class BasicComposition {
        /**
         * The root node of the scene.
         */
        final SceneElement scene;

        /**
         * The master texture element, fed with the source image.
         */
        final TextureElement masterVideoElement;

        static {
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }

        BasicComposition() {
            scene = new SceneElement();
            masterVideoElement = new TextureElement();

            scene.appendChild(masterVideoElement);

            masterVideoElement.setAlpha(Float.NaN);
        }

        public void release() {
            scene.release();
        }
    }

    /**
     * All deferred work goes through this queue via enqueueTask, and it also tracks the surface
     * that rendering commits to.
     */
    protected final DefaultCommandQueue commandQueue;

    /**
     * The tracker.
     */
    private final Tracker tracker;

    /**
     * The Android {@link android.content.Context}
     */
    private final Context context;

    /**
     * The bitmap loader handed to extensions.
     */
    private final BitmapLoader bitmapLoader;

    /**
     * Non-null only between doInitialize and doRelease; ensureStage, doLayout, doRender and
     * doRelease use it as the initialized flag.
     */
    protected Stage stage;

    protected FramebufferCache framebufferCache;

    private MessageQueue messageQueue;

    private Draw2DContext draw2D;

    private ByteBuffer draw2DParameterSet;

    private final ExtensionHostImpl extensionHost;

    /**
     * Extensions. These can do more than exposing APIs.
     */
    private final ArrayList<AbstractExtension> extensions;

    private DeviceImageHost sourceImage;

    protected int facing;

    private int videoWidth;

    private int videoHeight;

    protected int videoRotation;

    private boolean videoMirrored;

    private float[] videoTransform;

    private RenderOutput currentOutput;

    protected BasicComposition composition;

    protected int surfaceWidth;

    protected int surfaceHeight;

    /**
     * -1 means no format was set; in that case only a capture output can add the output pass in
     * doRender.
     */
    private int surfacePixelFormat = -1;

    protected TextureOutputLink textureOutput;

    /**
     * Read by the extension host through hasPendingFrame and scheduleFrame, so extensions can tell
     * whether a frame is still in flight.
     */
    private int frameState = FRAME_STATE_IDLE;

    /**
     * Holds the timestamps of the last accepted scheduleFrame; outTimestamp goes to Stage.setTime
     * and is scaled by 1e9 into the long frame timestamp.
     */
    private final ScheduleData scheduleData = new ScheduleData();

    private final FrameContext frameContext;

    /**
     * No GL work happens here; the stage, drawing context and composition are built later by
     * ensureStage once a GL context is current.
     */
    public BasicCompositorImpl(Context context, DefaultCommandQueue commandQueue, boolean textureOnly) {
        extensionHost = new ExtensionHostImpl();
        extensions = new ArrayList<>();

        frameContext = new FrameContext();

        this.context = context;
        this.commandQueue = commandQueue;

        // try getting a tracker
        tracker = TrackerFactory.newTracker();

        // use Phenix if available, otherwise the default loader
        bitmapLoader = getBitmapLoader();
    }

    /**
     * Every extension gets the same host. The list keeps insertion order, which is the order of
     * their onCreate, onFrameEnter, onFrameExit and onDestroy callbacks.
     */
    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        T extension = factory.create(extensionHost);

        extensions.add(extension);

        return extension;
    }

    /**
     * Linear scan that returns the first registered extension that is an instance of the requested
     * type, or null if none matches.
     */
    @Override
    public <T extends Extension> T getExtension(Class<T> feature) {
        for (AbstractExtension extension : extensions) {
            if (feature.isInstance(extension)) {
                return feature.cast(extension);
            }
        }

        return null;
    }

    /**
     * Release runs on the command queue after any tasks already queued, so in-flight work finishes
     * against live resources.
     */
    @Override
    public void onPause() {
        enqueueTask(this::doRelease);
    }

    @Override
    public void onResume() {
        enqueueTask(this::ensureStage);
    }

    /**
     * Shorthand for an unrotated, unmirrored frame with no extra transform matrix.
     */
    @Override
    public void setVideoFrame(int width, int height) {
        setVideoTransform(width, height, 0, false, null);
    }

    @Override
    public void setVideoTransform(int width, int height, int rotation, boolean mirror, float[] transform) {
        // Arguments are captured and applied on the command queue, keeping the video fields in
        // step with rendering.
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(width, height, rotation, mirror, transform);
            }
        });
    }

    @Override
    public void setShardMask(int mask) {
        // not supported
    }

    protected void enqueueTask(Runnable task) {
        commandQueue.enqueue(task);
    }

    /**
     * Runs on the calling thread, unlike onResume; it does nothing unless that thread has a
     * current EGL context.
     */
    @Override
    public void realize() {
        ensureStage();
    }

    @Override
    public void unrealize() {
        doRelease();
    }

    /**
     * The size is stored even before initialization so that doInitialize can reapply it to a newly
     * created stage.
     */
    private void doSetCanvasSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        // notify the stage
        if (stage != null) {
            stage.setSize(surfaceWidth, surfaceHeight);
        }
        if (null != sourceImage) {
            sourceImage.setImageSize(surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Not queued; doRender reads the field on the next frame.
     */
    @Override
    public void setCanvasPixelFormat(int format) {
        this.surfacePixelFormat = format;
    }

    @Override
    public void close() {
    }

    /**
     * Stage callback that only resumes a stalled frame; in any other state doScheduleLayoutChecked
     * logs and ignores it.
     */
    @Override
    public final void onReady(Stage stage) {
        // resume the stalled layout
        doScheduleLayoutChecked();
    }

    /**
     * Keeps at most one frame in flight: the state leaves IDLE before the task is queued, so
     * repeat calls made before it runs are dropped.
     */
    protected void doEnterFrameChecked() {
        if (FRAME_STATE_IDLE != frameState) {
            return;
        }

        frameState = FRAME_STATE_ENTER;

        enqueueTask(this::doEnterFrame);
    }

    private void doEnterFrame() {
        // first, notify the extension that a new frame is started
        // on this step, any extension could push GL operation and async task request
        for (AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }

        // then, we check again, if we are ready for the next step
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        // doLayoutChecked accepts only LAYOUT_SCHEDULED, so the state must change before the call.
        doLayoutChecked();
    }

    /**
     * When layout succeeds the frame renders synchronously. State returns to IDLE before
     * onFrameExit, so an extension may schedule the next frame from inside that callback.
     */
    private void doLayoutChecked() {
        if (FRAME_STATE_LAYOUT_SCHEDULED != frameState) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        // if not ready, return
        if (!doLayout()) {
            // we should go here only if the frame has started
            // and relies on a async operation, finally calling
            // `notifyProgress` or it failed and should delay
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }

        // on this stage, no modification should be made on GL context
        frameState = FRAME_STATE_READY;

        doRender();

        // go to idle state
        frameState = FRAME_STATE_IDLE;

        // notify extensions
        for (AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }
    }

    /**
     * Returns false, which stalls the frame, until the stage, source image and composition exist
     * and the source image reports ready. For example, a frame scheduled before setSourceImage
     * waits until notifyProgress retries it.
     */
    private boolean doLayout() {
        if (stage == null) {
            // not initialized or released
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

        final float nowTime = scheduleData.outTimestamp;
        stage.setTime(nowTime);

        return true;
    }

    /**
     * The state switches to LAYOUT_SCHEDULED straight away, so a second notifyProgress before the
     * task runs is rejected by the guard instead of queueing layout twice.
     */
    private void doScheduleLayoutChecked() {
        // schedule the layout calculation
        if (FRAME_STATE_LAYOUT_STALLED != frameState) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }
        enqueueTask(this::doLayoutChecked);

        // update frame state
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    /**
     * Resets array-buffer and framebuffer bindings so the passes start from the default target,
     * whatever GL state extensions left behind.
     */
    private void onBeginRender() {
        // set current surface for the commit operation
        commandQueue.setCurrentSurface(currentOutput);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Picks the passes, then runs them as a FrameContext layer chain that starts from the source
     * image. Trace: with no capture output and format -1, bits are 0, raised to EFFECTS, and the
     * scene draws straight to the surface. With a capture output or a pixel format set, bits
     * become EFFECTS|OUTPUT (0x0A), so the scene renders to a texture that the output pass then
     * draws to the surface.
     */
    private void doRender() {
        if (stage == null || null == composition || null == sourceImage) {
            return;
        }

        // For example, an outTimestamp of 1.5 becomes 1500000000.
        long timestamp = (long) (scheduleData.outTimestamp * 1E9f);
        onBeginRender();

        int outputBits = 0;

        if (null != this.textureOutput) {
            outputBits = PHASE_BIT_EFFECTS;
        }

        if (-1 != surfacePixelFormat) {
            outputBits |= PHASE_BIT_OUTPUT;
        }

        if (null != this.textureOutput) {
            outputBits |= PHASE_BIT_OUTPUT;
        }

        // at least the effects phase runs
        if (0 == outputBits) {
            outputBits = PHASE_BIT_EFFECTS;
        }

        if (PHASE_BIT_OUTPUT == outputBits) {
            outputBits |= PHASE_BIT_EFFECTS;
        }

        // every phase but the last renders into an offscreen texture
        int effectCount = Integer.bitCount(outputBits) - 1;

        frameContext.width = surfaceWidth;
        frameContext.height = surfaceHeight;
        frameContext.commandQueue = commandQueue;
        frameContext.last = this.currentOutput;
        frameContext.timestamp = timestamp;
        frameContext.initialize(effectCount);

        // The context takes ownership of the acquired image reference; finish or the next setIn
        // releases it.
        frameContext.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());

        onRenderProgress(0);

        onRenderProgress(1);

        // 1. Render graphic scene
        if (0 != (outputBits & PHASE_BIT_EFFECTS)) {
            // create output texture
            frameContext.newLayer();

            // The input is read before finishLayer, because that call replaces the input with this
            // pass's output.
            Texture in = frameContext.in.get();

            // set the video texture
            composition.masterVideoElement.setTexture(in.target, in.id, frameContext.inTransform);

            // render graphic scene
            stage.render(frameContext.getOutName());

            // finalize and free the texture
            frameContext.finishLayer();
        }

        onRenderProgress(2);

        // reset the cache
        framebufferCache.reset();

        // 2. Render output graphics
        if (this.textureOutput != null) {
            // The extra reference keeps the texture valid for the capture link after
            // frameContext.finish releases its own reference.
            AtomicRefCounted<Texture> tex = frameContext.in.addRef();
            this.textureOutput.write(commandQueue, tex, timestamp);
        }

        if (0 != (outputBits & PHASE_BIT_OUTPUT)) {
            frameContext.newLayer();

            Texture in = frameContext.in.get();

            ByteBuffer parameters = this.draw2DParameterSet;
            Draw2DContext.setImage(parameters, in.target, surfaceWidth, surfaceHeight);

            // Format -1 sets output layout 1 with full-surface rectangles, and format 25 sets
            // layout 2; other values skip both the layout and the rectangle calls.
            int pixelFormat = this.surfacePixelFormat;
            if (-1 != pixelFormat) {
                if (25 == pixelFormat) {
                    draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
                    Draw2DContext.setSrcRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                    Draw2DContext.setDstRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                }
            } else {
                draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
            }

            Draw2DContext.setImageTexture(parameters, 0, in.id, Matrix4.IDENTITY);
            draw2D.doDrawImage(parameters);

            frameContext.finishLayer();
        }

        DrawPass.doClear();

        onRenderProgress(3);

        // Releases the last remaining input reference, which is either the source image or the
        // final offscreen texture.
        frameContext.finish();

        onRenderEnd();
    }

    /**
     * Does nothing without a current EGL context or when already initialized, so repeated onResume
     * calls do no harm.
     */
    protected void ensureStage() {
        // a valid EGL context must be active
        if (EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            return;
        }

        if (null != stage) {
            return;
        }

        doInitialize();
    }

    /**
     * The device is acquired first. If that throws, nothing else is built and stage stays null, so
     * a later ensureStage tries again. Canvas size and video transform are reapplied from the
     * stored fields, so values set before initialization take effect.
     */
    private void doInitialize() {
        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException ex) {
            // already released
            tracker.sendError(ex);

            return;
        }

        messageQueue = new MessageQueue();

        for (AbstractExtension extension : extensions) {
            extension.onCreate();
        }

        AssetManager assets = context.getApplicationContext().getAssets();

        draw2D = new Draw2DContext(assets);
        draw2DParameterSet = Draw2DContext.createParameterSet();
        framebufferCache = new FramebufferCache();

        stage = new Stage(messageQueue, context.getAssets());
        stage.setRenderer(1);
        stage.setCallback(this);

        // setup the bare scene
        composition = new BasicComposition();

        doSetCanvasSize(surfaceWidth, surfaceHeight);
        // set stage's scene and update the state
        stage.setScene(composition.scene);

        doSetVideoTransform(videoWidth, videoHeight, videoRotation, videoMirrored, videoTransform);

        stage.setTime(0);
    }

    /**
     * Only records the values; the one derived value is facing, which setCameraId sets to 1 when
     * mirrored and 0 otherwise.
     */
    private void doSetVideoTransform(int width, int height, int rotationDegrees, boolean mirrored, float[] transform) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = rotationDegrees;
        videoMirrored = mirrored;
        videoTransform = transform;

        setCameraId(mirrored);
    }

    /**
     * Undoes doInitialize, using stage == null as the already-released guard. Extensions get
     * onDestroy after the stage and composition are gone but before the message queue is released.
     * The final device release balances the acquire in doInitialize.
     */
    protected void doRelease() {
        if (stage == null) {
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

        for (AbstractExtension extension : extensions) {
            extension.onDestroy();
        }

        messageQueue.release();
        messageQueue = null;

        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException ex) {
            // already released before ?
            tracker.sendError(ex);
        }
    }

    private void setCameraId(boolean mirrored) {
        facing = mirrored ? 1 : 0;
    }

    /**
     * Catching Throwable also covers class-loading errors, so the default loader is used whenever
     * the PhenixBitmapLoader instance cannot be obtained.
     */
    private static BitmapLoader getBitmapLoader() {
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

    @Override
    public void notifyContentChanged(Project project, int content) {

    }

    private void onRenderProgress(int phase) {

    }

    private void onRenderEnd() {

    }

    @Override
    public void onRendered(Stage sender) {

    }

    /**
     * Per-frame layer chain. Each newLayer/finishLayer pair either renders into a fresh texture
     * that becomes the next input, or renders into the last surface and commits it.
     */
    private static class FrameContext {

        DefaultCommandQueue commandQueue;

        @Nullable
        RenderOutput last;

        /**
         * The screen width in pixels
         */
        int width;

        /**
         * The screen height in pixels
         */
        int height;

        /**
         * The number of offscreen layers left before the final one.
         */
        int depth;

        /**
         * The result from the last layer.
         */
        AtomicRefCounted<Texture> in;
        float inTransform[];

        /**
         * The render target for the current operation.
         */
        AtomicRefCounted<Texture> out;

        long timestamp;

        static {
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }

        public void initialize(int depth) {
            this.depth = depth;
        }

        /**
         * With depth 1, the first call creates a width by height RGBA texture (depth becomes 0),
         * and the second binds the last surface and clears it to transparent black (depth becomes
         * -1).
         */
        void newLayer() {
            if (0 < depth) {
                Texture texture = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
                out = new AtomicRefCounted<>(texture, Texture.RECYCLER);
            } else {
                commandQueue.setCurrentSurface(last);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }

            --depth;
        }

        /**
         * An offscreen result becomes the next input with a null transform, releasing the previous
         * input. Otherwise the pass drew to the surface, which is committed with the frame
         * timestamp.
         */
        void finishLayer() {
            if (null != out) {
                setIn(out, null);
                out = null;
            } else {
                if (null != this.last) {
                    this.last.setTimestamp(timestamp);
                    commandQueue.commit(this.last);
                }
            }
        }

        public void finish() {
            clearIn();
        }

        private void clearIn() {
            if (null != in) {
                in.release();
                in = null;
            }
        }

        /**
         * Takes ownership of the passed reference and releases any previous input first, so
         * exactly one input reference is held.
         */
        public void setIn(@PassRef AtomicRefCounted<Texture> texture, float[] transform) {
            clearIn();
            this.in = texture;
            this.inTransform = transform;
        }

        public int getInTarget() {
            return in.get().target;
        }

        public int getInName() {
            return in.get().id;
        }

        public int getOutTarget() {
            return null != out ? out.get().target : 0x8D40;
        }

        public int getOutName() {
            return null != out ? out.get().id : 0;
        }

        public boolean isLast() {
            return 0 == depth;
        }
    }

    /**
     * Gives extensions access to compositor state. The output-setting methods are limited to the
     * command queue's handler thread by ThreadCompat.threadGuard.
     */
    private class ExtensionHostImpl extends ExtensionHost {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return commandQueue;
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            return bitmapLoader;
        }

        @Override
        public Tracker getTracker() {
            return tracker;
        }

        @Override
        public void setCanvasSize(int width, int height) {
            doSetCanvasSize(width, height);
        }

        /**
         * A null output also clears the queue's current surface, while a non-null output resizes
         * the canvas to the given dimensions.
         */
        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int width, int height) {
            ThreadCompat.threadGuard(commandQueue.getHandler());

            currentOutput = output;
            if (null == currentOutput) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setCaptureOutput(TextureOutputLink output) {
            ThreadCompat.threadGuard(commandQueue.getHandler());

            BasicCompositorImpl.this.textureOutput = output;
        }

        @Override
        public void setSourceImage(DeviceImageHost image) {
            sourceImage = image;
        }

        /**
         * Lets an extension resume a frame that stalled in layout once its asynchronous work is
         * done.
         */
        @Override
        public void notifyProgress() {
            doScheduleLayoutChecked();
        }

        @Override
        public boolean hasPendingFrame() {
            return FRAME_STATE_IDLE != frameState;
        }

        @Override
        public long getScheduleInTimestamp() {
            return scheduleData.inTimestamp;
        }

        @Override
        public float getScheduleOutTimestamp() {
            return scheduleData.outTimestamp;
        }

        /**
         * Returns false while a frame is in flight, leaving the stored timestamps untouched;
         * otherwise it copies both timestamps and then starts the frame.
         */
        @Override
        public boolean scheduleFrame(ScheduleData spec) {
            if (FRAME_STATE_IDLE != frameState) {
                return false;
            }

            scheduleData.outTimestamp = spec.outTimestamp;
            scheduleData.inTimestamp = spec.inTimestamp;
            doEnterFrameChecked();

            return true;
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int width, int height, int pixelFormat) {

        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink algorithmOutputLink) {

        }

        @Override
        public void alogrithmCalculation(int calculation, boolean isAsync) {

        }

        @Override
        public void clculationFrameInterval(int start, int Interval) {

        }

        @Override
        public void setVisionData(DataHost dataHost) {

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
        public void setRenderStateOutput(RenderStateOutputLink renderStateOutputLink) {

        }
    }
}
