/*
 * Drives a template-based video effect from loading through live preview to MP4 export.
 * Construction builds a GL render context, a root view and a TimelineDirector, then registers an
 * audio worker and a visual worker with the director. prepare posts a LoadTask to one lazily
 * created execution thread. That task loads resources, parses the script and binds user-registered
 * data to script models through an ordered chain of handlers. Preview frames, seeks, stops and the
 * ExportTask are all posted to that same thread, so they run one after another. State changes
 * reach listeners on the main thread, and PendingTask listeners hold back a preview or export
 * request until STATE_RES_PREPARED or STATE_CONTROLLER_RESUME arrives.
 */
package com.taobao.ugcvision.liteeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.gpuviewx.GPUViewCleaner;
import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLSurfaceContext;
import com.taobao.gpuviewx.base.operate.IObserver;
import com.taobao.gpuviewx.internal.BitmapImageMedia;
import com.taobao.gpuviewx.support.viewagent.MultiViewAgent;
import com.taobao.gpuviewx.view.GLBlockRootViewRenderer;
import com.taobao.gpuviewx.view.GLHoldSurfaceRootView;
import com.taobao.gpuviewx.view.GLRootViewRenderer;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.video.VideoImageMedia;
import com.taobao.ugcvision.core.director.TimelineDirector;
import com.taobao.ugcvision.core.loader.IMaterialLoader;
import com.taobao.ugcvision.core.loader.IResLoader;
import com.taobao.ugcvision.core.loader.ITextLoader;
import com.taobao.ugcvision.core.script.ScriptReaderFactory;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.AudioModel;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.MediaModel;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.VideoModel;
import com.taobao.ugcvision.liteeffect.ext.LiteEffectLoader;
import com.taobao.ugcvision.liteeffect.facade.ILayerObjectProxy;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;
import com.taobao.ugcvision.liteeffect.facade.LayerObjectProxy;
import com.taobao.ugcvision.liteeffect.facade.LayerUpdater;
import com.taobao.ugcvision.liteeffect.facade.TemplateMeta;
import com.taobao.ugcvision.liteeffect.media.audio.AudioWorker;
import com.taobao.ugcvision.liteeffect.media.encoder.AudioEncoderCore;
import com.taobao.ugcvision.liteeffect.media.encoder.MovieEncoder;
import com.taobao.ugcvision.liteeffect.media.encoder.VideoEncoderCore;
import com.taobao.ugcvision.liteeffect.script.LayerScriptReader;
import com.taobao.ugcvision.liteeffect.script.ThemeScriptReader;
import com.taobao.ugcvision.liteeffect.worker.LiteEffectWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiteEffect 接口类
 * <p>
 *     该类作为LiteEffect的入口类，聚合了director、worker等包的功能<br>
 *     对外提供用于配置资源、监听播放和导出的接口控制
 * </p>
 */
public class LiteEffectController implements LayerUpdater.OnUpdateListener {

    private static final String TAG = "LiteEffectController";

    /**
     * 脚本类型
     */
    public static final String TYPE_THEME_SCRIPT = "themescript";
    /**
     * Both string values match the keys registered with ScriptReaderFactory in initBasic, and
     * TYPE_AE_SCRIPT is the script type given to the director when no LEProvider is passed.
     */
    public static final String TYPE_AE_SCRIPT = "aescript";

    /**
     * Options stored in the DataManager through setConfig; the bind handlers in LoadTask read
     * clipWhenTextOverflow and textOverflowEllipsis from it when they set text content.
     */
    public static class Config {
        public boolean useDefaultTextIfEmpty = false;
        public boolean useDefaultMusicIfEmpty = false;
        public boolean allowEmptyMedia = false;
        public boolean allowMultiMediaReplace = false;
        public boolean clipWhenTextOverflow = true;
        public boolean needMixAudio;
        public boolean needResample = true;
        public boolean ignoreMaterialLoad;

        public Config() {
        }

        public String getTextOverflowEllipsis() {
            return textOverflowEllipsis;
        }

        public Config setTextOverflowEllipsis(String textOverflowEllipsis) {
            this.textOverflowEllipsis = textOverflowEllipsis;
            return this;
        }

        /**
         * Passed with clipWhenTextOverflow to TextModel.setContent for every bound text model; it
         * is null by default and after reset.
         */
        public String textOverflowEllipsis;

        public boolean isNeedResample() {
            return needResample;
        }

        public Config setNeedResample(boolean needResample) {
            this.needResample = needResample;
            return this;
        }

        /**
         * 设置是否打开混音（多段src匹配一个audio）模式
         */
        public Config setNeedMixAudio(boolean needMixAudio) {
            this.needMixAudio = needMixAudio;
            return this;
        }

        /**
         * 模板模式下，如果未设置text文字替换，是否允许使用原始模板上定义的文字
         */
        public Config setUseDefaultTextIfEmpty(boolean useDefaultTextIfEmpty) {
            this.useDefaultTextIfEmpty = useDefaultTextIfEmpty;
            return this;
        }

        /**
         * 模板模式下，如果未设置音乐替换，是否允许使用原始模板上定义的音乐
         */
        public Config setUseDefaultMusicIfEmpty(boolean useDefaultMusicIfEmpty) {
            this.useDefaultMusicIfEmpty = useDefaultMusicIfEmpty;
            return this;
        }

        /**
         * 模板模式下，如果未设置视频和图片替换资源，是否允许使用无资源的默认蒙层替代
         */
        public Config setAllowEmptyMedia(boolean allowEmptyMedia) {
            this.allowEmptyMedia = allowEmptyMedia;
            return this;
        }

        /**
         * 模板模式下，是否允许多段替换，一次传入多段相同类型的媒体资源按顺序依次替换到模板画面
         */
        public Config setAllowMultiMediaReplace(boolean replace) {
            allowMultiMediaReplace = replace;
            return this;
        }

        /**
         * 模板模式下，当文字溢出时，是否剪切文字，以实现文字适配屏幕宽度的功能。否则超过屏幕的文字直接消失。
         */
        public Config setClipWhenTextOverflow(boolean clipWhenTextOverflow) {
            this.clipWhenTextOverflow = clipWhenTextOverflow;
            return this;
        }

        /**
         * 是否忽略素材加载
         */
        public Config setIgnoreMaterialLoad(boolean ignoreMaterialLoad) {
            this.ignoreMaterialLoad = ignoreMaterialLoad;
            return this;
        }

        /**
         * A null argument leaves this object unchanged; otherwise all nine fields are copied, so a
         * new field has to be added here and in reset as well.
         */
        public void copyFromConfig(Config config) {
            if (config == null) {
                return;
            }

            this.useDefaultTextIfEmpty = config.useDefaultTextIfEmpty;
            this.useDefaultMusicIfEmpty = config.useDefaultMusicIfEmpty;
            this.allowEmptyMedia = config.allowEmptyMedia;
            this.allowMultiMediaReplace = config.allowMultiMediaReplace;
            this.clipWhenTextOverflow = config.clipWhenTextOverflow;
            this.needMixAudio = config.needMixAudio;
            this.needResample = config.needResample;
            this.textOverflowEllipsis = config.textOverflowEllipsis;
            this.ignoreMaterialLoad = config.ignoreMaterialLoad;
        }

        /**
         * Restores the same values as the field initializers, including needResample and
         * clipWhenTextOverflow back to true.
         */
        public void reset() {
            this.useDefaultTextIfEmpty = false;
            this.useDefaultMusicIfEmpty = false;
            this.allowEmptyMedia = false;
            this.allowMultiMediaReplace = false;
            this.clipWhenTextOverflow = true;
            this.needMixAudio = false;
            this.needResample = true;
            this.textOverflowEllipsis = null;
            this.ignoreMaterialLoad = false;
        }
    }

    /**
     * bindDataNameHandler only checks for VIDEO: a BindData of VIDEO type marks the media model as
     * video, and every other type marks it as not video.
     */
    public enum BindDataType {
        UNKNOWN,
        IMAGE,
        TEXT,
        VIDEO,
        AUDIO
    }

