/*
 * Composites each camera or video frame through up to four GL passes: skin and face beautifying
 * with stickers, stage effects and overlays, a color-palette filter, and a final draw onto the
 * output surface. Callers on any thread describe content through notifyContentChanged and the
 * setters, which snapshot project data and post work to the command queue. The posted tasks cache
 * the data in fields, so doInitialize can replay it into freshly built GL objects. A small
 * frame-state machine moves each frame from enter to layout to render. Layout can stall until the
 * source image and stage report ready, and the stage's onReady callback or an extension's
 * notifyProgress resumes it.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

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
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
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

import static android.opengl.GLES20.GL_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_UNSIGNED_BYTE;

/**
 * Acts as its own Stage callback, so stage readiness feeds back into the frame-state machine
 * through onReady.
 */
final public class LegacyCompositorImpl extends AbstractCompositor implements Stage.Callback {
    private static final String TAG = "LegacyCompositor";

    /**
     * The single host object that every extension's factory receives, giving extensions access to
     * the compositor's queue, loader, tracker, output targets and frame scheduling.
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
            // Takes effect right away on the calling thread instead of being queued, so it also
            // re-applies the text list and can start a frame.
            doSetCanvasSize(width, height);
        }

        @Override
        public void setRenderOutput(RenderOutput output, int width, int height) {
            // ThreadCompat.threadGuard is handed the command queue's handler, so this setter
            // belongs on that handler's thread, like the rendering code that reads currentOutput.
            ThreadCompat.threadGuard(commandQueue.getHandler());
            currentOutput = output;
            if (currentOutput == null) {
                // With no output, the queue's current surface is cleared as well. A later
                // onBeginRender sets it back from currentOutput.
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setCaptureOutput(TextureOutputLink captureOutput) {
            ThreadCompat.threadGuard(commandQueue.getHandler());
            textureOutput = captureOutput;
        }

        @Override
        public void setSourceImage(DeviceImageHost host) {
            // The source image is required by both doLayout and doRender. Until an extension
            // supplies one, every layout attempt fails and the frame stalls.
            sourceImage = host;
        }

        @Override
        public void notifyProgress() {
            // Only valid while a frame is stalled in layout. In any other state
            // doScheduleLayoutChecked logs and ignores the call.
            doScheduleLayoutChecked();
        }

        @Override
        public boolean hasPendingFrame() {
            // True from the moment a frame is scheduled until doLayoutChecked finishes rendering
            // it, and also while layout is stalled.
            return frameState != FRAME_STATE_IDLE;
        }

        @Override
        public long getScheduleInTimestamp() {
            return scheduleData.inTimestamp;
        }

        @Override
        public float getScheduleOutTimestamp() {
            return scheduleData.outTimestamp;
        }

        @Override
        public boolean scheduleFrame(ScheduleData data) {
            // At most one frame is in flight. A second request is rejected rather than queued, and
            // the caller must try again once hasPendingFrame turns false.
            if (frameState != FRAME_STATE_IDLE) {
                return false;
            }
            // The timestamps are copied into the compositor's own ScheduleData so the caller may
            // reuse its object. doLayout and doRender read outTimestamp later on the queue.
            scheduleData.outTimestamp = data.outTimestamp;
            scheduleData.inTimestamp = data.inTimestamp;
            doEnterFrameChecked();
            return true;
        }

        @Override
        public void clculationFrameInterval(int width, int height) {
        }

        @Override
        public void alogrithmCalculation(int type, boolean enable) {
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink output) {
        }

        @Override
        public void setOutputScreenView(FrameLayout frameLayout) {
        }

        @Override
        public void setOutputRect(int width, int height, int dW, int dH) {
        }

        @Override
        public void setScreenViewPort(int x, int y, int width, int height) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent, int width, int height, int x, int y) {
            return false;
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink outputLink) {
        }

        @Override
        public void setRenderOutput(RenderOutput renderOutput, int mode, int width, int height) {
            // Behaves like the three-argument setRenderOutput. The mode argument is not read here.
            ThreadCompat.threadGuard(commandQueue.getHandler());
            currentOutput = renderOutput;
            if (currentOutput == null) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setYuvData(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData, int width, int height, int yRowStride, int uRowStride, int vRowStride) {

        }

        @Override
        public void startSmartSceneDetect(int period, int threshold, int mode, ISmartSceneDetectListener sceneDetectListener) {

        }

        @Override
        public void stopSmartSceneDetect() {
        }

        @Override
        public void setVisionData(DataHost dataHost) {
        }
    }

    public LegacyCompositorImpl(
        Context context,
        DefaultCommandQueue commandQueue,
        TypefaceResolver typefaceResolver,
        int policySet, CompositorStatistics statistics, CompositorTracker compositorTracker) {
        // The constructor only wires up collaborators. No GL object is created until ensureStage
        // runs with a current EGL context.
        this.context = context;
        this.commandQueue = commandQueue;
        this.context = context;
        this.typefaceResolver = typefaceResolver;
        mPolicySet = policySet;
        this.tracker = TrackerFactory.newTracker();
        bitmapLoader = getBitmapLoader();
        this.statistics = statistics;
        mCompositorTracker = compositorTracker;
        // When the compositor tracker is also a Tracker, it is chained after the internal tracker,
        // so errors reported through tracker are passed on to it as well.
        if (mCompositorTracker != null) {
            if (mCompositorTracker instanceof Tracker) {
                tracker.setNext((Tracker) mCompositorTracker);
            }
        }
    }

    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        // Every factory receives the same shared extensionHost. Extensions get onCreate only
        // inside doInitialize, so one added while the stage already exists waits for the next
        // initialization.
        T extension = factory.create(extensionHost);
        this.extensions.add(extension);
        return extension;
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> klass) {
        // Returns the first registered extension that is an instance of klass, in insertion order,
        // or null when none matches.
        for (Extension extension : extensions) {
            if (klass.isInstance(extension)) {
                return klass.cast(extension);
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        // Pausing tears down every GL resource on the queue thread. onResume rebuilds them from
        // the cached fields.
        enqueueTask(this::doRelease);
    }

    @Override
    public void onResume() {
        enqueueTask(this::ensureStage);
    }

    @Override
    public void close() {
        // Closing releases and forgets the extensions. It leaves the stage to onPause or
        // unrealize.
        enqueueTask(() -> doClose());
    }

    private void notifyEffectChanged(Project project) {
        // The project is read on the caller's thread with the current shardMask. Only the
        // resulting snapshot crosses to the queue thread.
        TrackGroup egt = ProjectCompat.getEffectTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEffectTrack(egt);
                if (null != mCompositorTracker) {
                    // The tracker is told of an effect track only when the group actually has
                    // children. An empty or null group still replaces the current effects.
                    if (null != egt && egt.hasChildNodes()) {
                        mCompositorTracker.onAddEffectTrack();
                    }
                }
            }
        });
    }

    private void notifyTextChanged(Project project) {
        // Text tracks are read without the shard mask here. Filtering by shardMask happens later
        // in composition.setTextList.
        TextTrack[] textList = ProjectCompat.getTextTrackArray(project.getDocument());
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetTextList(textList);
                if (null != mCompositorTracker) {
                    if (null != textList && textList.length != 0) {
                        mCompositorTracker.onAddCaption();
                    }
                }
            }
        });
    }

    private void notifyImageChanged(final Project project) {
        ImageTrack[] imageList = ProjectCompat.getImageTrackList(project, shardMask);
        enqueueTask(() -> doSetImageLayer(imageList));
    }

    private void notifyDrawingChanged(final Project project) {
        Track track = ProjectCompat.cloneAnimationTrackGroup(project);
        enqueueTask(() -> doSetDrawing2D(track));
    }

    @Override
    public void notifyContentChanged(Project project, int mask) {
        // Each set bit posts its own task, in this order: filter 0x1, sticker 0x8, skin 0x2, face
        // 0x4, effect 0x80, text 0x40, image 0x100, drawing 0x400. A mask of 0x41, for example,
        // posts the filter update first and then the text update.
        if ((mask & 0x1) != 0) {
            notifyFilterChanged(project);
        }

        if ((mask & 0x8) != 0) {
            notifyStickerChanged(project);
        }

        if ((mask & 0x2) != 0) {
            notifySkinBeautifierChanged(project);
        }

        if ((mask & 0x4) != 0) {
            notifyFaceShaperChanged(project);
        }

        if ((mask & 0x80) != 0) {
            notifyEffectChanged(project);
        }

        if ((mask & 0x40) != 0) {
            notifyTextChanged(project);
        }

        if ((mask & 0x100) != 0) {
            notifyImageChanged(project);
        }

        if ((mask & 0x400) != 0) {
            notifyDrawingChanged(project);
        }
    }

    private void notifySkinBeautifierChanged(Project project) {
        // Finds the active skin-beautifier track under the document root, limited by the shard
        // mask. The result can be null, and it is passed on unchanged.
        DefaultSkinBeautifierTrack track = ProjectCompat.findActiveTrackByType(
            project.getDocument().getDocumentElement(), DefaultSkinBeautifierTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateBeautyData(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    private void notifyFaceShaperChanged(Project project) {
        DefaultFaceShaperTrack track = ProjectCompat.findActiveTrackByType(
            project.getDocument().getDocumentElement(), DefaultFaceShaperTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateShapeData(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    private void notifyFilterChanged(Project project) {
        FilterTrack res = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
        enqueueTask(() -> {
            // The tracker's onAddFilter fires on every filter update, including one that sets a
            // null filter.
            doSetFilterRes(res);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    private void notifyStickerChanged(Project project) {
        StickerTrack stickerTrack = ProjectCompat.getActiveStickerTrack(project, shardMask);
        // A null path, meaning no active sticker, reaches doSetStickerRes and clears the current
        // sticker.
        String stickerPath = stickerTrack != null ? stickerTrack.getPath() : null;

        enqueueTask(() -> {
            doSetStickerRes(stickerPath);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    @Override
    public void setVideoTransform(final int width, final int height, final int rotation, final boolean mirrored, final float[] transformMatrix) {
        final int videoWidth, videoHeight;
        // Quarter-turn rotations swap the axes. For example, 1920x1080 at rotation 90 becomes a
        // 1080x1920 video frame.
        if (rotation == 90 || rotation == 270) {
            videoWidth = height;
            videoHeight = width;
        } else {
            videoWidth = width;
            videoHeight = height;
        }
        setVideoFrame(videoWidth, videoHeight);
    }

    @Override
    public void setVideoFrame(final int width, final int height) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(width, height);
            }
        });
    }

    @Override
    public void setShardMask(int mask) {
        // An unchanged mask is a no-op, so no extra re-layout of text is queued.
        if (this.shardMask == mask) {
            return;
        }

        this.shardMask = mask;
        // Only the text list is rebuilt, because composition.setTextList applies shardMask itself.
        // The other tracks take the mask when the next notify call reads the project.
        enqueueTask(() -> doShardMaskChanged());
    }

    private void doShardMaskChanged() {
        doSetTextList(textList);
    }

    protected void enqueueTask(Runnable command) {
        commandQueue.enqueue(command);
    }

    @Override
    public void realize() {
        // Runs at once on the calling thread, so it only builds the stage if that thread has a
        // current EGL context.
        ensureStage();
    }

    @Override
    public void unrealize() {
        // Releases GL resources directly on the calling thread, unlike onPause, which posts the
        // release to the queue.
        doRelease();
    }

    @Override
    public void setRenderListener(IRenderListener callback) {

    }

    private void doSetCanvasSize(int width, int height) {
        // The size is stored even before initialization, so doInitialize can replay it when it
        // calls this method.
        surfaceWidth = width;
        surfaceHeight = height;
        if (null != stage) {
            stage.setSize(width, height);
        }
        if (null != composition) {
            composition.setCanvasSize(width, height);
        }
        if (null != surfaceTextureRender) {
            surfaceTextureRender.onSurfaceChanged(width, height);
        }
        if (null != sourceImage) {
            sourceImage.setImageSize(width, height);
        }

        // Re-applying the text list lets text lay out against the new canvas size. It also
        // invalidates the frame when the composition exists.
        doSetTextList(textList);
    }

    @Override
    public void setMaterialRenderListener(IMaterialRenderListener listener) {
    }

    @Override
    public void setBeautyEnable(boolean enable) {
    }

    @Override
    public void setCanvasPixelFormat(int format) {
        surfacePixelFormat = format;
    }

    private void doInvalidate() {
        // In passive mode, content changes do not start frames by themselves. Frames then come
        // only from scheduleFrame until setInvalidate clears the passive bit.
        if (isPassive()) {
            return;
        }
        doEnterFrameChecked();
    }

    protected void doEnterFrameChecked() {
        // The guard keeps a second change from queuing a duplicate frame while one is already in
        // flight.
        if (frameState != FRAME_STATE_IDLE) {
            return;
        }
        frameState = FRAME_STATE_ENTER;
        enqueueTask(() -> doEnterFrame());
    }

    private void doEnterFrame() {
        // Extensions see onFrameEnter before the layout attempt. The matching onFrameExit runs
        // only after a successful render, so a stalled frame stays entered.
        for (AbstractExtension extension : this.extensions) {
            extension.onFrameEnter();
        }
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        // The first layout of a frame advances stage time. Layouts resumed after a stall pass
        // false and keep the time already set.
        doLayoutChecked(true);
    }

    private void doLayoutChecked() {
        doLayoutChecked(false);
    }

    private void doLayoutChecked(boolean needAdavaceTime) {
        if (frameState != FRAME_STATE_LAYOUT_SCHEDULED) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }
        if (!doLayout(needAdavaceTime)) {
            // A layout that isn't ready leaves the frame stalled. notifyProgress or the stage's
            // onReady callback must reschedule it.
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }
        frameState = FRAME_STATE_READY;
        doRender();
        // The state returns to IDLE before onFrameExit, so an extension may schedule the next
        // frame from inside that callback.
        frameState = FRAME_STATE_IDLE;

        for (AbstractExtension extension : this.extensions) {
            extension.onFrameExit();
        }
    }

    private boolean doLayout(boolean needAdavaceTime) {
        // Every GL object created in doInitialize must exist. Before initialization, or after a
        // release, each frame stalls here.
        if (stage == null) {
            return false;
        }
        if (sourceImage == null) {
            return false;
        }
        if (composition == null) {
            return false;
        }
        if (stickerLayer == null) {
            return false;
        }

        if (needAdavaceTime) {
            final float currentTime = scheduleData.outTimestamp;
            stage.setTime(currentTime);

            if (stickerLayer != null) {
                // The sticker clock gets outTimestamp scaled by 1000 and truncated, so 1.5 becomes
                // 1500.
                stickerLayer.setCurrentTime((long) (currentTime * 1000));
            }
        }

        // Time is advanced before the readiness checks so that the stage and stickers can start
        // loading content for the new time, even on the call that returns false.
        if (!sourceImage.isReady()) {
            return false;
        }

        return stage.isReady();
    }

    private void doScheduleLayoutChecked() {
        if (frameState != FRAME_STATE_LAYOUT_STALLED) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }

        // The state is set right after posting, and the queued doLayoutChecked refuses to run
        // unless it finds LAYOUT_SCHEDULED.
        enqueueTask(() -> doLayoutChecked());
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    private RenderOutput currentOutput;
    protected TextureOutputLink textureOutput;

    private void onBeginRender() {
        // The output surface is made current and the array-buffer and framebuffer bindings are
        // reset to 0, so no binding left over from earlier GL work leaks into this frame's passes.
        commandQueue.setCurrentSurface(currentOutput);
        GLES20.glBindBuffer(GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GL_FRAMEBUFFER, 0);
        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderEnd() {
        if (null != statistics) {
            statistics.onEndFrame();
        }
        if (null != mRenderListener) {
            // The listener receives the uptime in milliseconds at which the frame finished, not
            // the frame's media timestamp.
            final long ts = SystemClock.uptimeMillis();
            mRenderListener.onFrameRenderFinish(ts);
        }
    }

    private void onRenderProgress(int progress) {
        if (null != statistics) {
            statistics.onRenderProgress(progress);
        }
    }

    private void doRender() {
        if (stage == null) {
            return;
        }
        if (composition == null) {
            return;
        }
        if (sourceImage == null) {
            return;
        }
        // outTimestamp is scaled by 1e9 in float arithmetic for output and capture, so 1.5 becomes
        // 1500000000.
        long timestamp = (long) (scheduleData.outTimestamp * 1E9F);

        int flags = 0;
        onBeginRender();
        if (composition.skinBeautifier.enabled || composition.faceShaper.enabled) {
            flags |= PHASE_BIT_BEAUTIFIER;
        }
        // An active sticker needs the beautifier pass too, because stickers are drawn inside
        // doRenderStickerBeautifier.
        if (stickerLayer.isActive()) {
            flags |= PHASE_BIT_BEAUTIFIER;
        }
        boolean hasDrawn = composition.drawingElement.getDrawing() != null;
        if (hasEffectTrack() || hasTextLayer() || hasImageLayer() || hasDrawn) {
            flags |= PHASE_BIT_EFFECTS;
        }
        if (hasFilter()) {
            flags |= PHASE_BIT_FILTER;
        }

        // Capture needs an off-screen texture holding the frame. Forcing the effects pass gives
        // one even when nothing would change the image.
        if (textureOutput != null && (flags & (PHASE_BIT_BEAUTIFIER | PHASE_BIT_EFFECTS | PHASE_BIT_FILTER)) == 0) {
            // special case:
            // no effects, just transfer the image
            // to capture target
            flags |= PHASE_BIT_EFFECTS;
        }

        if (-1 != surfacePixelFormat) {
            flags |= PHASE_BIT_OUTPUT;
        }
        if (textureOutput != null) {
            flags |= PHASE_BIT_OUTPUT;
        }

        // With nothing to do and no output, the beautifier pass alone draws the source straight
        // onto the surface, because depth then starts at 0.
        if (flags == 0) {
            flags |= PHASE_BIT_BEAUTIFIER;
        }
        // With output alone, an effects pass is added first, so the output pass draws the stage's
        // off-screen result instead of the raw source.
        if (flags == PHASE_BIT_OUTPUT) {
            flags |= PHASE_BIT_EFFECTS;
        }
        // Each set phase is one layer, and all but the last render off-screen. For example,
        // beautifier, filter and output (0xD) count 3 bits, giving depth 2: two textures, then the
        // surface pass.
        int layer = Integer.bitCount(flags) - 1;

        frameContext.width = surfaceWidth;
        frameContext.height = surfaceHeight;
        frameContext.commandQueue = commandQueue;
        frameContext.last = currentOutput;
        frameContext.timestamp = timestamp;
        frameContext.initialize(layer);
        // The frame starts from the source image and its texture matrix. The acquired reference is
        // released when the next layer replaces it or in finish.
        frameContext.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());

        if ((flags & PHASE_BIT_BEAUTIFIER) != 0) {
            frameContext.newLayer();
            doRenderStickerBeautifier(frameContext);
            frameContext.finishLayer();
        }
        onRenderProgress(0);
        onRenderProgress(1);
        if ((flags & PHASE_BIT_EFFECTS) != 0) {
            frameContext.newLayer();
            if (composition.masterVideoElement != null) {
                // The master video element samples whatever the previous layer produced. It gets
                // the source matrix only if the effects pass is the first to run, because
                // finishLayer clears inTransform.
                Texture videoTexture = frameContext.in.get();
                composition.masterVideoElement.setTexture(
                    videoTexture.target,
                    videoTexture.id,
                    frameContext.inTransform);
            }
            stage.render(frameContext.getOutName());
            frameContext.finishLayer();
        }
        onRenderProgress(2);
        if ((flags & PHASE_BIT_FILTER) != 0) {
            frameContext.newLayer();
            doRenderFilter(frameContext);
            frameContext.finishLayer();
        }

        // The framebuffer cache is reset once all off-screen passes that draw through it are done.
        framebufferCache.reset();
        if (textureOutput != null) {
            // The capture receives its own added reference, so the frame's later release of in
            // does not free the texture the capture still holds.
            AtomicRefCounted<Texture> capturedImage = frameContext.in.addRef();
            textureOutput.write(commandQueue, capturedImage, timestamp);
        }

        if ((flags & PHASE_BIT_OUTPUT) != 0) {
            // last layer, display on surface
            frameContext.newLayer();
            final Texture inputTexture = frameContext.in.get();

            final ByteBuffer parameterSet = draw2DParameterSet;
            Draw2DContext.setImage(parameterSet, inputTexture.target, surfaceWidth, surfaceHeight);
            // The source and destination rectangles both cover the whole surface. Only the output
            // layout mode passed to draw2D differs between the default format (-1) and format 25.
            if (-1 == surfacePixelFormat) {
                draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
            } else if (25 == surfacePixelFormat) {
                draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
            }
            Draw2DContext.setImageTexture(parameterSet, 0, inputTexture.id, Matrix4.IDENTITY);
            draw2D.doDrawImage(parameterSet);
            frameContext.finishLayer();
        }

        // DrawPass.doClear runs after the last pass, before the frame's references are released.
        DrawPass.doClear();
        onRenderProgress(3);

        // finish releases the last input reference, so in is null between frames.
        frameContext.finish();
        onRenderEnd();
    }

    /**
     * 美型&美颜
     */
    private void doRenderStickerBeautifier(FrameContext frameContext) {
        // The input texture's sampler is set to linear filtering, clamped to the edge, before it
        // is read.
        DrawPass.doUpdateSampler(frameContext.in.get(), Sampler.LINEAR_CLAMP_TO_EDGE);

        // unpack the frame context
        final int inTarget = frameContext.getInTarget();
        final int inName = frameContext.getInName();

        final int outTarget = frameContext.getOutTarget();
        int outName = frameContext.getOutName();

        // The default framebuffer (0) is used as is. A 2D texture is attached to a cached
        // framebuffer so the draw can target it. Any other target falls back to framebuffer 0.
        switch (outTarget) {
            case GL_FRAMEBUFFER:
                break;

            case GL_TEXTURE_2D:
                outName = framebufferCache.setColorBufferTexture2D(surfaceWidth, surfaceHeight, outName);
                break;

            default:
                outName = 0;
                break;
        }

        // The first argument is true in this pass and false in doRenderFilter. Both draw from the
        // current input into the chosen framebuffer using the source image's matrix and the
        // composition.
        surfaceTextureRender.draw(true,
            inTarget, inName, GL_FRAMEBUFFER, outName,
            sourceImage.getMatrix(), composition);

        // The target framebuffer is bound again so the sticker layer draws on top of the
        // beautified image in the same target.
        GLES20.glBindFramebuffer(GL_FRAMEBUFFER, outName);

        stickerLayer.doDraw();
        DrawPass.doClear();
    }

