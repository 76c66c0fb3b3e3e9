/*
 * Drives a MediaChainEngine to composite camera or video frames with beauty, face shaping,
 * filters, stickers, effects, captions, drawing cards and editable materials. It publishes the
 * result to up to two RenderOutputs and an optional capture texture. Most public notify and set
 * methods read tracks from the Project on the caller's thread and enqueue do* tasks on the
 * DefaultCommandQueue. Those tasks store state and raise dirty flags, and the next frame applies
 * them to the engine. A frame starts from ExtensionHostImpl.scheduleFrame or an invalidate and
 * moves through a small state machine: enter, then layout (which stalls until the source image is
 * ready), then renderRace. renderRace creates the engine on first use, applies each dirty setting,
 * renders and commits. ensureStage and doRelease bracket the engine's life across pause and
 * resume, and doInitialize replays cached state for a new engine.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ali.alihadeviceevaluator.AliHardware;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.PixelBuffer;
import com.taobao.android.librace.StickerMaterial;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.android.librace.platform.RaceInitParam;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.tao.log.TLog;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionHelper;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.stage.racebiz.RaceBizCallbackHandler;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.stage.android.DocumentSnapshot;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Also serves as its own Composition0, since getComposition returns this, and as the
 * Stage.Callback whose onReady resumes a stalled layout.
 */
public final class LegacyCompositorRaceImpl extends AbstractCompositor implements Stage.Callback {

    static {
        // Runs once when the class loads, so the engine module is initialized before any instance
        // is constructed.
        EngineModule.initialize();
    }

    private static final String TAG = "LegacyCompositorImplRace";
    private static final String APP_EVENT = "AppEvent";

    /**
     * Kept so that a listener set before the engine exists is attached later in initRaceInstance.
     */
    private IVoiceListener mVoiceListener;

    /**
     * -1 means no volume has been set. setVolume stores only values from 0 to 100, and
     * checkInitVoiceVolume applies the stored value again to a newly created engine.
     */
    private int mVoiceVolume = -1;


    /**
     * Sticker of the editable material track that is in edit state. It is hidden in the main pass
     * and drawn alone into mRenderOutputs[1] by doRaceRenderSticker.
     */
    private StickerMaterial editSticker;


    private final Tracker tracker;
    private final BitmapLoader bitmapLoader;

    private Context context;
    private final DefaultCommandQueue commandQueue;
    private MediaChainEngine mediaChainEngine;

    private SkinBeautifierTrack mBeautyTrack;
    private FaceShaperTrack faceShaperTrack;
    private FilterTrack filterTrack;

    private StickerTrack mStickerTrack;

    /**
     * Set in doSetStickerRes. checkAndSetStickerRes reports the time elapsed from here until the
     * sticker material is applied.
     */
    private long mStickerStartTime;

    /**
     * Id of the OES texture last bound as engine input. When the source image returns a different
     * id, initRaceByOesTexture binds the input again.
     */
    private int mCurrentTextureId;
    /**
     * Set when the capture output link is cleared. Under the orientation-optimize flag, this makes
     * getOutputTexture remove the engine's out texture only once.
     */
    private boolean mIsNeedRemoveOutputTexture;

    private TextureOutputLink textureOutput;

    /**
     * Source of input frames in texture mode. doLayout waits for it to be ready, and renderTexture
     * uses its matrix.
     */
    private DeviceImageHost sourceImage;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private boolean videoMirrored;
    private float[] videoTransform;

    private int surfaceWidth;
    private int surfaceHeight;

    private MessageQueue messageQueue;


    /**
     * IDLE accepts a new frame. ENTER means doEnterFrame is queued. LAYOUT_SCHEDULED lets
     * doLayoutChecked run. LAYOUT_STALLED waits for notifyProgress or onReady. READY covers the
     * render itself.
     */
    private static final int FRAME_STATE_IDLE = 0;
    private static final int FRAME_STATE_ENTER = 2;
    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
    private static final int FRAME_STATE_LAYOUT_STALLED = 4;
    private static final int FRAME_STATE_READY = 5;

    /**
     * Returns to IDLE at the end of each completed frame. A stalled frame keeps it away from IDLE,
     * so scheduleFrame drops new frames until layout succeeds.
     */
    private int frameState = FRAME_STATE_IDLE;
    private TrackGroup effectTrack = null;
    private TrackGroup editableMaterialTrack = null;

    /**
     * Timestamps of the frame being rendered. outTimestamp is in seconds and is converted to
     * nanoseconds in renderRace.
     */
    private final ScheduleData scheduleData = new ScheduleData();

    private final TextRasterizer textRasterizer = new TextRasterizer();

    /**
     * Set when the beauty map contains type 11 under the HDR double-draw flag. doLayoutChecked
     * then invalidates once more after the frame.
     */
    private boolean dirtyDoubleDraw = false;
    private boolean dirtyBeautyData = false;
    private boolean dirtyShapeData = false;
    private boolean dirtyFilterRes = false;

    private boolean dirtyStickerRes = false;

    private boolean dirtyEditSticker = false;

    /**
     * Effect codes 401 to 403 map to engine effects 1 to 3 in checkAndSetEffect.
     */
    private static final int MAX_EFFECT_NUM = 3;

    /**
     * Engine bitmap names follow three patterns. Captions use name_ plus their 1-based list
     * position. Images use name_ plus their track name. Drawing cards use name_editablecard_ plus
     * their track name.
     */
    private static final String NAME_PREFIX = "name_";
    private static final String NAME_EDITABLECARD_PREFIX = "name_editablecard_";

    private int[] effectStage = new int[MAX_EFFECT_NUM];
    /**
     * Editable-material stickers keyed by track mask. getSticker builds them on first use, and
     * they are released when the editable material group changes or in doRelease.
     */
    private Map<String, StickerMaterial> stickerMap = new HashMap<>();

    private TextTrack[] textList;
    private ImageTrack[] imageList;
    private Track drawing2D;

    /**
     * A shared drawable and canvas that checkAndSetEditableCard reuses to rasterize each drawing
     * track into a fresh bitmap.
     */
    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
    private final Canvas canvas = new Canvas();

    private final TypefaceResolver typefaceResolver;

    private IRenderListener mRenderListener;

    private IFrameRenderListener mFrameRenderListener;

    private final ExtensionHostImpl extensionHost;
    /**
     * Extensions receive onCreate, onFrameEnter, onFrameExit, onDestroy and release calls from
     * this compositor as the stage and frames progress.
     */
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();

    /**
     * All bits are set by default, so every track passes the shard-mask test until setShardMask
     * narrows it. The field is volatile, so a write on one thread is seen by the notify methods
     * and by queued tasks.
     */
    private volatile int shardMask = ~0;
    private SmartSceneDetector mSmartSceneDetector;