    /**
     * Pairs a media type with a string value; when the value starts with "http", the bind handler
     * marks the media source as a network source.
     */
    public static class BindData {
        public final BindDataType mType;
        public final String mData;

        public BindData(BindDataType type, String data) {
            this.mType = type;
            this.mData = data;
        }

        @Override
        public String toString() {
            return "BindData{" +
                    "mType=" + mType +
                    ", mData='" + mData + '\'' +
                    '}';
        }
    }

    /**
     * 导出参数配置
     */
    public static class ExportBuilder {
        /**
         * A value of zero or less makes ExportTask fall back to the director's frame rate, and
         * then to 30 if that is also not positive.
         */
        float mFrameRate = 0;
        /**
         * 5 * 1024 * 1024 = 5,242,880, passed unchanged to VideoEncoderCore as the bit rate.
         */
        int mBitRate = 5 * 1024 * 1024;
        /**
         * Passed unchanged to VideoEncoderCore as the key frame interval.
         */
        int mIFrameInterval = 5;
        /**
         * When true, ExportTask does not attach an AudioEncoderCore, so the encoder is given no
         * audio source.
         */
        boolean mDisableAudio = false;

        @Deprecated
        String mOutputDir;

        public ExportBuilder() {}

        /**
         * 设置导出视频的帧率
         */
        public ExportBuilder setFrameRate(float frameRate) {
            this.mFrameRate = frameRate;
            return this;
        }

        /**
         * 设置导出视频的码率，默认5M
         */
        public ExportBuilder setBitRate(int bitRate) {
            this.mBitRate = bitRate;
            return this;
        }

        /**
         * 设置导出视频的关键帧间隔
         */
        public ExportBuilder setIFrameInterval(int iFrameInterval) {
            this.mIFrameInterval = iFrameInterval;
            return this;
        }

        /**
         * 禁用导出视频的音频
         */
        public ExportBuilder setDisableAudio(boolean disableAudio) {
            this.mDisableAudio = disableAudio;
            return this;
        }

        /**
         * 设置导出视频的存储目录
         */
        @Deprecated
        public ExportBuilder setOutputDir(String outputDir) {
            this.mOutputDir = outputDir;
            return this;
        }

    }

    /**
     * 准备过程的回调，onScriptAvailable或onScriptDataBind返回false将终止准备。
     * 流程：onScriptAvailable -> onScriptDataBind -> onPrepareFinish
     */
    public interface IPrepareListener {

        /**
         * 标准化的协议加载成功
         */
        boolean onScriptAvailable(StandardScript script);

        /**
         * 用户绑定的数据（如文字、图片。。。）加载成功
         */
        boolean onScriptDataBind(StandardScript script);

        /**
         * Called on the execution thread after director.onPrepareReady and before
         * STATE_RES_PREPARED is dispatched.
         */
        void onPrepareFinish();
    }

    /**
     * dispatchState calls this on the main thread; extra is null for plain states, holds
     * current_progress and current_time for progress states, and holds output_video_path for
     * STATE_EXPORTED.
     */
    public interface IStateChangeListener {
        void onStateChanged(State state, Map<String, Object> extra);
    }

    public enum State {
        STATE_UNKNOWN,
        STATE_VIEW_CREATED,
        STATE_SURFACE_BIND,
        STATE_RES_PREPARE_FAILED,
        STATE_RES_PREPARED,
        STATE_READY,
        STATE_START_PREVIEW,
        STATE_PREVIEW_PROGRESS_CHANGED,
        STATE_PAUSE_PREVIEW,
        STATE_STOP_PREVIEW,

        STATE_START_EXPORT,
        STATE_EXPORT_PROGRESS_CHANGED,
        STATE_EXPORTED,
        STATE_EXPORTED_FAILED,

        STATE_CONTROLLER_PAUSE,
        STATE_CONTROLLER_RESUME,
    }

    /**
     * One-shot deferred action registered as an ordinary state listener. It stays in the listener
     * list after it fires, but does nothing until setValid(true) arms it again, and re-adding it
     * is harmless because addStateChangeListener skips duplicates.
     */
    private static class PendingTask implements IStateChangeListener {

        boolean isValid = false;
        State caredState;
        final Runnable task;

        public PendingTask(Runnable task) {
            this.task = task;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        public void setCaredState(State caredState) {
            this.caredState = caredState;
        }

        @Override
        public void onStateChanged(State now, Map<String, Object> extra) {
            // isValid is cleared before the task runs, so a state dispatched again from inside the
            // task cannot run it a second time.
            if (isValid && caredState == now) {
                if (task != null) {
                    isValid = false;
                    task.run();
                }
            }
        }
    }

    /**
     * Switches the surface that the GPU root view renders into: a TextureView for preview, or the
     * encoder input surface for export.
     */
    private MultiViewAgent mMultiViewAgent;
    private GLSurfaceContext mGLContext;

    private GLBlockRootViewRenderer mGLBlockRootViewRenderer;

    private TextureView mTextureView;
    private FrameLayout mContainerView;
    private AudioWorker mAudioWorker;
    private TimelineDirector mDirector;
    private LiteEffectWorker mWorker;
    private LiteEffectLoader mLoader;
    private IPrepareListener mPrepareListener;
    /**
     * Posts to the main thread; used for state dispatch, listener list changes and seek callbacks.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mCurrentResFile;
    private DataManager mDataManager;
    /**
     * Replaced by preview with the requested or resolved rate; mPreviewPendingTask reads this
     * field at the moment it fires.
     */
    private float mFrameRate = 30f;
    /**
     * Only read or changed on the main thread, through runOnMainThread, so dispatch and
     * registration never run at the same time.
     */
    private final List<IStateChangeListener> mStateChangeListenerList = new ArrayList<>();
    /**
     * Set from the LoadTask result and cleared by resetPrepareState; preview, export and seekTo
     * check it before they act.
     */
    private final AtomicBoolean mResPrepared = new AtomicBoolean(false);
    /**
     * When false, no container or TextureView is created, getView returns null and preview throws.
     */
    private final boolean mNeedPreview;
    private LayerObjectProxy mLayerObjectProxy;

    /**
     * Single worker thread, created on first use by execution(); loading, frame rendering, seeking
     * and export all run on it in posting order.
     */
    private HandlerThread mExecutionThread;
    private Handler mExecutionHandler;
    private LoadTask mLoadTask;
    private ExportTask mExportTask;
    private ExportBuilder mExportBuilder;
    private boolean mAutoRecycleBitmap = false;
    /**
     * Passed to director.prepare; -1 is the default value and also the one the two-argument
     * prepare passes.
     */
    private float mDesireWidth = -1;
    private Context mContext;
    /**
     * Time of the last rendered preview frame in ms; doResumePreview continues from this point.
     */
    private long mCurrentTimestamp;
    /**
     * Wall-clock origin of the preview, so that frame time = now - mStartTimestamp.
     */
    private long mStartTimestamp;
    /**
     * Delay between preview frames in ms, computed as 1000 / frame rate in doPreview.
     */
    private long mExecutionPeriod;
    /**
     * Minimum gap in ms between preview progress callbacks; 0 lets a callback through whenever at
     * least 1 ms has passed since the last one.
     */
    private long mPreviewProgressCallbackInterval = 0;
    /**
     * Set by onPause and cleared by onResume; while it is true, preview requests wait for
     * STATE_CONTROLLER_RESUME.
     */
    private volatile boolean mPaused;
    /**
     * Only true after a pause, so resumePreview has no effect after stopPreview.
     */
    private volatile boolean mCanResumePreview;
    private volatile boolean mPreviewing;
    private volatile boolean mExporting;
    private GLHoldSurfaceRootView mRootView;
    private IObserver<Size<Integer>> mSurfaceBindObserver;
    /**
     * Re-runs preview once its cared state arrives, either after preparation or after the
     * controller resumes.
     */
    private PendingTask mPreviewPendingTask = new PendingTask(()->preview(mFrameRate));
    private PendingTask mExportPendingTask =  new PendingTask(()->asyncExport());
    private long mLastPreviewCallbackTimestamp = 0;
    private long mExportProgressCallbackInterval = 0;
    private long mLastExportCallbackTimestamp = 0;
    /**
     * Frame time comes from the wall clock, not a frame counter, so a slow frame makes preview
     * skip ahead instead of drift; previewFrame posts this task again to keep the loop going.
     */
    private Runnable mPreviewTask = () -> previewFrame(System.currentTimeMillis() - mStartTimestamp);

