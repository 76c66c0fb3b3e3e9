/*
 * Drives a LiteEffectController engine for a template editor. preview(LEModel) loads a resource,
 * background audio and ordered medias into the engine and starts playback. Engine states come back
 * through onStateChanged and are passed to the export, preview and prepare listener lists. When a
 * script becomes available, layers are extracted on the main thread into DataContext, and on the
 * first extraction observers are attached that write later edits back into those layers. Two flags
 * gate export: mExporting blocks overlapping exports, and mHasPreviewSuccess blocks exporting
 * until playback has started.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.template;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.ugcvision.template.modules.templateeditor.PreviewMgr;
import com.taobao.android.ugcvision.template.modules.templateeditor.fragment.LiteEffectLoadingFragment;
import com.taobao.android.ugcvision.template.util.IOUtil;
import com.taobao.android.ugcvision.template.util.LEUtil;
import com.taobao.android.ugcvision.template.util.OrangeUtil;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.umipublish.framework.ChangeInfo;
import com.taobao.umipublish.framework.MapChangeInfo;
import com.taobao.umipublish.framework.Observer;
import com.taobao.umipublish.util.UmiLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridges the effect engine and the editor: forwards engine state changes to registered listeners
 * and feeds template layers into DataContext.
 */
public class LiteEffectCreator implements LiteEffectController.IStateChangeListener, IPlayerController, LiteEffectController.IPrepareListener {
    private static final String TAG = "QNLiteEffectCreator";
    /**
     * Set only by preview when the model passes its checks; extractLayerObjects reads its path
     * map, so script extraction relies on a model having been stored by preview first.
     */
    private LEModel mCurrentModel;
    private Context mContext;
    private DataContext mDataContext;
    /**
     * True from the moment export hands work to the engine until the exported or export-failed
     * state arrives.
     */
    private boolean mExporting = false;
    /**
     * Cleared by preview through reset and set by the start-preview state; export refuses to run
     * while it is false.
     */
    private boolean mHasPreviewSuccess = false;
    /**
     * Keeps observeDataChange to a single call per creator, made from extractLayerObjects.
     */
    private boolean mDataObserved = false;
    /**
     * Main-looper handler that onScriptAvailable uses to move layer extraction onto the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The three listener lists are notified in registration order; the add methods keep each list
     * free of equal duplicates.
     */
    private List<OnExportListener> mOnExportListeners = new ArrayList();
    private List<OnPreviewListener> mOnPreviewListeners = new ArrayList();
    private List<OnPrepareListener> mOnPrepareListeners = new ArrayList();
    private PreviewMgr mPreviewMgr;
    /**
     * Fallback for getTotalDuration, read once from the launching intent; it stays 0 when the
     * extra is absent or not a number.
     */
    private long mTotalDurationFromUri = 0;
    private LiteEffectController mLiteEffectController;
    /**
     * One loading fragment is reused across exports, shown by export and dismissed on either
     * export outcome.
     */
    private LiteEffectLoadingFragment mLoadingFragment;