    private boolean hasFilter() {
        if (filterTrack == null) {
            return false;
        }

        // A filter track counts only when it has a non-empty palette path. A track without a
        // palette skips the filter pass altogether.
        String colorPalette = filterTrack.getColorPalettePath();
        if (TextUtils.isEmpty(colorPalette)) {
            return false;
        }

        return true;
    }

    private void doRenderFilter(final FrameContext frameContext) {
        // update sampler
        DrawPass.doUpdateSampler(frameContext.in.get(), Sampler.LINEAR_CLAMP_TO_EDGE);

        // unpack the frame context
        final int inTarget = frameContext.getInTarget();
        final int inName = frameContext.getInName();
        final int outTarget = frameContext.getOutTarget();
        int outName = frameContext.getOutName();

        // Output target resolution matches doRenderStickerBeautifier, except that no sticker
        // drawing follows.
        switch (outTarget) {
            case GL_FRAMEBUFFER:
                break;
            case GL_TEXTURE_2D:
                outName = framebufferCache.setColorBufferTexture2D(surfaceWidth, surfaceHeight, outName);
                break;
            default:
                outName = 0;
        }

        surfaceTextureRender.draw(false,
            inTarget, inName, GL_FRAMEBUFFER, outName,
            sourceImage.getMatrix(), composition);
    }