    public LiteEffectController(Context context, boolean needPreview) {
        this(context, needPreview, null);
    }

    public interface LEProvider {
        String getScriptType();
        GPUFrameLayout getContainer(GLHoldSurfaceRootView rootView);
    }

    /**
     * GPUViewCleaner.clean runs before any GL object is created; the visual container is only
     * built when preview is requested.
     */
    public LiteEffectController(Context context, boolean needPreview, LEProvider provider) {
        mContext = context;
        mNeedPreview = needPreview;

        GPUViewCleaner.clean();

        initBasic(provider);
        if (needPreview) {
            initVisual();
        }
    }

    /**
     * Order matters: the GL context must exist before the root view and loader that take it, the
     * director before the workers it drives, and the workers must be registered with the director
     * before the proxy is built. The proxy call to execution() creates the worker thread here.
     */
    private void initBasic(LEProvider provider) {
        mDataManager = new DataManager();
        //创建 MultiViewAgent，用于GPUViewX根渲染的 Surface 切换
        mMultiViewAgent = new MultiViewAgent(new MultiViewAgent.MultiSurface());
        //创建 GPUViewX根渲染的基础环境，创建过程中会在 GPUViewX独有的 GLRenderThread线程中完成渲染
        // OpenGL 上下文的初始化工作，该线程的 handle和 gl上下文在该工作下联系起来
        mGLContext = GLSurfaceContext.createAndWaitUntilRenderThreadReady();
        // The renderer from obtainRenderer is the same instance that later drives preview and
        // export drawing.
        mRootView = new GLHoldSurfaceRootView(mMultiViewAgent, obtainRenderer(), mGLContext);
        ScriptReaderFactory.registerScriptReader("aescript", LayerScriptReader.class);
        ScriptReaderFactory.registerScriptReader("themescript", ThemeScriptReader.class);
        mLoader = new LiteEffectLoader(mContext, mDataManager, mGLContext, mDataManager.getConfig());
        mDirector = new TimelineDirector(mContext
                , mLoader, provider == null ? TYPE_AE_SCRIPT : provider.getScriptType());
        //用于处理音频的混音、声音大小调整等处理
        mAudioWorker = new AudioWorker(mContext, mDirector, mDataManager);
        //用于注册Director，Director将会控制该worker的执行周期
        mDirector.addWorker(mAudioWorker);
        //用于创建一个单独的容器ViewGroup，以便接管本框架使用的View控件
        mWorker = new LiteEffectWorker(mContext, mDirector, mDataManager, mLoader);
        mDirector.addWorker(mWorker);
        // The container comes from the provider when there is one, otherwise null is passed to the
        // worker.
        mWorker.initGpuView(mRootView, provider == null ? null : provider.getContainer(mRootView));
        // Passing this as the update listener makes layer edits call onUpdate, which redraws once
        // resources are prepared.
        mLayerObjectProxy = new LayerObjectProxy(mGLContext, mDirector, execution(), mWorker, mDataManager, mLoader, this);
        // When constructed on the main thread this dispatch runs at once, before any caller could
        // add a listener.
        dispatchState(State.STATE_VIEW_CREATED);
    }

    /**
     * The guard prevents a second build; the container starts fully transparent and doPreview sets
     * its alpha to 1 once the first frame is drawn.
     */
    private void initVisual() {
        if (mContainerView != null) {
            return;
        }
        mContainerView = new FrameLayout(mContext);
        mContainerView.setAlpha(0f);
        createTextureView();
    }