    public LiteEffectCreator(Context context, PreviewMgr previewMgr, DataContext dataContext, Intent intent) {
        this.mContext = context;
        this.mPreviewMgr = previewMgr;
        this.mDataContext = dataContext;
        // Fallback duration from the launching intent; an unparsable value is ignored and leaves
        // it at 0.
        String stringExtra = intent.getStringExtra("le_total_duration");
        if (!TextUtils.isEmpty(stringExtra)) {
            try {
                this.mTotalDurationFromUri = Long.parseLong(stringExtra);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // The creator registers itself for state changes as soon as the engine exists, so every
        // state goes through onStateChanged; the prepare listener is attached later, in preview.
        LiteEffectController liteEffectController = new LiteEffectController(context, true);
        this.mLiteEffectController = liteEffectController;
        liteEffectController.addStateChangeListener(this);
        this.mLiteEffectController.setTextLoader(new TextLoader(this.mContext));
        this.mLoadingFragment = new LiteEffectLoadingFragment();
    }

    public LEModel getCurrentModel() {
        return this.mCurrentModel;
    }

    public void setBgmSrcVolume(float f, float f2) {
        this.mLiteEffectController.setBgmSrcVolume(f, f2);
    }

    public void replaceSrcAudio(List<LayerObject> list) {
        this.mLiteEffectController.replaceSrcAudio(list);
    }

    /**
     * Pushes edits back into layers. Only UPDATE_ITEM changes are applied; whole-map replacements
     * from setData are not, since those come from the layers themselves. Each call adds new
     * observers, so calling it again applies every edit more than once.
     */
    public void observeDataChange() {
        // Media edits rebuild the layer's bind data from the edited model, so a model with isVideo
        // false and path p becomes IMAGE bind data for p; a change that convert cannot turn into a
        // map change is skipped.
        this.mDataContext.mEditableMedias.addObserver(new Observer<Map<LayerObject, LEModel.MediaModel>>() {
            public void onChanged(ChangeInfo<Map<LayerObject, LEModel.MediaModel>> changeInfo) {
                MapChangeInfo convert = MapChangeInfo.convert(changeInfo);
                if (convert != null) {
                    if (convert.changeType == ChangeInfo.ChangeType.UPDATE_ITEM) {
                        LayerObject layerObject = (LayerObject) convert.changeKey;
                        // The new value is read from the full map carried in the change at the
                        // changed key, so a key whose value is now null leaves the layer as it
                        // was.
                        LEModel.MediaModel mediaModel = (LEModel.MediaModel) ((Map) convert.data).get(layerObject);
                        if (mediaModel != null) {
                            layerObject.setContent(new LiteEffectController.BindData(LiteEffectCreator.getBindDataType(mediaModel.isVideo), mediaModel.path));
                        }
                    }
                }
            }
        });
        // Text edits become TEXT bind data; a null value is skipped, but an empty string is still
        // written to the layer.
        this.mDataContext.mEditableTexts.addObserver(new Observer<Map<LayerObject, String>>() {
            public void onChanged(ChangeInfo<Map<LayerObject, String>> changeInfo) {
                MapChangeInfo convert = MapChangeInfo.convert(changeInfo);
                if (convert != null) {
                    if (convert.changeType == ChangeInfo.ChangeType.UPDATE_ITEM) {
                        LayerObject layerObject = (LayerObject) convert.changeKey;
                        String str = (String) ((Map) convert.data).get(layerObject);
                        if (str != null) {
                            layerObject.setContent(new LiteEffectController.BindData(LiteEffectController.BindDataType.TEXT, str));
                        }
                    }
                }
            }
        });
    }

    /**
     * Listener adds ignore duplicates by equals, so each listener is notified once per event.
     */
    public void addOnExportListener(OnExportListener onExportListener) {
        if (!this.mOnExportListeners.contains(onExportListener)) {
            this.mOnExportListeners.add(onExportListener);
        }
    }

    public void addOnPreviewListener(OnPreviewListener onPreviewListener) {
        if (!this.mOnPreviewListeners.contains(onPreviewListener)) {
            this.mOnPreviewListeners.add(onPreviewListener);
        }
    }

    public void addOnPrepareListener(OnPrepareListener onPrepareListener) {
        if (!this.mOnPrepareListeners.contains(onPrepareListener)) {
            this.mOnPrepareListeners.add(onPrepareListener);
        }
    }

    public boolean isPreviewing() {
        return this.mLiteEffectController.isPreviewing();
    }

    /**
     * Ignored unless the model has a non-empty resource and a non-null media list.
     * mHasPreviewSuccess is cleared first so export stays blocked until the new preview actually
     * starts.
     */
    public void preview(LEModel lEModel) {
        // When a check fails the call does nothing, so the previous model, flags and engine state
        // stay as they were.
        if (lEModel != null && !TextUtils.isEmpty(lEModel.resource) && lEModel.mediaModels != null) {
            this.mCurrentModel = lEModel;
            // Our own flag is cleared before the engine is reset and reconfigured, so no earlier
            // start-preview state can unlock export for the new model.
            reset();
            this.mLiteEffectController.reset();
            // The engine is told to fill empty texts with defaults, to reject empty media, to
            // allow replacing several medias, not to clip overflowing text, and to mix audio as
            // the model asks.
            this.mLiteEffectController.setConfig(new LiteEffectController.Config().setUseDefaultTextIfEmpty(true).setAllowEmptyMedia(false).setAllowMultiMediaReplace(true).setClipWhenTextOverflow(false).setNeedMixAudio(lEModel.needMixAudio));
            this.mLiteEffectController.setDesireWidth(lEModel.desireVideoWidth);
            // Attached on every preview, so the engine's script callbacks reach onScriptDataBind
            // and onScriptAvailable for each new resource.
            this.mLiteEffectController.setPrepareListener(this);
            this.mLiteEffectController.setResource(lEModel.resource);
            // Background music is registered under "bgMusic" only when the model names an audio
            // path.
            if (!TextUtils.isEmpty(lEModel.bindAudioPath)) {
                this.mLiteEffectController.registerBindData("bgMusic", lEModel.bindAudioPath);
            }
            ArrayList arrayList = new ArrayList();
            // Medias are bound in list order, so the order of mediaModels decides which slot each
            // fills.
            for (int i = 0; i < lEModel.mediaModels.size(); i++) {
                arrayList.add(new LiteEffectController.BindData(getBindDataType(lEModel.mediaModels.get(i).isVideo), lEModel.mediaModels.get(i).path));
            }
            // For mediaModels [video a.mp4, image b.jpg] this registers [VIDEO a.mp4, IMAGE b.jpg]
            // under "medias"; an empty list is still registered.
            this.mLiteEffectController.registerBindData("medias", arrayList);
            // Playback starts last, after resource, config and all bind data are in place.
            this.mLiteEffectController.preview();
        }
    }

    /**
     * Guards against a second export while one runs and against exporting before any preview has
     * started; both just show a toast.
     */
    public void export(FragmentManager fragmentManager) {
        // The running-export check comes before the preview check, so a repeated tap during an
        // export always gets the duplicate-export toast.
        if (this.mExporting) {
            UmiLog.d("QNLiteEffectCreator", "不能重复导出视频");
            TBToast.makeText(this.mContext, (CharSequence) "视频不能重复导出哦~", 0).show();
        } else if (!this.mHasPreviewSuccess) {
            UmiLog.d("QNLiteEffectCreator", "资源准备中, 暂时不能导出视频");
            TBToast.makeText(this.mContext, (CharSequence) "资源准备中, 暂时不能导出视频哦~", 0).show();
        } else {
            // The flag is raised before the engine is asked to export, so any re-entrant call made
            // while the export starts is rejected.
            this.mExporting = true;
            // Remote bitrate is applied only if positive; frame rate only within 1..60, e.g. 30 is
            // used, 0 or 120 keeps the engine default.
            LiteEffectController.ExportBuilder iFrameInterval = new LiteEffectController.ExportBuilder().setIFrameInterval(1);
            int videoBitrate = OrangeUtil.getVideoBitrate();
            if (videoBitrate > 0) {
                iFrameInterval.setBitRate(videoBitrate);
            }
            int videoFrameRate = OrangeUtil.getVideoFrameRate();
            if (videoFrameRate > 0 && videoFrameRate <= 60) {
                iFrameInterval.setFrameRate(videoFrameRate);
            }
            // The engine export starts before the loading dialog is shown; progress states then
            // update the same fragment.
            this.mLiteEffectController.export(iFrameInterval);
            // The loading dialog is shown only if not already added, avoiding a double show on the
            // same fragment.
            if (!this.mLoadingFragment.isAdded()) {
                this.mLoadingFragment.show(fragmentManager, "lite_effect_loading");
            }
        }
    }

    public void pausePreview() {
        this.mLiteEffectController.pausePreview();
    }

    public void resumePreview() {
        this.mLiteEffectController.resumePreview();
    }

    public void seekTo(long j) {
        this.mLiteEffectController.seekTo(j);
    }

    /**
     * Queries the engine live by bind name, for example the "medias" or "bgMusic" names that
     * preview registers.
     */
    public List<LayerObject> getLayerObjects(String str) {
        return this.mLiteEffectController.getLayerObjectProxy().getLayerObjectsByBindName(str);
    }

    /**
     * Returns the list DataContext holds from the last script extraction, not a live engine query.
     */
    public List<LayerObject> getMediaObjects() {
        return this.mDataContext.mMediaLayerObjects;
    }

    public List<LayerObject> getTextObjects() {
        return this.mDataContext.mTextLayerObjects;
    }

    /**
     * Engine duration wins when positive; otherwise the intent value, which is 0 if none was
     * given.
     */
    public long getTotalDuration() {
        // If the engine reports 12000 that value is returned; if it reports 0 and the intent
        // carried "15000", the result is 15000.
        long totalDuration = this.mLiteEffectController.getTotalDuration();
        if (totalDuration <= 0) {
            totalDuration = this.mTotalDurationFromUri;
        }
        return totalDuration;
    }

    /**
     * Shared by preview and the media observer, so the first binding and later edits map isVideo
     * to the same type.
     */
    public static LiteEffectController.BindDataType getBindDataType(boolean z) {
        return z ? LiteEffectController.BindDataType.VIDEO : LiteEffectController.BindDataType.IMAGE;
    }

    public void onResume() {
        this.mLiteEffectController.onResume();
    }

    /**
     * Pausing also stops playback explicitly, while onResume only resumes the engine, so playback
     * must be restarted separately with resumePreview.
     */
    public void onPause() {
        this.mLiteEffectController.onPause();
        this.mLiteEffectController.pausePreview();
    }

    /**
     * Destroy maps to the engine's onStop; this creator's listeners and flags are not cleared
     * here.
     */
    public void onDestroy() {
        this.mLiteEffectController.onStop();
    }

    /**
     * Only the preview flag is cleared; an export in progress keeps mExporting set.
     */
    private void reset() {
        this.mHasPreviewSuccess = false;
    }

    private void onPrepared() {
        // The preview view is sized through PreviewMgr before listeners run, so they see the
        // engine view already fitted.
        adaptView();
        for (OnPrepareListener listener : this.mOnPrepareListeners) {
            listener.onPrepared();
        }
    }

    /**
     * Required by the prepare-listener interface; finishing preparation needs no action here.
     */
    public void onPrepareFinish() {
    }

    private void adaptView() {
        // Hands the engine's view and its own reported width and height to PreviewMgr for layout.
        this.mPreviewMgr.adjustPreview(this.mLiteEffectController.getView(), this.mLiteEffectController.getViewWidth(), this.mLiteEffectController.getViewHeight());
    }

    private void onPrepareFailed() {
        // The user sees the failure toast before listeners are notified.
        Toast.makeText(this.mContext, (CharSequence) "资源加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
        for (OnPrepareListener listener : this.mOnPrepareListeners) {
            listener.onPrepareFailed();
        }
    }

    private void onExportStart() {
        for (OnExportListener listener : this.mOnExportListeners) {
            listener.onExportStart();
        }
    }

    /**
     * Receives the path taken from "output_video_path"; listeners get it before the dialog closes
     * and the flag is cleared.
     */
    private void onExportSuccess(String str) {
        for (OnExportListener listener : this.mOnExportListeners) {
            listener.onExportSuccess(str);
        }
        this.mLoadingFragment.dismiss();
        // Export flag is cleared on success and on failure; without that no later export would be
        // allowed.
        this.mExporting = false;
        // Uses the application context so the album save does not hold on to the editor's context.
        IOUtil.asyncSaveToAlbum(this.mContext.getApplicationContext(), str);
    }

    private void onExportProgressChanged(Map<String, Object> map) {
        // Assumes the progress entry is present; a missing key fails on unboxing.
        Double d = (Double) map.get("current_progress");
        for (OnExportListener listener : this.mOnExportListeners) {
            listener.onExportProgressChanged(d.doubleValue());
        }
        // The dialog shows the same progress value that listeners receive.
        this.mLoadingFragment.setProgress(d.doubleValue());
    }

    private void onExportFailed() {
        for (OnExportListener listener : this.mOnExportListeners) {
            listener.onExportFailed();
        }
        this.mLoadingFragment.dismiss();
        this.mExporting = false;
    }

    private void onPreviewStart() {
        for (OnPreviewListener listener : this.mOnPreviewListeners) {
            listener.onPreviewStart();
        }
        // Set after listeners run; this is what unlocks export.
        this.mHasPreviewSuccess = true;
    }

    private void onPreviewProgressChanged(Map<String, Object> map) {
        // Both values are unboxed from the engine map, and each listener gets the progress and
        // then the time before the next listener runs.
        double d = (Double) map.get("current_progress");
        long l = (Long) map.get("current_time");
        for (OnPreviewListener listener : this.mOnPreviewListeners) {
            listener.onPreviewProgressChanged(d);
            listener.onPreviewTimeChanged(l);
        }
    }

    private void onPreviewPause() {
        for (OnPreviewListener listener : this.mOnPreviewListeners) {
            listener.onPreviewPause();
        }
    }

    /**
     * States not matched below are ignored.
     */
    public void onStateChanged(LiteEffectController.State state, Map<String, Object> map) {
        if (state == LiteEffectController.State.STATE_RES_PREPARE_FAILED) {
            onPrepareFailed();
        } else if (state == LiteEffectController.State.STATE_RES_PREPARED) {
            onPrepared();
        } else if (state == LiteEffectController.State.STATE_START_EXPORT) {
            onExportStart();
        } else if (state == LiteEffectController.State.STATE_EXPORTED) {
            // The exported file path is passed on as given in the engine map.
            onExportSuccess((String) map.get("output_video_path"));
        } else if (state == LiteEffectController.State.STATE_EXPORTED_FAILED) {
            onExportFailed();
        } else if (state == LiteEffectController.State.STATE_EXPORT_PROGRESS_CHANGED) {
            onExportProgressChanged(map);
        } else if (state == LiteEffectController.State.STATE_START_PREVIEW) {
            onPreviewStart();
        } else if (state == LiteEffectController.State.STATE_PAUSE_PREVIEW) {
            onPreviewPause();
        } else if (state == LiteEffectController.State.STATE_PREVIEW_PROGRESS_CHANGED) {
            onPreviewProgressChanged(map);
        }
    }

    /**
     * Nothing is bound here; returning true lets the engine carry on with its own binding.
     */
    public boolean onScriptDataBind(StandardScript standardScript) {
        return true;
    }

    /**
     * The engine may call this off the main thread, so layer extraction is posted to the main
     * looper before it touches DataContext and listeners.
     */
    public boolean onScriptAvailable(StandardScript standardScript) {
        // Posting delays extraction, so this method returns true before DataContext has been
        // filled.
        this.mMainHandler.post(new Runnable() {
            public void run() {
                LiteEffectCreator.this.extractLayerObjects();
            }
        });
        return true;
    }

    private void extractLayerObjects() {
        // Either list may be null; a null list leaves the matching DataContext entries unchanged.
        List<LayerObject> allEditableMedias = LEUtil.getAllEditableMedias(this.mLiteEffectController);
        List<LayerObject> allEditableTexts = LEUtil.getAllEditableTexts(this.mLiteEffectController);
        if (allEditableMedias != null) {
            Map arrayMap = new ArrayMap();
            for (LayerObject next : allEditableMedias) {
                // Layers are matched to media models by origin key against each model's path;
                // layers with no match stay out of the editable-media map but are still listed as
                // media layers.
                LEModel.MediaModel mediaModel = this.mCurrentModel.pathToMediaModels.get(next.getOriginKey());
                if (mediaModel != null) {
                	arrayMap.put(next, mediaModel);
                }
            }
            // The layer list is stored before the editable map, and on the first run both are set
            // before any observer exists, so the first whole-map update writes nothing back to the
            // layers.
            this.mDataContext.setMediaLayerObjects(allEditableMedias);
            this.mDataContext.setEditableMedias(arrayMap);
        }
        if (allEditableTexts != null) {
            Map arrayMap2 = new ArrayMap();
            for (LayerObject next2 : allEditableTexts) {
            	// Initial text values come from each layer's current bound content, so unedited
            	// texts hold what the engine loaded.
            	arrayMap2.put(next2, next2.getContent().mData);
            }
            this.mDataContext.setTextLayerObjects(allEditableTexts);
            this.mDataContext.setEditableTexts(arrayMap2);
        }
        // Observers are attached only after the initial maps are set, and only on the first script
        // load.
        if (!this.mDataObserved) {
            this.mDataObserved = true;
            observeDataChange();
        }
        // Prepare listeners run only after DataContext is filled, so they can read getMediaObjects
        // and getTextObjects straight away.
        for (OnPrepareListener listener : this.mOnPrepareListeners) {
            listener.onScriptAvailable();
        }
    }

    public LiteEffectController getController() {
        return this.mLiteEffectController;
    }

    /**
     * For one export the engine states arrive as start, then progress updates, then either success
     * with a file path or failure.
     */
    public interface OnExportListener {
        void onExportFailed();

        void onExportProgressChanged(double d);

        void onExportStart();

        void onExportSuccess(String str);
    }

    /**
     * Each preview progress state produces one progress call and one time call per listener.
     */
    public interface OnPreviewListener {
        void onPreviewPause();

        void onPreviewProgressChanged(double d);

        void onPreviewStart();

        void onPreviewTimeChanged(long j);
    }

    /**
     * prepared and prepare-failed follow resource loading; script-available follows each layer
     * extraction.
     */
    public interface OnPrepareListener {
        void onPrepareFailed();

        void onPrepared();

        void onScriptAvailable();
    }

    /**
     * The editor's input for preview: the template resource, optional background audio, and the
     * medias bound in list order.
     */
    public static class LEModel implements Serializable {
        public String bindAudioPath;
        public int desireVideoWidth;
        public List<MediaModel> mediaModels;
        public boolean needMixAudio;
        /**
         * Keyed by path; two media with the same path keep only the last one.
         */
        public Map<String, MediaModel> pathToMediaModels = new ArrayMap();
        public String resource;

        public static class MediaModel implements Serializable, Comparable<MediaModel> {
            public String clipTimeRange;
            public int id;
            public int index;
            public boolean isVideo;
            public String originPath;
            /**
             * The path is both the bound file and the key that links engine layers back to this
             * model.
             */
            public String path;

            /**
             * Orders by index; subtraction is fine for small indices but can overflow for extremes
             * of int.
             */
            public int compareTo(MediaModel mediaModel) {
                return this.index - mediaModel.index;
            }
        }

        /**
         * Only resource, audio path and medias are set here; desireVideoWidth and needMixAudio
         * stay 0 and false unless assigned afterward.
         */
        public LEModel(String str, String str2, List<MediaModel> list) {
            this.resource = str;
            this.bindAudioPath = str2;
            this.mediaModels = list;
            // For medias with paths a.mp4 and b.jpg the map gets those two keys, and
            // extractLayerObjects matches layer origin keys against them.
            for (MediaModel next : list) {
            	this.pathToMediaModels.put(next.path, next);
            }
        }
    }
}