    protected void ensureStage() {
        // Initialization happens only when an EGL context is current on this thread, and only once
        // while a stage exists. Without a context the call does nothing.
        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            if (stage != null) {
                return;
            }

            doInitialize();
        }
    }

    private void doInitialize() {
        try {
            // If the device can't be acquired, the error is reported and stage stays null, so
            // every later layout stalls until the next successful ensureStage.
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException error) {
            this.tracker.sendError(error);
            return;
        }

        messageQueue = new MessageQueue();
        for (AbstractExtension extension : this.extensions) {
            extension.onCreate();
        }
        final AssetManager assetManager = context.getApplicationContext().getAssets();
        draw2D = new Draw2DContext(assetManager);
        draw2DParameterSet = Draw2DContext.createParameterSet();
        framebufferCache = new FramebufferCache();
        // The sticker layer must exist before the cached video size and sticker path are replayed
        // below, because both setters skip a null stickerLayer.
        stickerLayer = new StickerDisplayLayer(assetManager, bitmapLoader);
        stickerLayer.doCreate();
        stage = new Stage(messageQueue, context.getAssets());
        stage.setRenderer(1);
        stage.setCallback(this);
        composition = new BeautyComposition();
        composition.drawingElement.setTypefaceResolver(typefaceResolver);

        surfaceTextureRender = new SurfaceTextureRender(context);

        // set the state
        doSetCanvasSize(surfaceWidth, surfaceHeight);
        stage.setScene(composition.scene);
        doSetVideoTransform(videoWidth, videoHeight);
        doSetEffectTrack(effectTrack);
        doSetTextList(textList);
        doSetImageLayer(imageList);
        doSetStickerRes(stickerDir);
        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);
        stage.setTime(0);
    }

    private void doSetVideoTransform(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (stickerLayer != null) {
            // The face display matrix depends on the video size. It is set only when the sticker
            // layer exists, and the cached size is applied again in doInitialize.
            stickerLayer.setFaceDisplayMatrix(width, height);
        }
    }

    private boolean hasEffectTrack() {
        return effectTrack != null && effectTrack.hasChildNodes();
    }

    private void doSetEffectTrack(TrackGroup effectTrack) {
        this.effectTrack = effectTrack;
        if (composition == null) {
            return;
        }

        // The effect group is rebuilt from scratch on every update, with one element per child
        // track, each carrying the track's effect and its in and out points.
        GroupElement group = composition.effectGroup;
        group.removeChildren();
        if (effectTrack != null) {
            for (Node node : effectTrack.getChildNodes()) {
                // Every child of the effect group is cast to EffectTrack, so the group must hold
                // only effect tracks.
                EffectTrack track = (EffectTrack) node;
                LegacyEffectElement element = new LegacyEffectElement();
                group.addChild(element);
                element.setEffect(track.getEffect());
                element.setInPoint(track.getInPoint());
                element.setOutPoint(track.getOutPoint());
            }
        }

        doInvalidate();
    }

    private boolean hasTextLayer() {
        return textList != null && textList.length > 0;
    }

    private void doSetTextList(TextTrack[] textList) {
        // The field is set even without a composition, so doInitialize, doShardMaskChanged and
        // doSetCanvasSize can re-apply the latest list.
        this.textList = textList;
        if (composition == null) {
            return;
        }

        composition.setTextList(textList, shardMask);
        doInvalidate();
    }

    private boolean hasImageLayer() {
        return imageList != null && imageList.length > 0;
    }

    private void doSetImageLayer(ImageTrack[] imageList) {
        this.imageList = imageList;
        if (composition == null) {
            return;
        }

        composition.setImageLayer(imageList);
        doInvalidate();
    }

    private void doSetDrawing2D(Track drawing2D) {
        this.drawing2D = drawing2D;
        if (composition == null) {
            return;
        }

        composition.setDrawing2D(drawing2D);
        doInvalidate();
    }

    private void doUpdateBeautyData(DefaultSkinBeautifierTrack dataTrack) {
        this.skinBeautifierTrack = dataTrack;
        if (composition == null) {
            return;
        }

        // Beauty and shape updates don't call doInvalidate. The change appears on the next frame
        // something else triggers.
        composition.skinBeautifier.setBeautyData(skinBeautifierTrack);
    }

    private void doUpdateShapeData(DefaultFaceShaperTrack dataTrack) {
        this.faceShaperTrack = dataTrack;
        if (composition == null) {
            return;
        }
        composition.faceShaper.setShapeData(faceShaperTrack);
    }

    private void doSetFilterRes(FilterTrack filterRes) {
        this.filterTrack = filterRes;
        if (composition == null) {
            return;
        }

        String paletteDir = filterRes != null ? filterRes.getColorPalettePath() : null;
        // A null filter clears the palette and resets the weight to 1.
        float weight = filterRes != null ? filterRes.getWeight() : 1f;
        composition.colorFilter.setColorPalettePath(paletteDir);
        composition.colorFilter.setWeight(weight);
        doInvalidate();
    }

    private void doSetStickerRes(String stickerRes) {
        // The path is cached before parsing, so a sticker that fails to load is retried from the
        // cached path on the next doInitialize.
        this.stickerDir = stickerRes;
        try {
            guardedSetStickerRes(stickerRes);
        } catch (Throwable error) {
            // Parse or load failures are reported through a new tracker and swallowed, so a bad
            // sticker can't break the render queue.
            TrackerFactory.newTracker().sendError(0, error);
        }
    }

    private void guardedSetStickerRes(String stickerRes) throws Exception {
        if (stickerLayer != null) {
            StickerRes1 res = null;
            // A null path passes a null sticker to the layer, which removes the current one.
            if (stickerRes != null) {
                res = (StickerRes1) StickerDocuments.parse(new File(stickerRes));
            }
            stickerLayer.setSticker(res);
        }
    }

    protected void doRelease() {
        // Safe to call repeatedly. Without a stage there is nothing to release.
        if (stage == null) {
            return;
        }

        if (draw2D != null) {
            draw2D.close();
            draw2D = null;
        }
        stage.release();
        // Clearing stage lets ensureStage build everything again later.
        stage = null;

        framebufferCache.close();
        stickerLayer.close();

        composition.release();
        composition = null;

        if (surfaceTextureRender != null) {
            surfaceTextureRender.release();
            surfaceTextureRender = null;
        }
        // Extensions get onDestroy after the compositor's own GL objects are released and before
        // the device is released, mirroring onCreate in doInitialize.
        for (AbstractExtension extension : this.extensions) {
            extension.onDestroy();
        }

        messageQueue.release();
        messageQueue = null;
        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException error) {
            this.tracker.sendError(error);
        }
        // The frame render listener is dropped on release and must be set again after a later
        // initialization.
        mRenderListener = null;
    }

    private void doClose() {
        for (AbstractExtension extension : this.extensions) {
            extension.release();
        }
        this.extensions.clear();
    }

    private IFrameRenderListener mRenderListener;

    @Override
    public void setFrameRenderListener(IFrameRenderListener listener) {
        mRenderListener = listener;
    }

    @Override
    public final void onRendered(Stage stage) {

    }

    @Override
    public final void onReady(Stage stage) {
        // A stage that becomes ready while layout is stalled restarts layout. In any other state
        // the callback is ignored.
        if (FRAME_STATE_LAYOUT_STALLED == frameState) {
            doScheduleLayoutChecked();
        }
    }

    @Override
    public void setInvalidate() {
        // Clears the passive bit in the policy set so that content changes start frames through
        // doInvalidate.
        mPolicySet = CompositorPolicySupport.setNoPassive(mPolicySet);
    }

    private boolean isPassive() {
        return CompositorPolicySupport.isPassive(mPolicySet);
    }

    // falls back to the default loader if Phenix is unavailable
    private static BitmapLoader getBitmapLoader() {
        try {
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable error) {
            return DefaultBitmapLoader.getInstance();
        }
    }

    @Override
    public Composition0 getComposition() {
        // The compositor is its own composition view.
        return this;
    }

    private Context context;

    /**
     * Every state change and every GL call is funnelled through this queue's thread. It also owns
     * the device and the current surface.
     */
    protected final DefaultCommandQueue commandQueue;

    private final BitmapLoader bitmapLoader;

    private final TypefaceResolver typefaceResolver;

    private final Tracker tracker;

    private TrackGroup effectTrack = null;

    /**
     * Each cached track field keeps the latest content, even while no composition exists, so it
     * can be replayed into new GL objects.
     */
    private TextTrack[] textList;

    private ImageTrack[] imageList;

    private DefaultSkinBeautifierTrack skinBeautifierTrack;

    private DefaultFaceShaperTrack faceShaperTrack;

    protected FilterTrack filterTrack;

    private String stickerDir;

    protected int surfaceWidth;

    protected int surfaceHeight;

    /**
     * -1 means no explicit pixel format. Any other value forces an output pass.
     */
    private int surfacePixelFormat = -1;

    private int videoWidth;

    private int videoHeight;

    /**
     * stage, composition, stickerLayer and the other GL objects exist only between doInitialize
     * and doRelease.
     */
    protected Stage stage;

    private DeviceImageHost sourceImage;

    protected BeautyComposition composition;

    private Track drawing2D;

    private SurfaceTextureRender surfaceTextureRender;

    private Draw2DContext draw2D;

    private ByteBuffer draw2DParameterSet;

    protected FramebufferCache framebufferCache;

    protected StickerDisplayLayer stickerLayer;

    private MessageQueue messageQueue;

    /**
     * The frame states run IDLE, ENTER, LAYOUT_SCHEDULED, then READY and back to IDLE, taking a
     * detour through LAYOUT_STALLED whenever layout is not ready.
     */
    private static final int FRAME_STATE_IDLE = 0;

    private static final int FRAME_STATE_ENTER = 2;

    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;

    private static final int FRAME_STATE_LAYOUT_STALLED = 4;

    private static final int FRAME_STATE_READY = 5;

    private int frameState = FRAME_STATE_IDLE;

    private final ScheduleData scheduleData = new ScheduleData();

    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();

    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();

    /**
     * Volatile because setShardMask writes it from the caller's thread, while notify calls and the
     * queued text update read it. All bits are set by default.
     */
    private volatile int shardMask = ~0x0;

    /**
     * Each phase bit adds one render layer, and the number of set bits decides how many layers go
     * off-screen.
     */
    private static final int PHASE_BIT_BEAUTIFIER = 0x1;

    private static final int PHASE_BIT_EFFECTS = 0x2;

    private static final int PHASE_BIT_FILTER = 0x4;

    private static final int PHASE_BIT_OUTPUT = 0x8;

    /**
     * One frame context is reused for every frame. initialize resets only the depth, and other
     * fields are overwritten before use.
     */
    private final FrameContext frameContext = new FrameContext();

    private CompositorStatistics statistics;

    private CompositorTracker mCompositorTracker;

    private int mPolicySet;

    /**
     * Chains render passes: each off-screen layer's output becomes the next layer's input, and the
     * final layer draws onto the surface given in last.
     */
    private static class FrameContext {
        /**
         * Counts the layers left before the surface pass. newLayer renders off-screen while depth
         * is above 0.
         */
        int depth;

        int width;

        int height;

        DefaultCommandQueue commandQueue;

        RenderOutput last;

        long timestamp;

        AtomicRefCounted<Texture> in;

        AtomicRefCounted<Texture> out;

        float[] inTransform;

        public void initialize(int depth) {
            this.depth = depth;
        }

        void newLayer() {
            if (depth > 0) {
                // off screen rendering
                Texture image = GlUtil.createTexture2D(width, height, GL_RGBA, GL_UNSIGNED_BYTE);
                out = new AtomicRefCounted<>(image, Texture.RECYCLER);
            } else {
                // final pass
                commandQueue.setCurrentSurface(last);
                GLES20.glBindFramebuffer(GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GL_COLOR_BUFFER_BIT);
            }

            // next layer
            --depth;
        }

        void finishLayer() {
            // An off-screen result becomes the next input, and setIn drops the previous input's
            // reference. After the surface pass, out is null, so the surface is committed with the
            // frame timestamp instead.
            if (out != null) {
                // The transform becomes null, since off-screen results need no texture matrix.
                setIn(out, null);
                out = null;
            } else {
                if (last != null) {
                    last.setTimestamp(timestamp);
                    commandQueue.commit(last);
                }
            }
        }

        public void finish() {
            clearIn();
        }

        private void clearIn() {
            // Releasing the reference and nulling the field keeps a second call from releasing it
            // twice.
            if (in != null) {
                in.release();
                in = null;
            }
        }

        public void setIn(AtomicRefCounted<Texture> in, float[] inTransform) {
            // The old input is always released before the new one is stored. Callers hand over
            // their own reference.
            clearIn();
            this.in = in;
            this.inTransform = inTransform;
        }

        public int getInTarget() {
            // Requires an input, which setIn supplies at the start of each frame.
            return in.get().target;
        }

        public int getInName() {
            return in.get().id;
        }

        public int getOutTarget() {
            // With no off-screen texture, the target is reported as the framebuffer with name 0,
            // which is the default framebuffer of the current surface.
            return out != null ? out.get().target : GL_FRAMEBUFFER;
        }

        public int getOutName() {
            return out != null ? out.get().id : 0;
        }

        /**
         * check if this is the last layer.
         */
        public boolean isLast() {
            // True when the next newLayer call will render to the surface rather than to a
            // texture.
            return depth == 0;
        }
    }

    static {
        // Runs once when the class loads, before any instance is built.
        EngineModule.initialize();
    }
}