    /**
     * Drops any earlier TextureView, so each call gives the MultiViewAgent a fresh surface to
     * bind.
     */
    private void createTextureView() {
        if (mTextureView != null) {
            mContainerView.removeView(mTextureView);
        }
        mTextureView = new TextureView(mContext);
        mContainerView.addView(mTextureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 重置正在执行的任务，但还能复用该LiteEffectController
     */
    public void reset() {
        reset(true, true, true);
    }

    /**
     * Stops loading, preview and export first; preview and export stops are posted to the
     * execution thread and finish after this returns, while data, audio and resource clearing
     * happen at once. Clearing the prepared flag last makes the next preview or export prepare
     * again.
     */
    public void reset(boolean clearData, boolean clearAudio, boolean clearResource) {
        stopPrepare();
        stopPreview();
        stopExport();
        if (clearData) {
            mDataManager.clear();
        }
        if (clearAudio) {
            mAudioWorker.reset(true);
        }
        if (clearResource) {
            setResource(null);
        }
        resetPrepareState();
    }

    private void resetPrepareState() {
        mResPrepared.set(false);
    }

    /**
     * 参数设置，在调用prepare、preview、export之前调用
     */
    public void setConfig(Config config) {
        if (mDataManager != null) {
            mDataManager.setConfig(config);
        }
    }

    public void setSilentMode(boolean silentMode) {
        mAudioWorker.setSilent(silentMode);
    }

    /**
     * Lazily creates the single blocking renderer; initBasic calls this first, so
     * mGLBlockRootViewRenderer is non-null when later code draws through the field directly.
     */
    private GLRootViewRenderer obtainRenderer() {
        if (mGLBlockRootViewRenderer == null) {
            mGLBlockRootViewRenderer = new GLBlockRootViewRenderer(mGLContext);
        }
        return mGLBlockRootViewRenderer;
    }

    /**
     * Posted to the main thread so it does not race with dispatch; null and duplicate listeners
     * are ignored.
     */
    public void addStateChangeListener(IStateChangeListener listener) {
        runOnMainThread(() -> {
            if (listener != null && !mStateChangeListenerList.contains(listener)) {
                mStateChangeListenerList.add(listener);
            }
        });
    }

    public void removeStateChangeListener(IStateChangeListener listener) {
        runOnMainThread(() -> mStateChangeListenerList.remove(listener));
    }

    public void setResLoader(IResLoader loader) {
        mLoader.setResLoader(loader);
    }

    public void setMaterialLoader(IMaterialLoader loader) {
        mLoader.setMaterialLoader(loader);
    }

    public void setTextLoader(ITextLoader loader) {
        mLoader.setTextLoader(loader);
    }

    /**
     * 设置资源文件
     */
    public void setResource(String resFile) {
        // The path is given to the resource loader by the next LoadTask and to the audio worker as
        // its destination directory; null clears both.
        mCurrentResFile = resFile;
        mAudioWorker.setDestDir(resFile);
    }

    /**
     * 设置替代视频列表
     */
    @Deprecated
    public void setVideos(List<String> videos) {
        // Null or empty lists are ignored; the paths are registered as a String array under the
        // bind tag "LEVideo".
        if (videos != null && videos.size() > 0) {
            registerExternalData("LEVideo", videos.toArray(new String[0]));
        }
    }

    @Deprecated
    public void setImages(List<Bitmap> images) {
        setImages(images, false);
    }

    @Deprecated
    public void setImages(List<Bitmap> images, boolean autoRecycle) {
        // This flag is read later, when LoadTask wraps these bitmaps into BitmapImageMedia.
        mAutoRecycleBitmap = autoRecycle;
        mDataManager.setImages(images);
    }

    @Deprecated
    public void registerExternalData(String tag, Object data) {
        registerBindData(tag, data);
    }

    @Deprecated
    public void registerExternalData(Map<String, Object> map) {
        registerBindData(map);
    }

    /**
     * 添加自定义参数，跟动效内元素绑定，从而替换具体的动效元素
     *
     * @param tag  与动效内的name匹配，即通过name替换动效内对象
     * @param data 任何支持的数据类型，如文字替换要求data为String类型
     */
    public void registerBindData(String tag, Object data) {
        // An empty tag or null data is ignored; the current previewing flag is passed so the
        // DataManager knows playback is live.
        if (TextUtils.isEmpty(tag) || data == null) {
            return;
        }
        mDataManager.registerBindData(tag, data, isPreviewing());
    }

    /**
     * 添加自定义参数，跟动效内元素绑定，从而替换具体的动效元素
     */
    public void registerBindData(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        mDataManager.registerBindData(map, isPreviewing());
    }

    /**
     * 添加自定义参数，跟动效内元素绑定，从而替换具体的动效元素，可以指定替换资源的类型。
     *
     * @param tag  与动效内的name匹配，即通过name替换动效内对象
     * @param data 包含媒体类型的参数
     */
    public void registerBindDataWithType(String tag, BindData data) {
        mDataManager.registerBindData(tag, data, isPreviewing());
    }

    /**
     * 添加自定义参数，跟动效内元素绑定，从而替换具体的动效元素，可以指定替换资源的类型。
     *
     * @param tag  与动效内的name匹配，即通过name替换动效内对象
     * @param data 多个带媒体类型的参数
     */
    public void registerBindDataWithType(String tag, List<BindData> data) {
        mDataManager.registerBindData(tag, data, isPreviewing());
    }

    /**
     * 引入音频文件
     *
     * @param resourceId 动效文件中的资源id
     * @param val        path，实际的音频对应的文件路径
     */
    @Deprecated
    public void registerAudioData(String resourceId, String val) {
        // Stores the mapping for resourceIdHandler and also tells the audio worker right away.
        mDataManager.registerResourceIdData(resourceId, val);
        mAudioWorker.onResourceIdDataUpdate(resourceId, val, isPreviewing());
    }

    public void setPreviewProgressCallbackInterval(long callbackInterval) {
        mPreviewProgressCallbackInterval = callbackInterval;
    }

    public void setExportProgressCallbackInterval(long callbackInterval) {
        mExportProgressCallbackInterval = callbackInterval;
    }

    public void setDesireWidth(float desireWidth) {
        mDesireWidth = desireWidth;
    }

    public void setPrepareListener(IPrepareListener prepareListener) {
        this.mPrepareListener = prepareListener;
    }

    /**
     * Order: store the listener and width, register the map (null is ignored), post a stop for any
     * preview, then post a fresh LoadTask behind it on the same thread.
     */
    public void prepare(IPrepareListener prepareListener, float desireWidth, Map<String, Object> map) {
        UTUtil.commit("ResPrepare");
        setPrepareListener(prepareListener);
        setDesireWidth(desireWidth);
        registerExternalData(map);
        stopPreview();
        asyncPrepare();
    }

    public void prepare(IPrepareListener prepareListener, Map<String, Object> map) {
        prepare(prepareListener, -1, map);
    }

    /**
     * 准备，包括异步读取剧本、数据绑定、音频处理等
     */
    public void prepare() {
        // Reuses the listener and desired width from the last call.
        prepare(mPrepareListener, mDesireWidth, null);
    }

    public void seekToProgress(double percent) {
        seekToProgress(percent, null);
    }

    /**
     * Needs a known duration; otherwise it logs and returns. The percent is clamped to 0..1: with
     * 10000 ms total, 0.25 seeks to 2500 ms and 1.5 seeks to 10000 ms.
     */
    public void seekToProgress(double percent, OnSeekListener seekListener) {
        long totalTime = getTotalDuration();
        if (totalTime <= 0) {
            TLogUtil.commitError(TAG, "seekTo", "duration less than 0 when seeking");
            return;
        }
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        seekTo((long) (totalTime * percent), seekListener);
    }

    public void seekTo(long time) {
        seekTo(time, null);
    }

    /**
     * Holds only the latest seek, so a new seek removes the previous one if it has not run yet.
     */
    private Runnable mSeekTask = null;
    /**
     * 预览进度跳转，跳转后绘制该时间点的画面
     */
    public void seekTo(long time, OnSeekListener seekListener) {
        // Ignored until resources are prepared; the seek itself runs on the execution thread.
        if (!isPrepared()) {
            return;
        }
        if (mSeekTask != null) {
            execution().removeCallbacks(mSeekTask);
        }
        mSeekTask = () -> {
            // Moves the clock origin back so a running preview continues from the new time, for
            // example time 3000 gives a next frame time of about 3000 ms.
            mStartTimestamp = System.currentTimeMillis() - time;
            mDirector.onSeekTo(time);
            // Removes the queued preview frame before drawing the target frame; previewFrame posts
            // a new one if preview is running, which avoids two loops.
            execution().removeCallbacks(mPreviewTask);
            previewFrame(time);
            if (seekListener != null) {
                mMainHandler.post(() -> seekListener.onSeekFinish(time));
            }
        };
        execution().post(mSeekTask);
    }

    public long getTotalDuration() {
        return mDirector.getTotalTime();
    }

    /**
     * Clears the prepared flag and cancels any earlier task before posting, so only the newest
     * LoadTask can mark resources prepared.
     */
    private void asyncPrepare() {
        resetPrepareState();
        stopPrepare();
        mLoadTask = new LoadTask();
        execution().post(mLoadTask);
    }

    /**
     * 停止准备或预加载
     */
    public void stopPrepare() {
        // Reads the field into a local once. cancel sets a flag that a running task checks between
        // steps, and removeCallbacks drops it if it has not started yet.
        final LoadTask task = mLoadTask;
        if (task != null) {
            task.cancel();
            execution().removeCallbacks(mLoadTask);
        }
    }

    private void dispatchState(State state) {
        dispatchState(state, null);
    }

    /**
     * Runs on the main thread; every listener receives the same extra map instance.
     */
    private void dispatchState(State state, Map<String, Object> extra) {
        runOnMainThread(()-> {
            for (IStateChangeListener listener : mStateChangeListenerList) {
                listener.onStateChanged(state, extra);
            }
        });
    }

    /**
     * Synchronized so two threads calling at once do not create two threads; the thread priority
     * comes from OrangeUtil.
     */
    private synchronized Handler execution() {
        if (mExecutionThread == null) {
            mExecutionThread = new HandlerThread("LiteEffectExecution"
                    , OrangeUtil.getExecutionThreadPriority()
            );
            mExecutionThread.start();
            mExecutionHandler = new Handler(mExecutionThread.getLooper()) ;
        }
        return mExecutionHandler;
    }

    /**
     * 设置bgm和视频的音量大小
     *
     * @param bgmVolume 0-1
     * @param srcVolume 0-1
     */
    public void setBgmSrcVolume(float bgmVolume, float srcVolume) {
        mAudioWorker.setBgmSrcVolume(bgmVolume, srcVolume);
    }

    /**
     * 替换视频音频
     */
    public void replaceSrcAudio(List<LayerObject> list) {
        mAudioWorker.replaceSrcAudio(list);
    }

    public void convertAudioAsync() {
        if (mAudioWorker != null){
            mAudioWorker.convertAudioAsync();
        }
    }

    /**
     * 预览，使用脚本的原始帧率
     */
    public void preview() {
        preview(-1);
    }

    /**
     * The timestamp is taken before the work is posted, so the reported PreviewSuccess duration
     * includes waiting for the surface bind.
     */
    public void preview(float frameRate) {
        final long startTimestamp = System.currentTimeMillis();
        UTUtil.commit("Preview");
        // Throws on the calling thread when the controller was built without preview.
        if (!mNeedPreview) {
            throw new IllegalStateException("Can not preview when needPreview param false in constructor");
        }
        runOnMainThread(()-> {
            mFrameRate = frameRate;
            // While paused, preview is deferred: the pending task re-runs preview with this frame
            // rate when STATE_CONTROLLER_RESUME is dispatched.
            if (mPaused) {
                mPreviewPendingTask.setCaredState(State.STATE_CONTROLLER_RESUME);
                mPreviewPendingTask.setValid(true);
                addStateChangeListener(mPreviewPendingTask);
                return;
            }
            if (mResPrepared.get()) {
                // Frame rate choice: a positive requested rate is kept; otherwise the director's
                // rate is used; otherwise 30. For example, preview() passes -1 and a director
                // reporting 25 gives 25.
                if (mFrameRate <= 0) {
                    mFrameRate = mDirector.getFrameRate();
                }
                if (mFrameRate <= 0) {
                    mFrameRate = 30f;
                }
                // With a non-zero agent mode, preview waits for a new TextureView surface to be
                // bound; the observer then posts exePreview to the execution thread and video
                // media switch to play mode.
                if (mMultiViewAgent.getMode() != 0) {
                    setSurfaceBindObserver(() -> {
                        dispatchState(State.STATE_SURFACE_BIND);
                        exePreview();
                        UTUtil.commit("PreviewSuccess", UTUtil.getDurationStr(System.currentTimeMillis() - startTimestamp));
                    });
                    createTextureView();
                    mMultiViewAgent.setSurface(mTextureView, 0, 0);
                    triggerVideoDecodePlayMode(true);
                } else {
                    exePreview();
                    UTUtil.commit("PreviewSuccess", UTUtil.getDurationStr(System.currentTimeMillis() - startTimestamp));
                }
            } else {
                // When resources are not prepared yet, preview is armed to run when
                // STATE_RES_PREPARED is dispatched and preparation is started.
                mPreviewPendingTask.setCaredState(State.STATE_RES_PREPARED);
                mPreviewPendingTask.setValid(true);
                addStateChangeListener(mPreviewPendingTask);
                prepare();
            }
        });
    }

    /**
     * Runs doPreview inline when already on the execution thread, for example from the
     * surface-bind observer, and posts it otherwise.
     */
    private void exePreview() {
        if (Looper.myLooper() == execution().getLooper()) {
            doPreview();
        } else {
            execution().post(()-> doPreview());
        }
    }

    /**
     * Resets the director and readies it for preview rendering before any draw.
     */
    private void doPreview() {
        mDirector.onReset();
        // 203: 预览渲染
        mDirector.onReady(203);
        mRootView.setRenderer(obtainRenderer());
        // Draws once, has the worker hide its elements, and draws again, so the hidden state is on
        // screen before the container becomes visible.
        mGLBlockRootViewRenderer.draw();
        mWorker.hideElements();
        mGLBlockRootViewRenderer.draw();
        runOnMainThread(()-> mContainerView.setAlpha(1));

        // At 30 fps the period is (long) 33.33 = 33 ms; at 25 fps it is 40 ms.
        mExecutionPeriod = (long) (1000.0f / mFrameRate);
        mStartTimestamp = System.currentTimeMillis();
        // mPreviewing must be true before the first frame task runs, because previewFrame only
        // reposts itself while it is set.
        mPreviewing = true;
        execution().post(mPreviewTask);
        convertAudioAsync();
        dispatchState(State.STATE_START_PREVIEW);
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        // Posted so it runs after frame tasks already queued on the execution thread;
        // doStopPreview does nothing when no preview is running.
        execution().post(()-> doStopPreview());
    }

    private void doStopPreview() {
        if (mPreviewing) {
            execution().removeCallbacks(mPreviewTask);
            dispatchState(State.STATE_STOP_PREVIEW);
            mDirector.onReset();
            mCanResumePreview = false;
            mPreviewing = false;
        }
    }

    /**
     * 暂停预览
     */
    public void pausePreview() {
        execution().post(()-> doPausePreview());
    }

    /**
     * Keeps mCurrentTimestamp so that resume can continue from the paused time.
     */
    private void doPausePreview() {
        if (mPreviewing) {
            execution().removeCallbacks(mPreviewTask);
            mDirector.onPause();
            dispatchState(State.STATE_PAUSE_PREVIEW);
            mCanResumePreview = true;
            mPreviewing = false;
        }
    }

    /**
     * 继续预览
     */
    public void resumePreview() {
        execution().post(()-> doResumePreview());
    }

    /**
     * Only resumes after a pause. The clock origin moves so frame time continues; for example, a
     * pause at 4200 ms resumes at 4200 ms.
     */
    private void doResumePreview() {
        if (!mPreviewing && mCanResumePreview) {
            mStartTimestamp = System.currentTimeMillis() - mCurrentTimestamp;
            execution().post(mPreviewTask);
            mDirector.onResume();
            dispatchState(State.STATE_START_PREVIEW);
            mPreviewing = true;
            mCanResumePreview = false;
        }
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    /**
     * A negative time or unknown duration clears mPreviewing and returns without reposting, which
     * ends the frame loop.
     */
    private void previewFrame(long cts) {
        if (cts < 0 || mDirector == null || mDirector.getTotalTime() <= 0) {
            // 异常退出
            mPreviewing = false;
            return;
        }
        if (isPreviewing()) {
            // The next frame is posted before this one is drawn, so the delay runs while drawing
            // happens.
            execution().postDelayed(mPreviewTask, mExecutionPeriod);
        }
        // Past the end, a running preview loops: the director gets the total time, is seeked to 0,
        // progress 0 is sent, and the clock restarts, so the frame drawn below is frame 0. With a
        // 10000 ms total, cts 10040 ends up drawing time 0. When not previewing, for example after
        // a seek, the time is clamped to the total.
        if (cts > mDirector.getTotalTime()) {
            if (isPreviewing()) {
                onTimeChanged(mDirector.getTotalTime());
                mDirector.onSeekTo(0);
                dispatchProgressChanged(State.STATE_PREVIEW_PROGRESS_CHANGED, 0);
                mStartTimestamp = System.currentTimeMillis();
                mCurrentTimestamp = 0;
            } else {
                mCurrentTimestamp = mDirector.getTotalTime();
            }
        } else {
            mCurrentTimestamp = cts;
        }
        onTimeChanged(mCurrentTimestamp);
        mGLBlockRootViewRenderer.draw();
        // Progress is limited by mPreviewProgressCallbackInterval; the value is current / total,
        // for example 2500 / 10000 = 0.25.
        if (mDirector != null && mDirector.getTotalTime() > 0 && System.currentTimeMillis() - mLastPreviewCallbackTimestamp > mPreviewProgressCallbackInterval) {
            dispatchProgressChanged(State.STATE_PREVIEW_PROGRESS_CHANGED, (double) mCurrentTimestamp / mDirector.getTotalTime());
            mLastPreviewCallbackTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * The single point where preview, seek and export forward frame time to the director.
     */
    private void onTimeChanged(long ctsInMilliSec) {
        mDirector.onTimeChanged(ctsInMilliSec);
    }

    /**
     * 导出为MP4视频
     */
    public void export() {
        export(new ExportBuilder());
    }

    /**
     * 导出为MP4视频
     */
    public void export(ExportBuilder builder) {
        // A null builder is ignored, and so is a call while mExporting is set; that flag is set
        // inside ExportTask.run, not here.
        if (builder == null || mExporting) {
            return;
        }

        mExportBuilder = builder;
        // When resources are not prepared, the export is armed for STATE_RES_PREPARED and
        // preparation starts; prepare also posts a preview stop.
        if (mResPrepared.get()) {
            asyncExport();
        } else {
            mExportPendingTask.setCaredState(State.STATE_RES_PREPARED);
            mExportPendingTask.setValid(true);
            addStateChangeListener(mExportPendingTask);
            prepare();
        }
    }

    /**
     * 异步导出
     */
    private void asyncExport() {
        stopPreview();
        stopExport();
        mExportTask = new ExportTask();
        execution().post(mExportTask);
    }

    /**
     * 打断导出过程
     */
    public void stopExport() {
        final ExportTask runningTask = mExportTask;
        if (runningTask != null && mExporting) {
            runningTask.cancel();
        }
        execution().post(()->{
            if (mExportTask != null && mExporting && !mExportTask.isCanceled()) {
                mExportTask.cancel();
                execution().removeCallbacks(mExportTask);
            }
        });
    }

    /**
     * Keeps one observer at a time, removing the previous one. Whatever thread the holder notifies
     * on, the task is posted to the execution thread.
     */
    private void setSurfaceBindObserver(final Runnable task) {
        if (mSurfaceBindObserver != null) {
            mGLContext.surfaceBindObserverHolder.removeObserver(mSurfaceBindObserver);
        }
        mSurfaceBindObserver = s -> {
            if (task != null) {
                execution().post(task);
            }
        };
        mGLContext.surfaceBindObserverHolder.addObserver(mSurfaceBindObserver);
    }

    /**
     * current_time is progress times the total duration, for example 0.25 * 10000 = 2500 ms.
     */
    private void dispatchProgressChanged(State state, double progress) {
        Map<String, Object> extra = new ArrayMap<>();
        extra.put("current_progress", (Double) progress);
        extra.put("current_time", (Long) (long) (progress * getTotalDuration()));
        dispatchState(state, extra);
    }

    /**
     * Renders the timeline offline into an MP4. run sets up the encoder and binds its input
     * surface; once the bind is observed, doExport steps through frames by index instead of the
     * wall clock.
     */
    private class ExportTask implements Runnable {

        final AtomicBoolean mCanceled = new AtomicBoolean(false);
        MovieEncoder mEncoder;
        long mStartTime;

        @Override
        public void run() {
            // A task cancelled before it starts only reports failure and clears mExporting,
            // without dispatching a state.
            mStartTime = System.currentTimeMillis();
            UTUtil.commit("Export");
            if (isCanceled()) {
                mExporting = false;
                TLogUtil.commitError(TAG, "ExportTask", "isDestroyed = true");
                UTUtil.commit("ExportFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("Cancel"));
                return;
            }
            try {
                // The director is reset and readied for export rendering before the exporting flag
                // is set.
                mDirector.onReset();
                // 204: 导出渲染
                mDirector.onReady(204);
                mExporting = true;
                // Output goes to an "export" folder under the resource folder, and each file is
                // named by the current time in ms with an .mp4 suffix.
                File outputDir = new File(mLoader.getResLoader().getResFolder(), "export");
                if (!outputDir.exists() && !outputDir.mkdirs()) {
                    dispatchState(State.STATE_EXPORTED_FAILED, null);
                    mExporting = false;
                    TLogUtil.commitError(TAG, "ExportTask", "create folder failed");
                    UTUtil.commit("ExportFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("ResFileNotExist"));
                    return;
                }
                final File videoFile = new File(outputDir, System.currentTimeMillis() + ".mp4");
                // Same frame rate fallback as preview: the builder's rate, then the director's
                // rate, then 30.
                float frameRate = mExportBuilder.mFrameRate;
                if (frameRate <= 0) {
                    frameRate = mDirector.getFrameRate();
                }
                if (frameRate <= 0) {
                    frameRate = 30f;
                }
                if (mEncoder != null && mEncoder.isRecording()) {
                    mEncoder.stopRecording(false);
                }
                // Width and height are rounded down to even numbers by wrapToEven before they
                // reach the encoder.
                final VideoEncoderCore videoEncoderCore = new VideoEncoderCore(getVideoWidth(), getVideoHeight(), mExportBuilder.mBitRate,
                        (int) frameRate, mExportBuilder.mIFrameInterval, videoFile);
                // Audio is fed from the AudioWorker unless the builder disabled it.
                if (!mExportBuilder.mDisableAudio) {
                    videoEncoderCore.setAudioEncoder(new AudioEncoderCore(mAudioWorker));
                }
                final float finalFrameRate = frameRate;
                // Video media are taken out of play mode before frame-by-frame encoding, and the
                // frames are then rendered on the execution thread.
                setSurfaceBindObserver(new Runnable() {
                    @Override
                    public void run() {
                        triggerVideoDecodePlayMode(false);
                        doExport(videoEncoderCore, videoFile, finalFrameRate);
                    }
                });
                // Binding the encoder surface is what fires the observer set just above.
                mMultiViewAgent.setSurface(videoEncoderCore.getInputSurface(), getVideoWidth(), getVideoHeight());
            } catch (Exception e) {
                e.printStackTrace();
                TLogUtil.commitError(TAG, "ExportTask", e);
                UTUtil.commit("ExportFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr(e.getMessage()));
                dispatchState(State.STATE_EXPORTED_FAILED, null);
                mExporting = false;
            }
        }

        /**
         * Checks again for cancellation, since time passes while waiting for the surface bind.
         */
        private void doExport(final VideoEncoderCore core, final File videoFile, float frameRate) {
            if (isCanceled()) {
                mExporting = false;
                UTUtil.commit("ExportFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("Cancel"));
                return;
            }
            dispatchState(State.STATE_SURFACE_BIND);
            dispatchState(State.STATE_START_EXPORT);
            exportVideo(core, frameRate, new MovieEncoder.VideoEncodeListener() {
                public void onEncodeFinish(boolean succeed) {
                    final String videoPath = videoFile.getAbsolutePath();
                    // A cancelled task counts as failed even if the encoder succeeded; on failure
                    // the partial file is deleted.
                    succeed &= !isCanceled();
                    if (succeed) {
                        dispatchProgressChanged(State.STATE_EXPORT_PROGRESS_CHANGED, 1.0);
                        Map<String, Object> extra = new ArrayMap<>();
                        extra.put("output_video_path", videoPath);
                        dispatchState(State.STATE_EXPORTED, extra);
                        final long duration = System.currentTimeMillis() - mStartTime;
                        TLogUtil.commitInfo(TAG, "doExport", "export success: " + duration);
                        UTUtil.commit("ExportSuccess", UTUtil.getDurationStr(duration));
                    } else {
                        dispatchState(State.STATE_EXPORTED_FAILED, null);
                        Utils.deleteFiles(videoFile.getAbsolutePath());
                    }
                    mExporting = false;
                }
            });
        }

        /**
         * The finish callback is posted to the execution thread, so onEncodeFinish runs there.
         */
        private void exportVideo(final VideoEncoderCore encoderCore, final float frameRate, MovieEncoder.VideoEncodeListener listener) {
            Log.d(TAG, "start export video");
            mEncoder = new MovieEncoder(encoderCore, succeed -> execution().post(() -> listener.onEncodeFinish(succeed)));

            //设置根视图的渲染器
            mRootView.setRenderer(obtainRenderer());
            // Frame count is duration * rate / 1000, cut to an int: 10000 ms at 30 fps gives 300
            // frames, and 10010 ms also gives 300.
            final int totalFrameCount = (int) (mDirector.getTotalTime() * frameRate / 1000);
            // At 30 fps the frame gap is about 33,333,333 ns, or 33.33 ms; frame 3 gets director
            // time (long) 99.99 = 99 ms.
            final double gapInNanoSec = 1e9f / frameRate;
            final double gapInMilliSec = 1f * 1000 / frameRate;
            for (int i = 0; i < totalFrameCount; i++) {
                if (isCanceled()) {
                    //终止编码
                    mEncoder.stopRecording(false);
                    TLogUtil.commitError(TAG, "exportOriginVideo", "canceled = true");
                    mExporting = false;
                    return;
                }

                //更新当前帧的时间
                onTimeChanged((long) (i * gapInMilliSec));

                //通知编码器进行下一帧的编码
                mEncoder.frameAvailableSoon();

                //按照帧率递增时间戳
                mGLContext.setPresentationTime((long) (i * gapInNanoSec));

                mGLBlockRootViewRenderer.draw();
                if (System.currentTimeMillis() - mLastExportCallbackTimestamp > mExportProgressCallbackInterval) {
                    // Progress is i / totalFrameCount, so it stays below 1; doExport sends 1.0
                    // only on success.
                    dispatchProgressChanged(State.STATE_EXPORT_PROGRESS_CHANGED, (double) i / totalFrameCount);
                    mLastExportCallbackTimestamp = System.currentTimeMillis();
                }
            }
            // When totalFrameCount is 0, the loop is skipped and recording is stopped as a success
            // straight away.
            mEncoder.stopRecording(true);
        }

        /**
         * Returns 0 when no script is loaded; otherwise the script width, rounded down to even.
         */
        private int getVideoWidth() {
            if (mDirector.getStandardScript() == null) {
                return 0;
            }
            return wrapToEven(mDirector.getStandardScript().getWidth());
        }

        private int getVideoHeight() {
            if (mDirector.getStandardScript() == null) {
                return 0;
            }
            return wrapToEven(mDirector.getStandardScript().getHeight());
        }

        public boolean isCanceled() {
            return mCanceled.get();
        }

        /**
         * Can be called from any thread; it sets the flag checked by the frame loop and stops a
         * running encoder with a failed result.
         */
        public void cancel() {
            mCanceled.set(true);
            if (mEncoder != null && mEncoder.isRecording()) {
                mEncoder.stopRecording(false);
            }
            final long duration = System.currentTimeMillis() - mStartTime;
            TLogUtil.commitInfo(TAG, "cancelExport", "export canceled: " + duration);
            UTUtil.commit("ExportCanceled", UTUtil.getDurationStr(duration));
        }

        /**
         * Clears the lowest bit of an odd value: 721 becomes 720, and 720 stays 720.
         */
        private int wrapToEven(int x) {
            if ((x & 0x0001) == 1) {
                x -= 1;
            }
            return x;
        }

    }

    /**
     * Handlers form a chain: for each model, the first handler that returns true ends the chain.
     */
    interface IModelHandler {

        /**
         * @return true - 已经处理，不需要进一步处理
         */
        boolean handle(BaseModel model);
    }

    /**
     * Runs on the execution thread. The handler order is bind-data name, external index, resource
     * id, then default, so data registered by name takes priority over data given by index.
     */
    private class LoadTask implements Runnable {

        final AtomicBoolean mCanceled = new AtomicBoolean(false);
        long mStartTime;

        List<IModelHandler> mModelHandlers = new ArrayList<>();

        public LoadTask() {

            mModelHandlers.add(bindDataNameHandler);
            mModelHandlers.add(externalIndexHandler);
            mModelHandlers.add(resourceIdHandler);
            mModelHandlers.add(defaultHandler);
        }

        BitmapImageMedia createImageMedia(Bitmap bitmap) {
            return createImageMedia(bitmap, mAutoRecycleBitmap);
        }

        /**
         * A null or recycled bitmap is logged and gives null; otherwise the media is attached to
         * the GL context with the given auto-release flag.
         */
        BitmapImageMedia createImageMedia(Bitmap bitmap, boolean autoRelease) {
            if (bitmap == null || bitmap.isRecycled()) {
                TLogUtil.commitError(TAG, "createImageMedia", "bitmap is invalid.");
                return null;
            }
            BitmapImageMedia imageMedia = new BitmapImageMedia(bitmap);
            imageMedia.attach(mGLContext, autoRelease);
            return imageMedia;
        }

        void updateImageMediaMap(ImageModel imageModel, BitmapImageMedia mediaMap) {
            mDataManager.putImageMedia(imageModel, mediaMap);
        }

        /**
         * Steps, with cancel checks in between: resource loader prepare, director prepare,
         * onScriptAvailable (which can stop the load), data binding, onScriptDataBind (which can
         * also stop it), material and text loading, proxy refresh, then director.onPrepareReady
         * and onPrepareFinish. A cancelled task returns false.
         */
        private boolean execute() {
            if (isCancelled()) {
                return false;
            }
            boolean prepared = false;
            if (mLoader.getResLoader().prepare(mContext, mCurrentResFile)) {
                // 解析映射文件
                if (isCancelled()) {
                    return false;
                }
                prepared = mDirector.prepare(mDesireWidth, mDataManager);
                if (isCancelled()) {
                    return false;
                }

                if (prepared && mDirector.getStandardScript() != null) {
                    // 标准映射信息下发成功
                    if (mPrepareListener != null
                            && !mPrepareListener.onScriptAvailable(mDirector.getStandardScript())) {
                        TLogUtil.commitError(TAG, "prepareLoadTask", "onScriptAvailable return false");
                        UTUtil.commit("ResPrepareFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("OnScriptAvailablePrepareFail"));
                        return false;
                    }
                    // 进行数据绑定
                    List<BaseModel> models = new ArrayList<>();
                    // Audio models are bound before content models.
                    models.addAll(mDirector.getStandardScript().getAudios());
                    models.addAll(mDirector.getStandardScript().getContents());
                    for (BaseModel model : models) {
                        for (IModelHandler modelHandler: mModelHandlers) {
                            if (isCancelled()) {
                                return false;
                            }
                            // A true result moves on to the next model; false passes the model to
                            // the next handler.
                            if (modelHandler.handle(model)) {
                                break;
                            }
                        }
                        if (isCancelled()) {
                            return false;
                        }
                    }
                    if (mPrepareListener != null
                            && !mPrepareListener.onScriptDataBind(mDirector.getStandardScript())) {
                        TLogUtil.commitError(TAG, "prepareLoadTask", "onScriptDataBind return false");
                        UTUtil.commit("ResPrepareFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("OnScriptDataBindPrepareFail"));
                        return false;
                    }
                    if (!mLoader.getMaterialLoader().prepare(mContext, mLoader.getResLoader(), mDirector.getStandardScript())) {
                        TLogUtil.commitError(TAG, "prepareMaterial", "failed");
                        UTUtil.commit("ResPrepareFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("prepareMaterialFail"));
                        return false;
                    }
                    if (!mLoader.getTextLoader().prepare(mContext, mLoader.getResLoader(), mDirector.getStandardScript())) {
                        TLogUtil.commitError(TAG, "prepareText", "failed");
                        UTUtil.commit("ResPrepareFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("prepareTextFail"));
                        return false;
                    }
                    if (isCancelled()) {
                        return false;
                    }

                    updateLayerObjectProxy();
                    mDirector.onPrepareReady();
                    if (mPrepareListener != null) {
                        mPrepareListener.onPrepareFinish();
                    }
                } else {
                    TLogUtil.commitError(TAG, "prepareLoadTask", "mDirector prepare failed");
                    UTUtil.commit("ResPrepareFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("DirectorPrepareFail"));
                }
            } else {
                UTUtil.commit("ResPrepareFail", UTUtil.getDurationStr(System.currentTimeMillis() - mStartTime), UTUtil.getMsgStr("ResLoaderPrepareFail"));
            }
            if (isCancelled()) {
                return false;
            }
            return prepared;
        }

        public void cancel() {
            mCanceled.set(true);
        }

        public boolean isCancelled() {
            return mCanceled.get();
        }

        /**
         * A cancelled task dispatches no state, so armed pending tasks keep waiting. Otherwise the
         * result is stored before dispatch, so pending preview or export sees the prepared flag
         * set.
         */
        @Override
        public void run() {
            mStartTime = System.currentTimeMillis();
            boolean prepared = execute();
            final long costTime = System.currentTimeMillis() - mStartTime;
            if (isCancelled()) {
                UTUtil.commit("ResPrepareFail", UTUtil.getDurationStr(costTime), UTUtil.getMsgStr("Cancel"));
                return;
            }
            mResPrepared.set(prepared);
            if (prepared) {
                UTUtil.commit("ResPrepareSuccess", UTUtil.getDurationStr(costTime));
            }
            dispatchState(prepared ? State.STATE_RES_PREPARED : State.STATE_RES_PREPARE_FAILED);
        }

        /**
         * Media models with bind data: an existing image media skips resource loading. A BindData
         * sets the source and the video flag from its type, a String sets the source with the
         * video flag from the model class, and a Bitmap becomes image media with resource loading
         * skipped. Any other data type is accepted without changes. Text models always go through
         * setContent, keeping their original text when no string is bound. Audio models with no
         * data fall through to the next handler.
         */
        IModelHandler bindDataNameHandler = model -> {
            if (TextUtils.isEmpty(model.bindDataName)) {
                return false;
            }
            String bindDataName = model.bindDataName;
            Object bindData = mDataManager.getBindData(bindDataName);
            if (bindData != null && model instanceof MediaModel) {
                MediaModel mediaModel = (MediaModel) model;
                if (mDataManager.getImageMedia(mediaModel) != null) {
                    mediaModel.ignoreResLoad = true;
                    return true;
                }
                if (bindData instanceof BindData) {
                    BindData binder = (BindData) bindData;
                    mediaModel.src = binder.mData;
                    // The prefix check also matches "https" sources.
                    if (!TextUtils.isEmpty(binder.mData) && binder.mData.startsWith("http")) {
                        mediaModel.srcType = IMaterialLoader.SrcType.NETWORK;
                    }
                    mediaModel.isVideo = binder.mType == BindDataType.VIDEO;
                } else if (bindData instanceof String) {
                    mediaModel.src = (String) bindData;
                    mediaModel.isVideo = model instanceof VideoModel;
                } else if (bindData instanceof Bitmap) {
                    BitmapImageMedia imageMedia = createImageMedia((Bitmap) bindData);
                    if (imageMedia != null) {
                        updateImageMediaMap((ImageModel) model, imageMedia);
                    }
                    mediaModel.ignoreResLoad = true;
                }
                return true;
            }
            if (model instanceof TextModel) {
                TextModel textModel = (TextModel) model;
                String textData = textModel.content;
                if (bindData instanceof String) {
                    textData = (String) bindData;
                } else if (bindData instanceof BindData) {
                    textData = ((BindData) bindData).mData;
                }
                textModel.setContent(textData, mDataManager.getConfig().clipWhenTextOverflow,
                        mDataManager.getConfig().textOverflowEllipsis);
                return true;
            }
            if (model instanceof AudioModel) {
                if (bindData == null) {
                    return false;
                }
                AudioModel audioModel = (AudioModel) model;
                String srcData = audioModel.src;
                if (bindData instanceof String) {
                    srcData = (String) bindData;
                }if (bindData instanceof BindData) {
                    srcData = ((BindData) bindData).mData;
                }
                audioModel.src = srcData;
                return true;
            }
            return false;
        };

        /**
         * Only image models with a non-negative index are handled, using bitmaps supplied through
         * setImages; a missing bitmap at that index falls through to the next handler.
         */
        IModelHandler externalIndexHandler = model -> {
            if (model.externalIndex < 0) {
                return false;
            }
            if (model instanceof ImageModel) {
                ImageModel imageModel = (ImageModel) model;
                if (mDataManager.getImageMedia(imageModel) != null) {
                    imageModel.ignoreResLoad = true;
                    return true;
                }
                Bitmap bg = mDataManager.getBitmap(model.externalIndex);
                if (bg == null) {
                    return false;
                }
                BitmapImageMedia imageMedia = createImageMedia(bg);
                if (imageMedia != null) {
                    updateImageMediaMap(imageModel, imageMedia);
                }
                imageModel.ignoreResLoad = true;
                return true;
            }
            return false;
        };

        @Deprecated
        IModelHandler resourceIdHandler = model -> {
            if (TextUtils.isEmpty(model.resourceId)) {
                return false;
            }
            if (model instanceof AudioModel) {
                String audioSrc = (String) mDataManager.getResourceIdData(model.resourceId);
                if (!TextUtils.isEmpty(audioSrc)) {
                    ((AudioModel) model).src = audioSrc;
                    return true;
                }
            }
            return false;
        };

        /**
         * Makes a relative audio source absolute under the resource folder, for example "bgm.mp3"
         * becomes the resource folder plus "/bgm.mp3". isFullPath keeps a later prepare from
         * adding the prefix twice.
         */
        IModelHandler defaultHandler = model -> {
            if (model instanceof AudioModel && !TextUtils.isEmpty(((AudioModel) model).src) && !model.isFullPath) {
                String musicPath = new File(mLoader.getResLoader().getResFolder(), ((AudioModel) model).src).getAbsolutePath();
                ((AudioModel) model).src = musicPath;
                model.isFullPath = true;
                return true;
            }
            return false;
        };

    }

    public interface OnSeekListener {
        void onSeekFinish(long seekTime);
    }

    /**
     * Returns null when the controller was built without preview.
     */
    public View getView() {
        return mContainerView;
    }

    /**
     * Returns the raw script width; export uses the even-rounded value instead.
     */
    public int getViewWidth() {
        if (mDirector.getStandardScript() == null) {
            return 0;
        }
        return mDirector.getStandardScript().getWidth();
    }

    public int getViewHeight() {
        if (mDirector.getStandardScript() == null) {
            return 0;
        }
        return mDirector.getStandardScript().getHeight();
    }

    public boolean isPrepared() {
        return mResPrepared.get();
    }

    /**
     * Does not stop a running preview itself; it only makes later preview calls wait and tells
     * listeners.
     */
    public void onPause() {
        mPaused = true;
        dispatchState(State.STATE_CONTROLLER_PAUSE);
    }

    public void onResume() {
        mPaused = false;
        dispatchState(State.STATE_CONTROLLER_RESUME);
    }

    /**
     * Teardown order: reset tasks and data, destroy the renderer, release the director, quit the
     * execution thread, remove the surface observer, destroy the GL context, clear listeners on
     * the main thread, then clean GPUView state.
     */
    public void onStop() {
        reset();
        if (mGLBlockRootViewRenderer != null) {
            mGLBlockRootViewRenderer.destroy();
        }
        mStartTimestamp = 0;
        mDirector.release();
        if (mExecutionThread != null) {
            mExecutionThread.quitSafely();
        }
        if (mSurfaceBindObserver != null) {
            mGLContext.surfaceBindObserverHolder.removeObserver(mSurfaceBindObserver);
        }
        mGLContext.destroy();
        runOnMainThread(()-> mStateChangeListenerList.clear());
        GPUViewCleaner.clean();
    }

    /**
     * Refreshes the proxy's script reference before returning it, so it reflects the latest
     * prepare.
     */
    public synchronized ILayerObjectProxy getLayerObjectProxy() {
        updateLayerObjectProxy();
        return mLayerObjectProxy;
    }

    /**
     * Returns the script extra stored under "metaData" only when it is a TemplateMeta; otherwise,
     * or with no script, it returns null.
     */
    public TemplateMeta getTemplateMeta() {
        if (mDirector == null || mDirector.getStandardScript() == null) {
            return null;
        }
        Object o = mDirector.getStandardScript().getExtra("metaData");
        if (o instanceof TemplateMeta) {
            return (TemplateMeta) o;
        }
        return null;
    }

    private synchronized void updateLayerObjectProxy() {
        if (mLayerObjectProxy != null && mDirector != null) {
            mLayerObjectProxy.setStandardScript(mDirector.getStandardScript());
        }
    }

    /**
     * Runs the task at once on the main thread, so callers on that thread see the effect before
     * the call returns; other threads post it.
     */
    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }

    /**
     * Redraws after a layer edit once resources are prepared, so changes show even when the
     * preview loop is not running.
     */
    @Override
    public void onUpdate(BaseModel object) {
        if (isPrepared() && mGLBlockRootViewRenderer != null) {
            mGLBlockRootViewRenderer.draw();
        }
    }

    public static boolean isInBlackList() {
        return OrangeUtil.isInBlackList();
    }

    /**
     * 切换所有视频媒体的解码播放模式
     */
    private void triggerVideoDecodePlayMode(boolean bPlay) {
        Collection<ImageMedia> mediaList = mDataManager.getImageMedias();
        for (ImageMedia imageMedia : mediaList) {
            if (imageMedia instanceof VideoImageMedia) {
                ((VideoImageMedia) imageMedia).setIsPlayMode(bPlay);
            }
        }
    }
}