    /**
     * Dispatches each set bit of change to its notify method in the fixed order below. Each notify
     * enqueues a task, so the tasks run on the command queue in the same order. For example,
     * change 0x41 enqueues the filter update and then the caption update.
     */
    @Override
    public void notifyContentChanged(Project project, int change) {
        if ((change & 1) != 0) {
            notifyFilterChanged(project);
        }

        if ((change & 8) != 0) {
            notifyStickerChanged(project);
        }

        if ((change & 0x4000) != 0) {
            notifyEditableMaterialChanged(project);
        }

        if ((change & 2) != 0) {
            notifySkinBeautifierChanged(project);
        }

        if ((change & 4) != 0) {
            notifyFaceShaperChanged(project);
        }

        if ((change & 0x80) != 0) {
            notifyEffectChanged(project);
        }

        if ((change & 0x40) != 0) {
            notifyTextChanged(project);
        }

        if ((change & 0x100) != 0) {
            notifyImageChanged(project);
        }

        if ((change & 0x400) != 0) {
            notifyDrawingChanged(project);
        }

        if ((change & 0x8000) != 0) {
            notifyCameraStateChanged(project);
        }


        // Under the snapshot policy, video size and side blur are read here on the calling thread
        // into a new DocumentSnapshot. The queued doUpdateScene then works from those values
        // rather than from the document.
        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
            final TixelDocument document = project.getDocument();
            final TrackGroup documentElement = document.getDocumentElement();
            final DocumentSnapshot cloned = new DocumentSnapshot();

            cloned.contentChangeMask = change;

            {
                DefaultVideoTrack videoTrack = ProjectCompat.findActiveTrackByType(documentElement, DefaultVideoTrack.class, shardMask);
                if (null != videoTrack) {
                    cloned.videoWidth = videoTrack.getContentWidth();
                    cloned.videoHeight = videoTrack.getContentHeight();
                    cloned.videoObjectFit = videoTrack.getObjectFit();
                }
                // When no video track provides a size (both values 0), the document's own width
                // and height are used for the fit-blur computation.
                if (cloned.videoWidth == 0 && cloned.videoHeight == 0) {
                    cloned.videoWidth = document.getWidth();
                    cloned.videoHeight = document.getHeight();
                }
            }

            {
                DefaultSideBlurEffectElement element = ProjectCompat.findActiveTrackByType(documentElement, DefaultSideBlurEffectElement.class, shardMask);
                if (null != element) {
                    cloned.sideBlur = true;
                    cloned.sideBlurRadius = element.getBlurRadius();
                    cloned.sideBlurObjectFit = element.getObjectFit();
                }
            }

            this.enqueueTask(() -> doUpdateScene(cloned));
        }

    }

    /**
     * Looks up the SkinBeautifierTrack among direct children without the shard mask, unlike the
     * other lookups here.
     */
    private void notifySkinBeautifierChanged(Project project) {
        final SkinBeautifierTrack track = ProjectCompat.getDirectChildTrackByType(project.getDocument().getDocumentElement(), SkinBeautifierTrack.class);
        enqueueTask(() -> {
            // A null track leaves the previous beauty state in place, because doUpdateBeautyData
            // returns early on null.
            doUpdateBeautyData(track);

            if (null != mCompositorTracker) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    private void notifyFaceShaperChanged(Project project) {
        final FaceShaperTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(), FaceShaperTrack.class, shardMask);
        this.enqueueTask(() -> {
            doUpdateShapeData(track);

            if (null != mCompositorTracker) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    private void notifyFilterChanged(Project project) {
        final FilterTrack track = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
        this.enqueueTask(() -> {
            doSetFilterRes(track);

            if (null != mCompositorTracker) {
                mCompositorTracker.onAddFilter();
            }
        });
    }


    private void notifyStickerChanged(Project project) {
        final StickerTrack track = ProjectCompat.getActiveStickerTrack(project, shardMask);
        // Written on the calling thread before the task runs. checkAndSetStickerRes reads it later
        // to report the tid of the applied sticker.
        mStickerTrack = track;
        final String path = (null != track) ? track.getPath() : null;

        this.enqueueTask(() -> {
            doSetStickerRes(path);

            if (null != mCompositorTracker) {
                mCompositorTracker.onAddSticker();
            }
        });

    }

    private void notifyEditableMaterialChanged(Project project) {
        final TrackGroup group = ProjectCompat.getEditableMaterialTrackGroup(project, shardMask);
        this.enqueueTask(new Runnable() {

            @Override
            public void run() {
                doSetEditableMaterialTrack(group);
                if (null != mCompositorTracker) {
                    if ((null != group) && group.hasChildNodes()) {
                        mCompositorTracker.onAddEditableMaterialTrack();
                    }
                }
            }

        });
    }

    private void notifyEffectChanged(Project project) {
        final TrackGroup group = ProjectCompat.getEffectTrackGroup(project, shardMask);
        this.enqueueTask(() -> {
            doSetEffectTrack(group);

            if (null != mCompositorTracker) {
                if ((null != group) && group.hasChildNodes()) {
                    mCompositorTracker.onAddEffectTrack();
                }
            }
        });
    }


    private void notifyTextChanged(Project project) {
        // The caption list is read without the shard mask. Masking is applied per track on each
        // frame in checkAndSetText.
        final TextTrack[] list = ProjectCompat.getTextTrackArray(project.getDocument());

        this.enqueueTask(new Runnable() {

            @Override
            public void run() {
                doSetTextList(list);

                if (null != mCompositorTracker) {
                    if ((null != list) && (list.length != 0)) {
                        mCompositorTracker.onAddCaption();
                    }
                }
            }

        });
    }

    private void notifyImageChanged(Project project) {
        final ImageTrack[] list = ProjectCompat.getImageTrackList(project, shardMask);
        this.enqueueTask(() -> doSetImageLayer(list));
    }

    private void notifyDrawingChanged(Project project) {
        final Track track = ProjectCompat.cloneAnimationTrackGroup(project);
        this.enqueueTask(() -> doSetDrawing2D(track));
    }

    /**
     * The camera state is read when the task runs, not when the notification arrives. Nothing is
     * sent before the engine exists, and states other than 0 and 1 send no event.
     */
    private void notifyCameraStateChanged(Project project) {
        this.enqueueTask(() -> {
            if (null == mediaChainEngine) {
                return;
            }
            if (project.getCameraState() == 0) {
                mediaChainEngine.setEnvVar(APP_EVENT, "RecordStart");
            } else if (project.getCameraState() == 1) {
                mediaChainEngine.setEnvVar(APP_EVENT, "RecordPause");
            }
        });
    }

    @Override
    public void setVideoFrame(int width, int height) {
        // Under the ignore-external-size policy the call is dropped. Otherwise the size is stored
        // with no rotation, no mirroring and no transform.
        if (CompositorPolicySupport.shouldIgnoreExternalVideoSize(mPolicySet)) {
            return;
        }
        this.setVideoTransform(width, height, 0, false, null);
    }

    @Override
    public void setVideoTransform(int width, int height, int rotation, boolean mirrored, float[] transform) {
        this.enqueueTask(() -> doSetVideoTransform(width, height, rotation, mirrored, transform));
    }


    /**
     * Repeating the current value returns early without queuing work. A new mask affects lookups
     * made by later notify calls, and through doShardMaskChanged it also affects captions already
     * on screen.
     */
    @Override
    public void setShardMask(int value) {
        if (shardMask == value) {
            return;
        }

        shardMask = value;
        enqueueTask(() -> {
            doShardMaskChanged();
        });
    }

    /**
     * Sets the same caption list again, which removes every caption bitmap. checkAndSetText then
     * rebuilds the bitmaps under the new mask on the next frame.
     */
    private void doShardMaskChanged() {
        if (null == mediaChainEngine) {
            return;
        }
        doSetTextList(textList);
    }

    /**
     * Most public entry points reach engine state only through tasks queued here. With no command
     * queue, the task is logged and dropped.
     */
    protected void enqueueTask(final Runnable command) {
        if (commandQueue == null) {
            Log.e(TAG, "enqueueTask commandQueue is null");
            return;
        }
        commandQueue.enqueue(command);
    }

    @Override
    public void realize() {
        ensureStage();
    }

    @Override
    public void unrealize() {
        doRelease();
    }

    /**
     * Records the surface size used by text layout, card bitmaps, output textures and touch
     * scaling, then passes the viewport to the engine if one exists.
     */
    private void doSetCanvasSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (mediaChainEngine != null) {
            mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
        }
        updateSizeChanged(width, height);
    }

    /**
     * Serves both canvas-size and screen-viewport changes. It resizes the source image, drops
     * caption bitmaps so they are laid out again at the new size, and applies the side-blur scene
     * again.
     */
    private void updateSizeChanged(int width, int height) {
        if (sourceImage != null) {
            sourceImage.setImageSize(width, height);
        }
        doSetTextList(textList);

        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
            doUpdateScene(mSnapshot);
        }
    }

    @Override
    public void onRendered(Stage stage) {

    }

    @Override
    public void setFrameRenderListener(IFrameRenderListener listener) {
        this.mFrameRenderListener = listener;
    }

    @Override
    public void setRenderListener(IRenderListener listener) {
        this.mRenderListener = listener;
    }

    @Override
    public void setMaterialRenderListener(IMaterialRenderListener listener) {

    }

    @Override
    public void setCanvasPixelFormat(int surfacePixelFormat) {
        this.surfacePixelFormat = surfacePixelFormat;
    }

    /**
     * Values outside 0 to 100 are ignored. Accepted values are stored on the queue thread so that
     * checkInitVoiceVolume can apply them again after engine creation.
     */
    public void setVolume(final int mVoiceVolume) {
        if (mVoiceVolume < 0 || mVoiceVolume > 100) {
            return;
        }

        this.enqueueTask(() -> {
            LegacyCompositorRaceImpl.this.mVoiceVolume = mVoiceVolume;
            if (null != mediaChainEngine) {
                mediaChainEngine.setEngineParam(2, String.valueOf(mVoiceVolume));
            }
        });
    }

    @Override
    public void setInvalidate() {
        mPolicySet = CompositorPolicySupport.setNoPassive(mPolicySet);
    }

    /**
     * State setters call this so that a change is rendered even when no frame is scheduled. It
     * does nothing in passive mode or while a frame is already in progress.
     */
    private void doInvalidate() {
        if (isPassive()) {
            return;
        }
        doEnterFrameChecked();
    }

    /**
     * Moves IDLE to ENTER and queues doEnterFrame. In any other state it returns, so at most one
     * frame is in flight.
     */
    protected void doEnterFrameChecked() {
        if (FRAME_STATE_IDLE != frameState) {
            return;
        }

        frameState = FRAME_STATE_ENTER;
        this.enqueueTask(() -> doEnterFrame());
    }

    /**
     * Runs on the queue. It notifies the extensions, then tries layout immediately.
     */
    private void doEnterFrame() {
        for (AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        doLayoutChecked();
    }

    /**
     * If layout fails, the frame stalls until notifyProgress or onReady queues it again. On
     * success it renders only when the surface size is nonzero, then returns to IDLE and calls
     * onFrameExit.
     */
    private void doLayoutChecked() {
        if (FRAME_STATE_LAYOUT_SCHEDULED != frameState) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        if (!doLayout()) {
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }

        frameState = FRAME_STATE_READY;

        if (surfaceWidth > 0 && surfaceHeight > 0) {
            onBeginRender();
            doRaceRender();
            onRenderEnd();
        }

        frameState = FRAME_STATE_IDLE;
        for (AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }

        // The double draw adds one extra frame. The flag is cleared before doInvalidate, and
        // because the state is already IDLE, the new frame is queued.
        if (dirtyDoubleDraw) {
            dirtyDoubleDraw = false;
            doInvalidate();
        }
    }

    /**
     * In texture mode, both the source image and its acquired image must exist before the engine
     * is created or used. YUV mode skips this check.
     */
    private void doRaceRender() {
        if (commandQueue == null) {
            Log.e(TAG, "doRaceRender commandQueue is null");
            return;
        }

        if (mOutputDataType == OutputDataType.TYPE_TEXTURE) {
            if (sourceImage == null) {
                Log.v(TAG, "sourceImage is null");
                return;
            }
            if (sourceImage.acquireImage() == null) {
                Log.v(TAG, "sourceImage acquireImage is null");
                return;
            }
        }

        initRace();
        renderRace();
    }

    private void renderRace() {
        if (null != mediaChainEngine) {
            // outTimestamp in seconds becomes nanoseconds for tracks and outputs, and milliseconds
            // for the engine. For example, 1.5 s gives a dts of 1500000000 and an engine pts of
            // 1500.
            long dts = (long) (this.scheduleData.outTimestamp * 1e9f);
            commandQueue.setCurrentSurface(mRenderOutputs[0]);
            mediaChainEngine.setCurrentPts(dts/1000000L);
            // Every dirty setting is applied before rendering, so this frame already reflects
            // them.
            checkAndSetEffect(dts);
            checkAndSetText(dts);
            checkAndSetBeautyData();
            checkAndSetFilterRes();
            checkAndSetShapeData();
            checkAndSetStickerRes();
            checkAndSetEditableMaterial();
            checkAndSetEditableCard(dts);
            // Must come before renderTexture. When a capture link exists, this call installs a
            // fresh out texture that this frame renders into.
            AtomicRefCounted<Texture> texture = getOutputTexture();

            mediaChainEngine.resetAllGLState();
            mediaChainEngine.renderTexture(sourceImage.getMatrix());

            if (mRenderOutputs[0] != null) {
                // The main output is committed with the frame time before the edit-sticker pass
                // switches the current surface to the second output.
                mRenderOutputs[0].setTimestamp(dts);
                commandQueue.commit(mRenderOutputs[0]);
            }

            doRaceRenderSticker(dts);

            if (textureOutput != null) {
                // texture is non-null here, because getOutputTexture creates one whenever
                // textureOutput is set.
                textureOutput.write(commandQueue, texture, dts);
            }
        }
    }

    /**
     * With a capture link, a new texture is returned on each frame. Without one, and with surface
     * format -1, the engine out texture is removed. Normally that happens on every frame, but
     * under the orientation-optimize flag it happens only once after the link is cleared.
     */
    private AtomicRefCounted<Texture> getOutputTexture() {
        if (TpSdkOrangeHelper.isOpenOrientationOptimize()) {
            if (textureOutput != null) {
                return getTextureAtomicRefCounted();
            }

            if (surfacePixelFormat == -1 && mIsNeedRemoveOutputTexture) {
                mediaChainEngine.removeOutTexture();
                mIsNeedRemoveOutputTexture = false;
            }
        } else {
            if (textureOutput != null) {
                return getTextureAtomicRefCounted();
            }

            if (surfacePixelFormat == -1) {
                mediaChainEngine.removeOutTexture();
            }
        }

        return null;
    }

    /**
     * Creates an RGBA texture at surface size with linear filtering and edge clamping. The texture
     * is wrapped with Texture.RECYCLER as its release action, and the engine output is pointed at
     * it. For example, a 720x1280 surface gives a 720x1280 target.
     */
    private AtomicRefCounted<Texture> getTextureAtomicRefCounted() {
        AtomicRefCounted<Texture> out = null;
        Texture texture = GlUtil.createTexture2D(surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        GLES20.glTexParameterf(texture.target,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(texture.target,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(texture.target,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(texture.target,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        out = new AtomicRefCounted<>(texture, Texture.RECYCLER);

        mediaChainEngine.updateOutTexture(out.get().id, surfaceWidth, surfaceHeight);

        return out;
    }

    /**
     * Called on every rendered frame. The engine is created on the first call that finds none, so
     * a failed creation is tried again on the next frame.
     */
    private void initRace() {
        if (mOutputDataType == OutputDataType.TYPE_YUV) {
            initRaceByYuv();
        } else {
            initRaceByOesTexture();
        }
    }

    private void initRaceByOesTexture() {
        // Waits for a source texture id above 0 before creating the engine, and afterwards binds
        // the input again when the id changes. The acquired image is non-null here because
        // doRaceRender checked it.
        if (null == mediaChainEngine && sourceImage.acquireImage().get().id > 0) {
            initRaceInstance();
            checkInitSmartScene();
            checkInitVoiceVolume();
            addRaceBizCallback();

            TLog.logi(TAG, "init RACE success " + (mediaChainEngine != null));
        } else if (null != mediaChainEngine && sourceImage != null && sourceImage.acquireImage().get().id != mCurrentTextureId) {
            setOesInputTexture();
        }
    }

    /**
     * YUV input needs no texture, so the engine is created on the first frame, and frames arrive
     * through setYuvData. Unlike texture mode, no biz callback is attached here.
     */
    private void initRaceByYuv() {
        if (null == mediaChainEngine) {
            initRaceInstance();
            checkInitSmartScene();
            checkInitVoiceVolume();
            TLog.logi(TAG, "init RACE success " + (mediaChainEngine != null));
        }
    }

    /**
     * Binds the source texture using the surface size as its dimensions, and records the id for
     * the change test in initRaceByOesTexture.
     */
    private void setOesInputTexture() {
        mCurrentTextureId = sourceImage.acquireImage().get().id;
        mediaChainEngine.setInputTexture(mCurrentTextureId, surfaceWidth, surfaceHeight, true);
    }

    /**
     * Builds the engine in a fixed order: resources, engine, settings, input, output format, and
     * output and screen rects, followed by the cached scene and voice listener. Only createRace
     * throws InitializationException. That exception is reported to the render listener, and the
     * engine stays unset so the next frame tries again.
     */
    private void initRaceInstance() {
        try {
            downloadRaceResource();
            createRace();
            setRaceSetting();
            setInputTexture();
            setOutputDataFormat();
            setOutputRect();
            mediaChainEngine.enableBeautyType(6, true);

            if (null != renderStateOutputLink) {
                // Notifies the render-state link with code 10087 once the engine has been set up.
                renderStateOutputLink.renderStateNotify(10087, null);
            }

            if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
                doUpdateScene(mSnapshot);
            }
            if (null != mVoiceListener) {
                mediaChainEngine.setVoiceListener(mVoiceListener);
            }

        } catch (InitializationException e) {
            Log.e(TAG, e.getMessage());
            if (null != mRenderListener) {
                mRenderListener.onRenderEngineInitError(e.getMessage());
            }
        }
    }

    private void createRace() throws InitializationException {
        RaceInitParam param = new RaceInitParam();
        param.bizLine = SessionHelper.getBizLine(mSessionClient);
        param.bizScene = SessionHelper.getBizScene(mSessionClient);
        param.toScreen = true;
        param.withContext = false;
        mediaChainEngine = new MediaChainEngine(context, param);
        // Resetting mIsReleased lets doRelease release the device again for this engine.
        mIsReleased = false;
    }

    private void setOutputDataFormat() {
        if (surfacePixelFormat == 25 && mediaChainEngine != null) {
            if (!mediaChainEngine.isOutputNV12Data()) {
                mediaChainEngine.setOutputNV12Data();
            }
        }
    }

    private void setRaceSetting() {
        // The sticker env var is align_top only under the race-center policy, and empty otherwise.
        mediaChainEngine.setEnvVar("taopai_sticker", CompositorPolicySupport.isOpenRaceCenter(mPolicySet) ? "align_top" : "");
        if (CompositorPolicySupport.isSyncRender(mPolicySet)) {
            mediaChainEngine.setEngineParam(1, "true");
        }
        if (TpSdkOrangeHelper.isOpenOrientationOptimize()) {
            mediaChainEngine.setRenderAndFaceFlip(0,0);
        }else{
            mediaChainEngine.setRenderAndFaceFlip(2,0);
        }

        mediaChainEngine.setEngineParam(5,"0");

        // The rank is the level plus one when the level is known, and 0 otherwise; the score is
        // the raw level. For example, level 2 gives rank 3 and score 2, and level -1 gives rank 0
        // and score -1.
        int level = AliHardware.getDeviceLevel();
        mediaChainEngine.setEnvVar("mobile_device_rank", level >= 0 ? String.valueOf(level + 1) : "0");
        mediaChainEngine.setEnvVar("mobile_device_score", String.valueOf(AliHardware.getDeviceLevel()));
    }

    private void setInputTexture() {
        if (mOutputDataType == OutputDataType.TYPE_TEXTURE) {
            setOesInputTexture();
        }
    }

    /**
     * Applies rects that the extension host stored before the engine existed. Without a screen
     * rect, the viewport is the whole surface.
     */
    private void setOutputRect() {
        if (outputRect != null) {
            mediaChainEngine.setOutputRect(outputRect.originX, outputRect.originY, outputRect.width, outputRect.height);
        }

        if (screenRect != null) {
            mediaChainEngine.setScreenViewport(screenRect.originX, screenRect.originY, screenRect.width, screenRect.height);
        } else {
            mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
        }
    }

    private void downloadRaceResource() {
        // Starts the built-in resource download with a listener that ignores the result.
        RaceResourceManager.downLoadBuildInResource(context, new RaceResourceManager.RaceDownLoaderListener() {
            @Override
            public void onRaceDownLoaderFinish(boolean result, String pkgDir) {

            }
        });
    }

    @SneakyThrows
    private void doRaceRenderSticker(long dts) {
        //edit sticker
        if (null != editSticker && null != mRenderOutputs[1] && null != commandQueue) {
            commandQueue.setCurrentSurface(mRenderOutputs[1]);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, editSticker.getImageSize().x, editSticker.getImageSize().y);
            editSticker.setVisiable(true);
            editSticker.draw();
            if (mRenderOutputs[1] != null) {
                mRenderOutputs[1].setTimestamp(dts);
            }
            commandQueue.commit(mRenderOutputs[1]);
        }
    }

    /**
     * Only texture mode can stall, because it needs a source image that reports ready. YUV mode
     * always lays out.
     */
    private boolean doLayout() {
        if (mOutputDataType == OutputDataType.TYPE_TEXTURE &&
                (sourceImage == null)) {
            Log.w(TAG, "sourceImage is null!");
            return false;
        }
        if (mOutputDataType == OutputDataType.TYPE_TEXTURE
                && (sourceImage != null)) {
            if (!sourceImage.isReady()) {
                Log.w(TAG, "sourceImage.is not ready!");
                return false;
            }
        }
        return true;
    }

    /**
     * Resumes only a stalled frame. The state becomes LAYOUT_SCHEDULED right after queuing and
     * before the task runs, so doLayoutChecked sees the state it expects.
     */
    private void doScheduleLayoutChecked() {
        if (FRAME_STATE_LAYOUT_STALLED != frameState) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }

        this.enqueueTask(() -> doLayoutChecked());
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    /**
     * Starts each frame on output 0 with the default array buffer and framebuffer bound. The clear
     * waits for the engine, so nothing is cleared before it exists.
     */
    private void onBeginRender() {
        if (commandQueue == null) {
            Log.e(TAG, "onBeginRender commandQueue is null");
            return;
        }
        commandQueue.setCurrentSurface(mRenderOutputs[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (mediaChainEngine != null) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        }
        if (mediaChainEngine != null) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    /**
     * Reports the finish time to the frame listener in uptime milliseconds.
     */
    private void onRenderEnd() {
        if (null != statistics) {
            statistics.onEndFrame();
        }
        if (mFrameRenderListener != null) {
            mFrameRenderListener.onFrameRenderFinish(SystemClock.uptimeMillis());
        }
    }

    /**
     * Does nothing without a current EGL context, so realize and onResume have no effect when
     * called on a thread without one. Otherwise it re-initializes and sends the foreground event
     * if an engine exists.
     */
    protected void ensureStage() {
        EGLContext currentContext = EGL14.eglGetCurrentContext();
        if (!currentContext.equals(EGL14.EGL_NO_CONTEXT)) {
            doInitialize();
            notifyRaceForegroundState();
        }
    }

    private void notifyRaceForegroundState() {
        if (null != mediaChainEngine) {
            mediaChainEngine.setEnvVar(APP_EVENT, "EnterForeground");
        }
    }

    /**
     * Acquires the device first, and aborts with a tracked error if that throws. Clearing
     * mCurrentFilterPath makes the cached filter count as new. Each do* call below stores a cached
     * value again and raises its dirty flag, so the next engine applies all of them on its first
     * frame.
     */
    private void doInitialize() {
        if (commandQueue == null) {
            Log.e(TAG, "doInitialize commandQueue is null");
            return;
        }
        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
            return;
        }
        messageQueue = new MessageQueue();
        for (AbstractExtension extension : extensions) {
            extension.onCreate();
        }

        mCurrentFilterPath = null;
        doSetCanvasSize(surfaceWidth, surfaceHeight);
        doSetVideoTransform(videoWidth, videoHeight, videoRotation, videoMirrored, videoTransform);
        doSetEffectTrack(effectTrack);
        doSetTextList(textList);
        doUpdateBeautyData(mBeautyTrack);
        doUpdateShapeData(faceShaperTrack);
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);
        doSetImageLayer(imageList);
        // Also restarts the sticker latency timer and passes the directory to the biz handler.
        doSetStickerRes(stickerDir);

        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
            doUpdateScene(mSnapshot);
        }
    }

    /**
     * Only stores the values for doInitialize to replay; no engine call is made.
     */
    private void doSetVideoTransform(int width, int height, int angle, boolean mirrored, float[] transform) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = angle;
        videoMirrored = mirrored;
        videoTransform = transform;
    }

    private void doSetEffectTrack(TrackGroup track) {
        effectTrack = track;
        doInvalidate();
    }

    /**
     * Clears effectStage, then scans effect children whose strict in-out interval, in nanoseconds,
     * contains pts. Codes outside 401 to 403 are logged and skipped, and when several match, the
     * last child wins. For example, code 402 active at pts gives index 1 and setEffect(2).
     */
    private void checkAndSetEffect(long pts) {
        for (int index = 0; index < MAX_EFFECT_NUM; index++) {
            effectStage[index] = 0;
        }
        int index = -1;
        if (effectTrack != null && mediaChainEngine != null) {
            for (Node node : effectTrack.getChildNodes()) {
                // Each child is cast to EffectTrack, so the group must hold only effect tracks.
                EffectTrack e = (EffectTrack) node;
                if (pts > (long) (e.getInPoint() * 1e9f) && pts < (long) (e.getOutPoint() * 1e9f)) {
                    int effctId = e.getEffect() - 401;
                    if (effctId >= 0 && effctId < MAX_EFFECT_NUM) {//在range内是合法值
                        index = effctId;
                    } else {
                        Log.e(TAG, "effectId is wrong! effctId=" + effctId);
                    }
                }
            }
        }
        if (index == -1) {// no active effect: 0 turns the effect off
            mediaChainEngine.setEffect(0);
        } else {
            mediaChainEngine.setEffect(index + 1);
        }
    }

    /**
     * Marks every cached sticker for release on the next frame, so the stickers are rebuilt from
     * the new group.
     */
    private void doSetEditableMaterialTrack(TrackGroup track) {
        editableMaterialTrack = track;
        dirtyEditSticker = true;
        doInvalidate();
    }

    @SneakyThrows
    private void checkAndSetEditableMaterial() {
        if (dirtyEditSticker) {
            for (String key : stickerMap.keySet()) {
                if (stickerMap.get(key) != editSticker) {
                    stickerMap.get(key).removeAndRelease();
                }
            }
            stickerMap.clear();

            if (null != editSticker) {
                editSticker.removeAndRelease();
                editSticker = null;
            }

            dirtyEditSticker = false;
        }

        if (null != editableMaterialTrack && mediaChainEngine != null) {
            for (Node node : editableMaterialTrack.getChildNodes()) {
                EditableMaterialTrack track = (EditableMaterialTrack) node;
                StickerMaterial sticker = getSticker(track);
                if (track.isEditState()) {
                    // The edit sticker gets a camera that spans its image size, is centered,
                    // unrotated and unscaled, and has time and face follow turned off.
                    // doRaceRenderSticker can then draw it flat at image size.
                    editSticker = sticker;
                    editSticker.setVisiable(false);
                    editSticker.setCameraOrthographicOffCenter(0, sticker.getImageSize().x, sticker.getImageSize().y, 0);
                    editSticker.setPosition(sticker.getImageSize().x / 2, sticker.getImageSize().y / 2);
                    editSticker.setRotation(0);
                    editSticker.setScale(1, 1);
                    editSticker.setPtsEnable(false);
                    editSticker.setFollowEnable(false);
                } else {
                    sticker.setVisiable(true);
                    sticker.useBuildInCamera();
                    sticker.setRotation(track.getRotation());
                    sticker.setScale(track.getScale()[0], track.getScale()[1]);
                    sticker.setPosition(track.getPosition()[0], track.getPosition()[1]);
                    // Track in and out points are in seconds, and the sticker range is in
                    // milliseconds. For example, 2.5 to 4 gives 2500 to 4000.
                    sticker.setPtsRange((long) (track.getInPoint() * 1000L), (long) (track.getOutPoint() * 1000L));
                    sticker.setPtsEnable(true);
                    sticker.setFollowEnable(true);
                }

            }

            // Sends code 10086 on every frame that has an editable group and an engine, not only
            // after a change.
            if (null != renderStateOutputLink) {
                renderStateOutputLink.renderStateNotify(10086, null);
            }
        }
    }


    @SneakyThrows
    private StickerMaterial getSticker(EditableMaterialTrack track) {
        if (!stickerMap.containsKey(track.getMask())) {
            StickerMaterial sticker = new StickerMaterial(mediaChainEngine.getEngineHandler());
            sticker.initWithPath(track.getPath(), false);
            sticker.setFitMode(0);
            stickerMap.put(track.getMask(), sticker);

            // fill in track values left unset (-1) from the material
            if ((track.getPosition()[0] == -1) && (track.getPosition()[1] == -1)) {
                track.setPosition(sticker.getPosition().x, sticker.getPosition().y);
            }
            if (track.getRotation() == -1) {
                track.setRotatio(sticker.getRotation());
            }
            if ((track.getScale()[0] == -1) && (track.getScale()[1] == -1)) {
                track.setScale(sticker.getScale().x, sticker.getScale().y);
            }
            if ((track.getSize()[0] == -1) && (track.getSize()[1] == -1)) {
                track.setSize(sticker.getImageSize().x, sticker.getImageSize().y);
            }
            if ((track.getFollowAnchor()[0] == -1) && (track.getFollowAnchor()[1] == -1)) {
                track.setFollowAnchor(sticker.getFollowAnchor().x, sticker.getFollowAnchor().y);
            }
        }
        return stickerMap.get(track.getMask());
    }

    private void doSetTextList(TextTrack[] list) {
        // Bitmaps of the old list are removed before the list is replaced. Names follow list
        // positions, so a stale bitmap would otherwise match new text.
        if (null != mediaChainEngine) {
            removeAllBitmap();
        }
        textList = list;
        doInvalidate();
    }

    /**
     * pts is in nanoseconds and is compared with in and out points scaled from seconds. A bitmap
     * exists only while its track is visible: outside the range it is removed, and inside it is
     * created once and kept. Masked tracks still advance the index, so names stay tied to list
     * positions.
     */
    private void checkAndSetText(float pts) {
        if (null == mediaChainEngine) {
            return;
        }
        if (textList == null) {
            return;
        }
        int index = 0;
        for (TextTrack element : textList) {
            ++index;

            if ((element.getShardMask() & shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", element.getName());
                continue;
            }
            String name = NAME_PREFIX + index;
            if (pts < element.getInPoint() * 1e9f || pts > element.getOutPoint() * 1e9f) {
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
                continue;
            }
            if (mediaChainEngine.isBitmapExit(name)) {
                continue;
            }

            //create new bitmap
            TextBitmap textBitmap = new TextBitmap(textRasterizer);
            textBitmap.setText(element.getText());
            textBitmap.setTextStyle(element.getFontSize(), element.getTextColor(), element.getTypeface());

            // Bounds are fractions of the surface. For example, left 0.1 and right 0.5 on a
            // surface 1000 wide give 100 to 500, a pivot of 300 and a width of 400.
            float objectWidth = surfaceWidth;
            float objectHeight = surfaceHeight;
            float objectLeft = element.getLeftValue() * objectWidth;
            float objectTop = element.getTopValue() * objectHeight;
            float objectRight = element.getRightValue() * objectWidth;
            float objectBottom = element.getBottomValue() * objectHeight;
            textBitmap.setLayout(objectLeft, objectTop, objectRight, objectBottom);
            Bitmap bitmap = textBitmap.getBitmap();
            float pivotX = (objectLeft + objectRight) / 2;
            float pivotY = (objectTop + objectBottom) / 2;

            mediaChainEngine.setBitmap(bitmap, name, pivotX, pivotY, objectRight - objectLeft, objectBottom - objectTop);
        }
    }

    /**
     * Reads the current textList, so it must run before textList is replaced.
     */
    private void removeAllBitmap() {
        if (null == mediaChainEngine) {
            return;
        }
        if (textList == null) {
            return;
        }

        int index = 0;
        for (TextTrack element : textList) {
            ++index;
            String name = NAME_PREFIX + index;
            if (mediaChainEngine.isBitmapExit(name)) {
                mediaChainEngine.removeBitmap(name);
            }
        }
    }

    /**
     * Each drawing track is rasterized once per visible interval into a bitmap of surface size.
     * The bitmap is kept under its name until the track leaves its in-out range.
     */
    private void checkAndSetEditableCard(float pts) {
        if ((null == drawing2D) || (null == mediaChainEngine)) return;

        for (Node node : drawing2D.getChildNodes()) {

            DrawingTrack element = (DrawingTrack) node;

            if ((element.getShardMask() & shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", element.getName());
                continue;
            }

            String name = NAME_EDITABLECARD_PREFIX + element.getName();
            if (pts < element.getInPoint() * 1e9f || pts > element.getOutPoint() * 1e9f) {
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
                continue;
            }
            if (mediaChainEngine.isBitmapExit(name)) {
                continue;
            }

            drawable.setNode(node);
            drawable.setTypefaceResolver(typefaceResolver);

            int width = this.surfaceWidth;
            int height = this.surfaceHeight;
            int objectX = (int) element.getViewBoxX();
            int objectY = (int) element.getViewBoxY();

            // The bitmap covers the whole surface and is centered on the surface center shifted by
            // the view box origin. For example, a 720x1280 surface with view box origin 10,20
            // gives a center of 370,660.
            float centerX = objectX + (width / 2);
            float centerY = objectY + (height / 2);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);

            drawable.setBounds(0, 0, this.surfaceWidth, this.surfaceHeight);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawable.draw(canvas);

            mediaChainEngine.setBitmap(bitmap, name, centerX, centerY, width, height);
        }
    }


    @Override
    public void setBeautyEnable(boolean enable) {
        mIsBeautyEnable = enable;
        dirtyBeautyData = true;
    }

    /**
     * Removes card bitmaps for the current drawing tracks. doSetDrawing2D calls this before
     * swapping the track.
     */
    public void removeAllEditableCard() {
        if ((null == mediaChainEngine) || (null == drawing2D)) return;

        for (Node node : drawing2D.getChildNodes()) {
            String name = NAME_EDITABLECARD_PREFIX + ((DrawingTrack) node).getName();

            if (mediaChainEngine.isBitmapExit(name)) {
                mediaChainEngine.removeBitmap(name);
            }
        }
    }

    private void doSetImageLayer(ImageTrack[] imageTracks) {
        // Old image bitmaps are removed only when the new list is non-null; a null list just drops
        // the reference.
        if (null != imageTracks) {
            removeAllImage();
        }
        imageList = imageTracks;
        doInvalidate();
    }

    private void removeAllImage() {
        if (null == mediaChainEngine) {
            return;
        }

        if (imageList == null) {
            return;
        }

        for (ImageTrack element : imageList) {
            String name = NAME_PREFIX + element.getName();
            if (mediaChainEngine.isBitmapExit(name)) {
                mediaChainEngine.removeBitmap(name);
            }
        }
    }

    private void doSetDrawing2D(Track track) {
        // Old card bitmaps are removed only when a new track arrives; a null track just drops the
        // reference.
        if (null != track) {
            removeAllEditableCard();
        }
        drawing2D = track;
        doInvalidate();
    }

    /**
     * A null track is ignored, so the last beauty settings stay. Under the HDR double-draw flag, a
     * beauty map containing type 11 requests one extra frame.
     */
    private void doUpdateBeautyData(SkinBeautifierTrack track) {
        if (track == null) {
            return;
        }

        mBeautyTrack = track;
        dirtyBeautyData = true;
        if (TpSdkOrangeHelper.isHdrEnableDoubleDraw() && mBeautyTrack.getBeautyTypeMap() != null && mBeautyTrack.getBeautyTypeMap().containsKey(11)) {
            dirtyDoubleDraw = true;
        }

        doInvalidate();
    }

    /**
     * Applies at most once per change, and only when an engine and a track both exist; until then
     * the dirty flag stays set.
     */
    private void checkAndSetBeautyData() {
        if (!dirtyBeautyData || mediaChainEngine == null || mBeautyTrack == null) {
            return;
        }

        if (mIsBeautyEnable) {
            enableBeauty();
        } else {
            disableBeauty();
        }
        dirtyBeautyData = false;
    }

    /**
     * With a map, each type is turned on only when its value is 1; without a map, a default set of
     * types is turned on. Depending on the beauty-update flag, params come either from the whole
     * parameter set or from two attributes.
     */
    private void enableBeauty() {
        Map<Integer, Integer> map = mBeautyTrack.getBeautyTypeMap();
        if (map != null) {
            for (int type : map.keySet()) {
                mediaChainEngine.enableBeautyType(type, map.get(type) == 1);
            }
        } else {
            mediaChainEngine.enableBeautyType(0, true);
            mediaChainEngine.enableBeautyType(4, true);
            mediaChainEngine.enableBeautyType(1, true);
            mediaChainEngine.enableBeautyType(9, true);
        }

        if (TpSdkOrangeHelper.isOpenBeautyUpdate()) {
            float[] values = mBeautyTrack.getParameterSet();
            // Params are 1-based, so values[0] goes to param 1. For example, eight values set
            // params 1 to 8, skipping 6 while a filter path is set.
            for (int index = 1; index <= values.length; index++) {
                if (index == 6) {// param 6 carries the filter weight; leave it while a filter is set
                    if (mCurrentFilterPath != null) {
                        continue;
                    }
                }
                mediaChainEngine.setBeautyParam(index, values[index - 1]);
            }
        } else {
            mediaChainEngine.setBeautyParam(1, mBeautyTrack.getAttribute(1));
            mediaChainEngine.setBeautyParam(3, mBeautyTrack.getAttribute(0));
            mediaChainEngine.setBeautyParam(2, 0);
        }
    }

    /**
     * Turns off the types listed in the beauty switch config or, without a config, the same
     * default set that enableBeauty turns on.
     */
    private void disableBeauty() {
        Map<Integer, Integer> map = TpSdkOrangeHelper.getBeautySwitchConfig();
        if (map != null) {
            for (int type : map.keySet()) {
                mediaChainEngine.enableBeautyType(type, false);
            }
        } else {
            mediaChainEngine.enableBeautyType(0, false);
            mediaChainEngine.enableBeautyType(4, false);
            mediaChainEngine.enableBeautyType(1, false);
            mediaChainEngine.enableBeautyType(9, false);
        }
    }

    /**
     * Unlike the beauty update, this does not invalidate. The shape reaches the engine on the next
     * rendered frame.
     */
    private void doUpdateShapeData(FaceShaperTrack track) {
        if (track == null) {
            return;
        }

        faceShaperTrack = track;
        dirtyShapeData = true;
    }

    private void checkAndSetShapeData() {
        if (dirtyShapeData && mediaChainEngine != null && faceShaperTrack != null) {
            mediaChainEngine.enableBeautyType(3, true);
            updateFaceShapeForNew();
            dirtyShapeData = false;
        }
    }

    /**
     * Each shape value is passed to the engine under its own array index, starting at 0.
     */
    private void updateFaceShapeForNew() {
        float[] values = faceShaperTrack.getShapeData();
        for (int index = 0; index < values.length; index++) {
            mediaChainEngine.updateFaceShape(index, values[index]);
        }
    }

    /**
     * A null track counts as a change only when a filter was set, so repeated nulls do nothing.
     */
    private void doSetFilterRes(FilterTrack track) {
        if (track != null) {
            filterTrack = track;
            dirtyFilterRes = true;
            doInvalidate();
        } else if (null != filterTrack) {
            dirtyFilterRes = true;
            filterTrack = null;
            doInvalidate();
        }
    }

    /**
     * The same palette path only updates the weight. A new path, or removal, first undoes the last
     * filter according to its recorded format.
     */
    private void checkAndSetFilterRes() {
        if (dirtyFilterRes && mediaChainEngine != null) {
            if (filterTrack != null && isSameFilter(filterTrack.getColorPalettePath())) {
                updateFilter();
            } else {
                removeLastFilter();
                if (filterTrack != null) {
                    setNewFilter();
                }
            }
            dirtyFilterRes = false;
        }
    }

    /**
     * An empty path leaves mCurrentFilterPath as removeLastFilter cleared it, so no filter is
     * active. Format 1 goes through beauty type 6 and setFilter, and format 2 is added as a
     * material. Both set the weight on param 6 and record the format for the next removal.
     */
    private void setNewFilter() {
        if (TextUtils.isEmpty(filterTrack.getColorPalettePath())) {
            Log.e(TAG, "setNewFilter colorPath is null");
            return;
        }
        mCurrentFilterPath = filterTrack.getColorPalettePath();
        switch (filterTrack.getMaterialFormat()) {
            case 1: {
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                mediaChainEngine.setFilter(mCurrentFilterPath, true);

                recordLastFilterFormat();
            }
            break;
            case 2: {

                mediaChainEngine.addMaterial(mCurrentFilterPath);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());

                recordLastFilterFormat();
            }
            break;
            default:
                Log.e(TAG, "error material format = " + filterTrack.getMaterialFormat());
                break;
        }
    }

    private void recordLastFilterFormat() {
        mLastFilterFormat = filterTrack.getMaterialFormat();
    }

    private void updateFilter() {
        switch (filterTrack.getMaterialFormat()) {
            case 1:
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
            case 2:
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the format recorded when the last filter was set, not the new track's format. Format 1
     * clears the filter with setFilter(null) and sets the weight to the new track's value or 0.
     * Format 2 removes the material by its path.
     */
    private void removeLastFilter() {
        switch (mLastFilterFormat) {
            case 1:
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, (null == filterTrack) ? 0 : filterTrack.getWeight());
                mediaChainEngine.setFilter(null, true);
                break;
            case 2:
                if (!TextUtils.isEmpty(mCurrentFilterPath)) {
                    mediaChainEngine.removeMaterial(mCurrentFilterPath);
                }
                break;
            default:
                break;
        }

        mCurrentFilterPath = null;
    }

    /**
     * Runs on the queue from notifyStickerChanged and doInitialize. A null or empty dir removes
     * the current sticker on the next frame.
     */
    private void doSetStickerRes(String dir) {
        stickerDir = dir;
        dirtyStickerRes = true;
        mBizCallbackHandler.onChangeSticker(dir);
        mStickerStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * The previous material is removed first. mCacheStickerDir keeps the last added path, so an
     * empty dir removes that material and adds nothing.
     */
    private void checkAndSetStickerRes() {
        if (dirtyStickerRes && mediaChainEngine != null) {
            mediaChainEngine.removeMaterial(mCacheStickerDir);
            if (!TextUtils.isEmpty(stickerDir)) {
                mediaChainEngine.addMaterial(stickerDir);
                mCacheStickerDir = stickerDir;
            }
            dirtyStickerRes = false;

            if (mRenderListener != null && mStickerTrack != null) {
                mRenderListener.onMaterialRenderFinish(mStickerTrack.getTid(), SystemClock.elapsedRealtime() - mStickerStartTime);
            }
        }
    }

    /**
     * Stored even without an engine, so initRaceInstance and size changes can apply it again. A
     * null snapshot is only stored.
     */
    private void doUpdateScene(final DocumentSnapshot snapshot) {
        mSnapshot = snapshot;

        if ((null != mediaChainEngine) && (null != snapshot)) {
            mediaChainEngine.enableFitBlur(snapshot.sideBlur, snapshot.videoWidth, snapshot.videoHeight, surfaceWidth, surfaceHeight);
        }
    }

    private boolean isSameFilter(String path) {
        return TextUtils.equals(path, mCurrentFilterPath);
    }

    private boolean isPassive() {
        return CompositorPolicySupport.isPassive(mPolicySet);
    }


    /**
     * Links a detector that was started before the engine existed.
     */
    private void checkInitSmartScene() {
        if ((null != mSmartSceneDetector) && (null != mediaChainEngine)) {
            mSmartSceneDetector.setMediaChainEngine(mediaChainEngine);
        }
    }

    private void checkInitVoiceVolume() {
        if (mVoiceVolume < 0 || mVoiceVolume > 100) {
            return;
        }
        if (null != mediaChainEngine) {
            mediaChainEngine.setEngineParam(2, "" + mVoiceVolume);
        }
    }

    private void addRaceBizCallback() {
        if (null != mediaChainEngine) {
            mBizCallbackHandler.setMediaChainEngine(mediaChainEngine);
            mediaChainEngine.setBizCallBack(mBizCallbackHandler);
        }
    }

    /**
     * Holds an origin and a size in pixels for the output rect and the screen viewport.
     */
    private class OutputRect {
        public int originX;
        public int originY;
        public int width;
        public int height;

        public OutputRect(int originX, int originY, int width, int height) {
            this.originX = originX;
            this.originY = originY;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Gives extensions access to shared resources and lets them drive frames, inputs and outputs.
     * Many of its calls enqueue work, while the render-output and capture setters are guarded with
     * ThreadCompat.threadGuard against the command queue's handler.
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

        @Override
        public void setRenderOutput(RenderOutput renderOutput, int width, int height) {
            if (commandQueue == null) {
                Log.e(TAG, "setRenderOutput commandQueue is null");
                return;
            }
            ThreadCompat.threadGuard(commandQueue.getHandler());
            // Output 0 is the main target. Clearing it unbinds the current surface, while setting
            // it also sets the canvas size.
            mRenderOutputs[0] = renderOutput;
            if (mRenderOutputs[0] == null) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setRenderOutput(RenderOutput renderOutput, int index, int width, int height) {
            Log.i(TAG, "setRenderOutput " + index + ", width = " + width + ", height = " + height);
            // Only indices 0 and 1 are accepted. Index 1 receives the edit-sticker pass and does
            // not change the canvas size.
            if (index < 0 || index >= 2 || commandQueue == null) {
                return;
            }

            ThreadCompat.threadGuard(commandQueue.getHandler());
            mRenderOutputs[index] = renderOutput;
            if (index == 0) {
                if (mRenderOutputs[index] == null) {
                    commandQueue.setCurrentSurface(null);
                } else {
                    doSetCanvasSize(width, height);
                }
            }
        }

        @Override
        public void setCaptureOutput(TextureOutputLink textureOutputLink) {
            if (commandQueue == null) {
                Log.e(TAG, "setCaptureOutput commandQueue is null");
                return;
            }
            ThreadCompat.threadGuard(commandQueue.getHandler());
            textureOutput = textureOutputLink;
            // Clearing the link tells getOutputTexture to remove the engine out texture.
            mIsNeedRemoveOutputTexture = (textureOutputLink == null);
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink stateOutputLink) {
            renderStateOutputLink = stateOutputLink;
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink algorithmOutputLink) {

        }

        @Override
        public void setSourceImage(DeviceImageHost e) {
            sourceImage = e;
        }

        @Override
        public void notifyProgress() {
            // Signals that a stalled layout may now succeed.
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

        @Override
        public boolean scheduleFrame(final ScheduleData data) {
            // dropping frame
            if (FRAME_STATE_IDLE != frameState) {
                // Returning false tells the producer the frame was dropped. Otherwise both
                // timestamps are copied and the frame starts.
                return false;
            }

            scheduleData.outTimestamp = data.outTimestamp;
            scheduleData.inTimestamp = data.inTimestamp;

            doEnterFrameChecked();
            return true;
        }

        @Override
        public void setOutputRect(int originX, int originY, int width, int height) {
            // Queued so that it runs in order with rendering. The rect is stored either way, so a
            // later engine creation applies it.
            enqueueTask(() -> {
                if (mediaChainEngine == null) {
                    outputRect = new OutputRect(originX, originY, width, height);
                } else {
                    outputRect = new OutputRect(originX, originY, width, height);
                    mediaChainEngine.setOutputRect(originX, originY, width, height);
                }
            });
        }

        @Override
        public void setScreenViewPort(int originX, int originY, int width, int height) {
            // Clears to transparent before changing the viewport, and treats the viewport size as
            // the new image size for text and scene layout.
            enqueueTask(() -> {
                if (mediaChainEngine == null) {
                    screenRect = new OutputRect(originX, originY, width, height);
                } else {
                    screenRect = new OutputRect(originX, originY, width, height);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    mediaChainEngine.setScreenViewport(originX, originY, width, height);
                }
                updateSizeChanged(width, height);
            });
        }

        @Override
        public void alogrithmCalculation(int type, boolean isCal) {

        }

        @Override
        public void clculationFrameInterval(int type, int frameInterval) {

        }

        @Override
        public void startSmartSceneDetect(int newWidth, int newHeight, int scaleRatio, ISmartSceneDetectListener listener) {
            // Creates the detector on first use. If the engine does not exist yet,
            // checkInitSmartScene links it later.
            enqueueTask(() -> {
                if (null == mSmartSceneDetector) {
                    mSmartSceneDetector = new SmartSceneDetector();
                }
                if ((null != mediaChainEngine)) {
                    mSmartSceneDetector.setMediaChainEngine(mediaChainEngine);
                }
                mSmartSceneDetector.startSmartSceneDetect(newWidth, newHeight, scaleRatio, listener);
            });
        }

        @Override
        public void setYuvData(final ByteBuffer mPlaneY, final ByteBuffer mPlaneU, final ByteBuffer mPlaneV, final int width, final int height, final int mStrideY, final int mStrideUV, final int mStrideV) {
            // The task captures the buffer references, not their contents, so the planes are read
            // only when the task runs. Frames are dropped while no engine exists.
            enqueueTask(() -> updateYUVData(mPlaneY, mPlaneU, mPlaneV, mStrideY, mStrideUV, mStrideV, width, height));
        }

        private void updateYUVData(ByteBuffer mPlaneY, ByteBuffer mPlaneU, ByteBuffer mPlaneV, int mStrideY, int mStrideUV, int mStrideV, int width, int height) {
            if (mediaChainEngine != null) {
                PixelBuffer pixels = new PixelBuffer();
                pixels.buffers = new ByteBuffer[3];
                pixels.buffers[0] = mPlaneY;
                pixels.buffers[1] = mPlaneU;
                pixels.buffers[2] = mPlaneV;

                pixels.strides = new int[3];
                pixels.strides[0] = mStrideY;
                pixels.strides[1] = mStrideUV;
                pixels.strides[2] = mStrideV;

                pixels.width = width;
                pixels.height = height;
                pixels.planesCount = 3;
                // Three separate planes, each with its own stride, are passed with pixel format
                // 28.
                pixels.pixelFormat = 28;
                mediaChainEngine.setInputPixelBuffer(pixels);
            }
        }

        @Override
        public void stopSmartSceneDetect() {
            enqueueTask(() -> {
                // A stop is sent only when both the detector and the engine exist.
                if (null != mSmartSceneDetector) {
                    if ((null != mediaChainEngine)) {
                        mSmartSceneDetector.stopSmartSceneDetect();
                    }
                }
            });
        }

        @Override
        public void setOutputScreenView(FrameLayout parentLayout) {
            enqueueTask(() -> {
                // The parent layout is kept on the handler even without an engine. In texture
                // mode, addRaceBizCallback attaches the handler when the engine is created.
                mBizCallbackHandler.setParentLayout(parentLayout);
                if (mediaChainEngine != null) {
                    mediaChainEngine.setBizCallBack(mBizCallbackHandler);
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent e, int pointNum, int state, int touchListX, int touchListY) {
            // Returns false immediately when the handler needs no touch input; otherwise the event
            // is queued and true is returned.
            if (!mBizCallbackHandler.isNeedTouchEvent()) {
                return false;
            }
            enqueueTask(() -> {
                int x = touchListX;
                int y = touchListY;
                if (outputRect != null ) {
                // Scaling applies only when a rect is set and the touch lies below its top edge.
                // For example, an output width of 720 on a surface 1080 wide maps x 540 to 360.
                if(e.getY() > outputRect.originY) {
                        //根据屏幕和渲染输出宽高比例，对点击事件坐标进行换算；
                        int outputHeight = outputRect.height;
                        int outputWidht = outputRect.width;
                        y = (int) (touchListY * outputHeight * 1.0f / surfaceHeight);
                        x = (int) (touchListX * outputWidht * 1.0f / surfaceWidth);
                    }
                }
                mBizCallbackHandler.onTouchEvent(e, pointNum, state, x, y);
            });
            return true;
        }

        @Override
        public void setVisionData(DataHost dataHost) {
        }
    }


    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        // Each extension gets the shared host when it is created and is kept until close.
        final AbstractExtension instance = factory.create(extensionHost);
        extensions.add(instance);
        return (T) instance;
    }

    /**
     * the instances of the extension live with this compositor. so no remove operation is provided.
     */
    @Override
    public <T extends Extension> T getExtension(Class<T> type) {
        for (AbstractExtension extension : extensions) {
            if (type.isInstance(extension)) {
                return type.cast(extension);
            }
        }
        return null;
    }

    /**
     * Created once in the constructor and attached to each new engine in addRaceBizCallback.
     */
    private RaceBizCallbackHandler mBizCallbackHandler;
    private SessionClient mSessionClient;
    private int mPolicySet;
    private CompositorStatistics statistics;
    private DocumentSnapshot mSnapshot;
    private String stickerDir;
    private String mCacheStickerDir;
    private String mCurrentFilterPath;
    /**
     * Slot 0 is the main output, and slot 1 receives the edit-sticker pass.
     */
    private RenderOutput[] mRenderOutputs;
    private boolean mIsBeautyEnable = true;
    private boolean mIsReleased = false;
    private OutputDataType mOutputDataType;

    private int surfacePixelFormat = -1;
    /**
     * Format of the last filter that was set, 0 until one is set. removeLastFilter uses it to
     * choose how to undo the filter.
     */
    private int mLastFilterFormat;

    private StickerMaterial fixedSticker;
    private OutputRect outputRect;
    private OutputRect screenRect;
    private RenderStateOutputLink renderStateOutputLink;

    private CompositorTracker mCompositorTracker;

    /**
     * Allocates the two render-output slots and the extension host. If the compositor tracker is
     * also a Tracker, it is chained after the local tracker through setNext.
     */
    public LegacyCompositorRaceImpl(Context context, SessionClient sessionClient, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int mPolicySet, CompositorStatistics compositorStatistics, CompositorTracker compositorTracker, OutputDataType outputDataType) {
        mRenderOutputs = new RenderOutput[2];
        this.extensionHost = new ExtensionHostImpl();
        this.mBizCallbackHandler = new RaceBizCallbackHandler();
        this.context = context;
        mSessionClient = sessionClient;
        this.commandQueue = commandQueue;
        this.context = context;
        this.typefaceResolver = typefaceResolver;
        this.mPolicySet = mPolicySet;
        this.statistics = compositorStatistics;
        mOutputDataType = outputDataType;
        tracker = TrackerFactory.newTracker();
        bitmapLoader = BitmapLoaderHelper.getBitmapLoader();
        if (compositorTracker != null) {
            mCompositorTracker = compositorTracker;
            if (mCompositorTracker instanceof Tracker) {
                tracker.setNext((Tracker) mCompositorTracker);
            }
        }
        Log.i(TAG, "Race Create");
    }

    /**
     * A queued pass-through like setEnvVar. A call made before the engine exists is dropped.
     */
    public void setEngineEnvVar(String key, String value){
        enqueueTask(() -> {
            if(mediaChainEngine != null) {
                mediaChainEngine.setEnvVar(key,value);
            }
        });
    }

    /**
     * Releases stickers, the detector, the biz handler, the engine, extension resources and the
     * message queue, then the device. With the HDR double-draw flag, the device is released only
     * once per engine creation, because only createRace clears mIsReleased.
     */
    protected void doRelease() {
        Log.i(TAG, "Race Release");

        if (fixedSticker != null) {
            fixedSticker.removeAndRelease();
            fixedSticker = null;
        }

        for (String key : stickerMap.keySet()) {
            stickerMap.get(key).removeAndRelease();
        }
        stickerMap.clear();

        if (null != editSticker) {
            editSticker.removeAndRelease();
            editSticker = null;
        }

        if (null != mSmartSceneDetector) {
            mSmartSceneDetector.stopSmartSceneDetect();
        }
        mBizCallbackHandler.release();

        if (mediaChainEngine != null) {
            mediaChainEngine.release();
            mediaChainEngine = null;
        }

        for (AbstractExtension extension : extensions) {
            extension.onDestroy();
        }
        if (messageQueue != null) {
            messageQueue.release();
            messageQueue = null;
        }

        if(mIsReleased && TpSdkOrangeHelper.isHdrEnableDoubleDraw()) {
            return;
        }

        releaseEGLThread();
        mIsReleased = true;
    }

    /**
     * A failure is only tracked. doRelease still sets mIsReleased afterwards.
     */
    private void releaseEGLThread() {
        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
            return;
        }
    }

    @Override
    public final void onReady(Stage stage) {
        // Stage readiness resumes a stalled layout; in any other state this only logs.
        doScheduleLayoutChecked();
    }

    @Override
    public void onPause() {
        // Pausing releases the engine on the queue. onResume rebuilds through ensureStage and
        // doInitialize, and the engine itself is recreated on the next rendered frame.
        this.enqueueTask(this::doRelease);
    }

    @Override
    public void onResume() {
        this.enqueueTask(this::ensureStage);
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }

    @Override
    public void close() {
        this.enqueueTask(() -> doClose());
    }

    /**
     * Extensions are released and removed from the list, so later frames and lifecycle calls run
     * without them.
     */
    private void doClose() {
        for (AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }


    public float getBeautyParam(int id) {
        // Reads from the engine on the calling thread, not through the queue. -1 means no engine
        // exists.
        if (null != mediaChainEngine) {
            return mediaChainEngine.getBeautyParam(id);
        }
        return -1;
    }

    public float getFaceShape(int index) {
        if (null != mediaChainEngine) {
            return mediaChainEngine.getFaceShape(index);
        }
        return -1;
    }

    public void setEnvVar(final String key, final String value) {
        this.enqueueTask(() -> {
            if (null != mediaChainEngine) {
                mediaChainEngine.setEnvVar(key, value);
            }
        });
    }

    public void addMaterial(final String path) {
        // Queued engine pass-through. A call made before the engine exists is dropped and not
        // replayed.
        this.enqueueTask(() -> {
            if (null != mediaChainEngine) {
                mediaChainEngine.addMaterial(path);
            }
        });
    }

    public void removeMaterial(final String path) {
        this.enqueueTask(() -> {
            if (null != mediaChainEngine) {
                mediaChainEngine.removeMaterial(path);
            }
        });

    }

    public void addRaceBizCallListener(MediaChainEngine.BizCallBackListener listener) {
        if (mBizCallbackHandler != null) {
            mBizCallbackHandler.addBizCallListener(listener);
        }
    }

    public void removeRaceBizCallListener(MediaChainEngine.BizCallBackListener listener) {
        if (mBizCallbackHandler != null) {
            mBizCallbackHandler.removeBizCallListener(listener);
        }
    }

    public void setVoiceListener(IVoiceListener listener) {
        // The listener is applied now if an engine exists, and is also stored on the calling
        // thread for initRaceInstance.
        enqueueTask(() -> {
            if (mediaChainEngine != null) {
                mediaChainEngine.setVoiceListener(listener);
            }
        });
        mVoiceListener = listener;
    }

}
