/*
 * Drives the recording screen's UI from the editor session's state. An observer registered on the
 * MediaEditorSession routes each data-field change (camera state, flash, record mode, clip list,
 * record state, speed, aspect ratio, filter) to view updates on three child layers: business
 * entries, settings and recording process controls, plus a recording timeline. The constructor
 * fixes the order: views are looked up, the instruction header and footer are inserted, the
 * observer and sticker callback are registered, the child layers are built, and only then does
 * updateModel set the initial record mode, because the observer's mode-change branch calls into
 * those layers. Horizontal swipes on the camera overlay cycle through the filter list, and a
 * main-looper Handler hides the filter name 1500 ms later. The back button runs the close
 * interceptors before showing a quit dialog, whose result comes back through onActivityResult
 * under REQUEST_QUIT.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.wireless.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.base.interceptor.CIntercepterResult;
import com.taobao.taopai.container.base.interceptor.IContainerIntercepter;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 录制viewbinding
 * 对外暴露必要接口,让业务无需找到binding对象
 * 只完成跟录制有关的UI更新
 * 转场之类的,不在这里做
 */
public class RecordLayer extends BasicViewLayer implements View.OnClickListener, Handler.Callback {
    /**
     * Message code posted to mHandler to hide the filter-name label. handleMessage does not check
     * msg.what, so any message delivered to this handler hides the label.
     */
    private static final int UPDATE_FILTER = 1;
    /**
     * Delay in milliseconds before the filter-name label is hidden. It is restarted on every
     * finger-up on the camera overlay and every time a filter name is shown, so the label stays
     * visible for 1500 ms after the last interaction.
     */
    private static final long DISPLAY_TIME = 1500;
    /**
     * Request code shared by the quit dialog and the low-storage dialog. onActivityResult treats
     * it as a quit request and finishes the activity on RESULT_OK; every other request code is
     * forwarded to the business and process layers instead.
     */
    private static final int REQUEST_QUIT = 0x0102;
    /**
     * Bound to the main looper with this class as its callback, so the delayed hide messages run
     * on the UI thread through handleMessage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    @NonNull
    private Fragment mFragment;
    @Nullable
    private TextView mFilterNameTxt;
    @Nullable
    private View mHudView;
    @Nullable
    private ImageView mImageViewClose;
    @Nullable
    private View ll169landscapetips;
    @Nullable
    private View viewActionButtonParent;
    /**
     * Mode string last applied by updateCurrentModel, or "record_mode_template" after
     * update(true). responseListChange and updateRecordState call equals on it, so a mode change
     * must have been handled before a clip-list or record-state change arrives.
     */
    private String modle;
    private FilterManager mFilterManager;
    /**
     * Set by updateMode and read on every record-mode change to choose between hiding the mode
     * tabs (updateHideModel) and keeping them (updateNoHideModel).
     */
    private boolean shouldHideTab;
    @Nullable
    private CameraOverlayBinding bindingCameraOverlay;
    @NonNull
    private TimelineBinding bindingTimeline;

    @NonNull
    private RecorderModel mRecorderModel;
    @NonNull
    private RecordEditor mRecordEditor;
    @NonNull
    private CameraEditor mCameraEditor;
    @NonNull
    private MediaEditorSession mMediaEditorSession;
    /**
     * Mode last sent with the permission command. On camera open it picks which storage threshold
     * checkStorageAvailable compares against.
     */
    private String checkedMode;
    @NonNull
    private TaopaiParams mParams;
    @NonNull
    private EffectEditor mEffectEditor;
    private RecordBusinessLayer recordBusinessBinding;
    private RecordSettingsLayer recordSettingsBinding;
    private RecordProcessLayer recordProcessBinding;
    @NonNull
    private VideoEditor mVideoEditor;
    // 贴纸数据
    private PasterItemBean mResetPasterItemBean;
    // 贴纸编辑类
    private DecorationEditor mDecorationEditor;
    /**
     * 记录上一次设置的视频比例
     */
    private int mLastRecordRatio = 0;
    // 记忆额外的UI
    private View mInstructionHeaderLayout;
    /**
     * Optional extra views supplied by the caller. initInstructionLayout moves them into the
     * custom header and footer containers, and either one may be null.
     */
    private View mInstructionFooterLayout;

    /**
     * Injected constructor. Every editor is taken from the one session, so all the child layers
     * and the observer read and write shared editor state.
     */
    @Inject
    public RecordLayer(@NonNull View layout,
                       @NonNull Fragment fragment,
                       @NonNull TaopaiParams taopaiParams,
                       @NonNull RecorderModel recorderModel,
                       @NonNull MediaEditorSession mediaEditorSession,
                       View instructionHeaderLayout,
                       View instructionFooterLayout) {
        // The layout's context and root view go to the base layer, and later findViewById calls
        // search within this layout.
        super(layout.getContext(), layout);
        mFragment = fragment;
        mParams = taopaiParams;
        mRecorderModel = recorderModel;
        mMediaEditorSession = mediaEditorSession;
        mRecordEditor = mediaEditorSession.getRecordEditor();
        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mEffectEditor = mMediaEditorSession.getEffectEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        mDecorationEditor = mMediaEditorSession.getDecorationEditor();
        mInstructionHeaderLayout = instructionHeaderLayout;
        mInstructionFooterLayout = instructionFooterLayout;
        // 绑定录制时间轴
        bindingTimeline = new TimelineBinding(layout, recorderModel);
        bindingTimeline.setOnRecordLimitReachedCallback(() -> onRecordLimitReached());
        //init ui
        initView();
        //额外插入的UI
        initInstructionLayout();

        // Registered here and removed in onDestroy; until then every editor data change in the
        // session reaches this layer.
        mediaEditorSession.addObserver(observer);
        // Sticker selection changes arrive through this data-binding callback rather than through
        // the session observer.
        recorderModel.getStickerCatalogNavigation()
                .addOnPropertyChangedCallback(onPropertyChanged);

        mFilterManager = mRecorderModel.getFilterManager();
        // Starts the filter manager with an empty list. The swipe handler later indexes
        // getResArrayList by the current filter's filterIndex.
        mFilterManager.initBeautyFilterRes(new ArrayList<>());
        // 子组件
        recordBusinessBinding = new RecordBusinessLayer(layout, fragment, mParams, recorderModel, mediaEditorSession);
        recordSettingsBinding = new RecordSettingsLayer(getContext(), layout, mParams, mediaEditorSession);
        recordProcessBinding = new RecordProcessLayer(getContentView(), mParams, fragment, mRecorderModel, mediaEditorSession);
        // Looks up the overlay in the fragment's activity, so the fragment must already be
        // attached when this layer is constructed.
        initCameraOverlayBinding();
        // Must come last: it sets the initial record mode and posts the permission check, and both
        // rely on the fields and layers set above.
        updateModel();
    }

    /**
     * Only property id 15 leads to onStickerChanged; every other property change on the sticker
     * navigation is ignored.
     */
    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The literal id is compared as it stands, so a change in the generated property ids
            // must be mirrored here.
            if (propertyId == 15) {
                onStickerChanged();
            }
        }
    };

    /**
     * Each optional view is detached from any current parent before being added, because
     * ViewGroup.addView throws IllegalStateException for a child that already has a parent. A null
     * view leaves its container empty.
     */
    private void initInstructionLayout() {
        if (mInstructionHeaderLayout != null) {
            FrameLayout headerLayout = (FrameLayout) findViewById(R.id.shortvideo_custom_header);
            if (mInstructionHeaderLayout.getParent() != null) {
                ((ViewGroup) mInstructionHeaderLayout.getParent()).removeView(mInstructionHeaderLayout);
            }
            headerLayout.addView(mInstructionHeaderLayout);
        }
        if (mInstructionFooterLayout != null) {
            FrameLayout footerLayout = (FrameLayout) findViewById(R.id.shortvideo_custom_footer);
            if (mInstructionFooterLayout.getParent() != null) {
                ((ViewGroup) mInstructionFooterLayout.getParent()).removeView(mInstructionFooterLayout);
            }
            footerLayout.addView(mInstructionFooterLayout);
        }
    }

    /**
     * Picks the initial mode from mediaType. A null, exact "photo", exact "video" or unrecognized
     * value sets shouldHideTab to true; any other value starting with "photo" or "video" keeps the
     * tabs. For example "photo" gives picture mode with tabs hidden, and "video_photo" gives video
     * mode with tabs shown.
     */
    private void updateModel() {
        if (mParams.mediaType == null) {
            updateMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mParams.mediaType.equals("photo")) {
            updateMode("record_mode_pic", true);
            checkPermissions("record_mode_pic");
        } else if (mParams.mediaType.equals("video")) {
            updateMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mParams.mediaType.startsWith("photo")) {
            updateMode("record_mode_pic", false);
            checkPermissions("record_mode_video");
        } else if (mParams.mediaType.startsWith("video")) {
            updateMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else {
            updateMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        }
    }

    /**
     * The tracker is updated before the editor mode is set, and the hide flag is stored first so
     * that the observer's mode-change branch reads the new value.
     */
    private void updateMode(String namespece, boolean flag) {
        // Tracker state is 1 for picture mode and 0 otherwise here. updateCurrentModel sets the
        // same mapping.
        SocialRecordTracker.setState(namespece.equals("record_mode_pic") ? 1 : 0);
        shouldHideTab = flag;
        mRecordEditor.setRecordMode(namespece);
    }

    /**
     * Remembers the mode for the storage check on camera open, then posts the permission command
     * to the session with the mode as its argument.
     */
    private void checkPermissions(String namespece) {
        this.checkedMode = namespece;
        mMediaEditorSession.postCommand("plugin_checkpermision", namespece);
    }

    /**
     * init sticker scene
     * binding 集合
     */
    public void initCameraOverlayBinding() {
        // The overlay binding gets the activity, the overlay view and the camera client, so camera
        // gestures such as focus go straight to the camera.
        View overlayView = mFragment.getActivity().findViewById(R.id.camera_overlay);
        bindingCameraOverlay = new CameraOverlayBinding(mFragment.getActivity(), overlayView, mCameraEditor.getCameraClient());
        // Touch interception on the overlay follows the recordFilterOff flag from the params.
        bindingCameraOverlay.interceptTouchEvent(mParams.recordFilterOff);
        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {
            @Override
            public void updateFilter(int position) { //0, 1 = 左右
                if (mRecorderModel.getFilterManager() != null
                        && !mRecordEditor.isRecording()
                        && mParams.hasRecordFilterEntry()) {
                    List<EffectEditor.Effect> data = mEffectEditor.getEffects("type_filter");
                    // With no current filter effect the method returns before the slide is
                    // tracked; in every other case, including when the gating conditions fail, the
                    // slide is still reported.
                    if (data != null && data.size() > 0) {
                        // The current position comes from the first type_filter effect's
                        // filterIndex, not from the manager's own selection.
                        FilterRes1 filterRes1 = (FilterRes1) data.get(0).data;
                        int index = filterRes1.filterIndex;
                        // Resource at the current index; updateCurrentFilter clears its chosen
                        // flag before selecting the new one.
                        FilterRes1 item = mRecorderModel.getFilterManager().getResArrayList().get(index);
                        if (position == 0) {
                            if (index < mRecorderModel.getFilterManager().getResArrayList().size() - 1) {
                                updateCurrentFilter(item, ++index);
                            } else if (index == mRecorderModel.getFilterManager().getResArrayList().size() - 1) {
                                updateCurrentFilter(item, 0);
                            }
                        } else {
                            if (index > 0) {
                                updateCurrentFilter(item, --index);
                            } else if (index == 0) {
                                updateCurrentFilter(item, mRecorderModel.getFilterManager().getResArrayList().size() - 1);
                            }
                        }
                    } else {
                        return;
                    }
                }
                SocialRecordTracker.onFilterSlide(mParams);
            }

            @Override
            public void onTouch(MotionEvent event) {
                // ACTION_MASK strips the pointer-index bits, so multi-touch events are compared
                // against the plain action.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_UP) {
                    // Every finger-up restarts the hide timer, so the filter name stays visible
                    // until DISPLAY_TIME after the last gesture.
                    mHandler.removeMessages(UPDATE_FILTER);
                    mHandler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
                }
            }
        });
    }

    /**
     * Called when the camera preview starts. It requires initCameraOverlayBinding to have run,
     * which the constructor guarantees.
     */
    public void focusInCenter() {
        bindingCameraOverlay.focusInCenter();
    }

    /**
     * Only the close button is dereferenced here; the other views are nullable and are
     * null-checked where they are used.
     */
    private void initView() {
        mHudView = findViewById(R.id.hud);
        mImageViewClose = (ImageView) findViewById(R.id.btn_back);
        ll169landscapetips = findViewById(R.id.ll_169_landscape_tips);
        viewActionButtonParent = findViewById(R.id.taopai_recorder_video_topfunction_layout);
        mFilterNameTxt = (TextView) findViewById(R.id.taopai_filter_name_txt);
        // This layer handles the close button click itself in onClick.
        mImageViewClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each non-null close interceptor is executed, even after an earlier one has intercepted,
        // and a single intercepting result is enough to stop the quit dialog.
        if (v.getId() == R.id.btn_back) {
            boolean intercepterBackResult = false;
            for (IContainerIntercepter backIntercepter : CIntercepterEngine.instance().interceptorCloseList) {
                if (backIntercepter != null) {
                    CIntercepterResult backInterceptrResult = backIntercepter.execute();
                    if (backInterceptrResult != null && backInterceptrResult.intercept) {
                        intercepterBackResult = true;
                    }
                }
            }
            if (!intercepterBackResult) {
                // The cancel is tracked only when no interceptor intercepted, just before the quit
                // dialog is shown.
                RecordPageTracker.TRACKER.onConfirmCancel();
                processBack();
            }
        }
    }

    /**
     * 给surface调用
     * 处理删除视频段
     * 待讨论,这里的逻辑
     */
    public void processDeleteClips() {
        // Removes only the most recent recorded clip through the video editor, and does nothing
        // when no video editor is present.
        if (mVideoEditor != null) {
            mVideoEditor.deleteLastRecordClip();
        }
    }

    /**
     * 点击返回或者,双击返回的时候才处理
     */
    public void processBack() {
        // The message depends on picture mode. The dialog targets the fragment with REQUEST_QUIT,
        // which onActivityResult handles by pausing an active recording and finishing the
        // activity. showAllowingStateLoss lets it appear even after the state has been saved.
        new AlertDialogFragment.Builder()
                .setMessage(mRecordEditor.isPicMode() ? R.string.taopai_recorder_dlg_record_quit_image_message :
                        R.string.taopai_recorder_dlg_record_quit_message)
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(mFragment, REQUEST_QUIT)
                .showAllowingStateLoss(mFragment.getFragmentManager(), null);
    }

    /**
     * 存储空间检查
     */
    private void checkStorageAvailable(String mode) {
        //容量保护
        OrangeConfig config = OrangeConfig.getInstance();
        // Free space in megabytes is compared with a threshold from the Orange configuration: the
        // video threshold only when the mode is exactly "record_mode_video", the image threshold
        // otherwise. With a threshold of 200, both 150 and 200 free show the dialog, because the
        // comparison is <=.
        if (FileUtil.megabytesAvailable(getContext()) <= ("record_mode_video".equals(mode)
                ? OrangeUtil.getVideoAvailableSize(config) : OrangeUtil.getImageAvailableSize(config))) {
            // Shares REQUEST_QUIT with the quit dialog, so its result goes through the same quit
            // branch of onActivityResult.
            AlertDialogFragment dialog = new AlertDialogFragment.Builder()
                    .setTitleRes(R.string.taopai_storage_aviable_title)
                    .setMessage(R.string.taopai_storage_aviable_detail)
                    .setPositiveButton(R.string.taopai_storage_aviable_cancel)
                    .setNegativeButton(R.string.taopai_storage_aviable_confim)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(mFragment, REQUEST_QUIT);
            dialog.showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }
    }

    /**
     * Used when shouldHideTab is false: neither mode tab is hidden and the margins are left alone.
     */
    private void updateNoHideModel(String mode) {
        updateCurrentModel(mode, false, false);
    }

    /**
     * Used when shouldHideTab is true: the current mode's tab is hidden, the other tab is hidden
     * and the visible view's margins are zeroed.
     */
    private void updateHideModel(String mode) {
        updateCurrentModel(mode, true, true);
    }

    /**
     * 更新视频 模板 图片模式对应的UI显示
     *
     * @param alignBt
     */
    private void updateCurrentModel(String mode, boolean alignBt, boolean isHide) {
        // The mode is stored first so that the child layers and any later update() call see the
        // new mode.
        modle = mode;
        recordBusinessBinding.updateCaptureMode(modle);
        recordProcessBinding.updateImportIcon(modle);
        // Picture branch: the picture tab is highlighted, and the music, speed and countdown
        // controls are hidden because they only apply to video.
        if (mode.equals("record_mode_pic")) {//模式为拍图
            recordProcessBinding.onStateChange();
            recordSettingsBinding.setModelPicViewVisibility(true);
            recordSettingsBinding.setModelVideoViewVisibility(false);
            recordSettingsBinding.setModelPicTextColor(R.color.white);
            recordSettingsBinding.setModelVideoTextColor(R.color.taopai_white_60percent);
            recordBusinessBinding.setMusicVisibility(false);
            recordSettingsBinding.setSpeedVisibility(false);
            // With an active pose, the current ratio is saved and ratio 8 is forced on both the
            // selector and the video editor, and the selector is hidden so that the ratio cannot
            // be changed.
            if (mParams.isPoseActive()) {
                mLastRecordRatio = mVideoEditor.getCurrentRatio();
                recordSettingsBinding.setVideoRatio(8);
                recordSettingsBinding.setVideoRatioVisibility(false);
                mVideoEditor.setVideoRatio(8);
            } else {
                recordSettingsBinding.setVideoRatioVisibility(true);
            }
            recordSettingsBinding.setSpeedVisibility(false);
            recordSettingsBinding.setCountdownVisibility(false);
            recordSettingsBinding.hideSpeedView();
            // isHide hides this mode's own tab. alignBt hides the other tab and copies the other
            // view's layout params, with zero margins, onto this view, so the two views then share
            // one params object.
            if (isHide) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
            }
            if (alignBt) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
                if (recordSettingsBinding.getModelPicView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recordSettingsBinding.getModelVideoView().getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelPicView().setLayoutParams(layoutParams);
                }
            }
        } else if (mode.equals("record_mode_video")) {
            // Video branch: the mirror of the picture branch, except that speed, countdown and
            // ratio are shown again.
            recordProcessBinding.onRecordingStateChanged();
            recordSettingsBinding.setModelPicViewVisibility(false);
            recordSettingsBinding.setModelVideoViewVisibility(true);
            recordSettingsBinding.setModelPicTextColor(R.color.taopai_white_60percent);
            recordSettingsBinding.setModelVideoTextColor(R.color.white);
            recordSettingsBinding.setVideoRatioVisibility(true);
            // Music is offered only when the camera is idle, no clips exist and music is not
            // switched off.
            recordBusinessBinding.setMusicVisibility(!mRecordEditor.isRecording() && mRecorderModel.isClipsEmpty() && !mParams.recordMusicOff);
            // Restores the ratio saved by the picture branch, through the recorder model rather
            // than the video editor. The saved value is not cleared, so it is applied again on
            // each later switch to video.
            if (mLastRecordRatio != 0) {
                mRecorderModel.setVideoAspectRatioMode(mLastRecordRatio);
                recordSettingsBinding.setVideoRatio(mLastRecordRatio);
            }
            recordSettingsBinding.setSpeedVisibility(true);
            recordSettingsBinding.setCountdownVisibility(true);
            //显示隐藏tab和标题的条件，tab和标题都需要隐藏
            if (isHide) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
            }
            if (alignBt) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
                if (recordSettingsBinding.getModelVideoView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recordSettingsBinding.getModelPicView().getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelVideoView().setLayoutParams(layoutParams);
                }
            }
        }
        // Tracker state here is 1 for picture and 0 for any other mode, the same mapping as in
        // updateMode.
        SocialRecordTracker.setState(mode.equals("record_mode_pic") ? 1 : 0);
    }

    /**
     * @param createMode, 是否是视频创作者模式
     */
    private void update(boolean createMode) {

        // Template mode overwrites modle. responseListChange and updateRecordState pass true while
        // modle is already the template mode, so it persists until a record-mode change calls
        // updateCurrentModel again.
        if (createMode) {
            modle = "record_mode_template";
        }
        // The landscape tip is shown only when auto-rotate is allowed, the camera is idle, and the
        // video is landscape while the device is not. INVISIBLE keeps its layout space.
        if (ll169landscapetips != null) {
            if (!mRecorderModel.isAutoRotateDisabled() && !mRecordEditor.isRecording()) {
                boolean isShowInstructionHeader = mRecorderModel.isVideoLandscape() && !mRecorderModel.isDeviceLandscape();
                ll169landscapetips.setVisibility(isShowInstructionHeader ? View.VISIBLE : View.INVISIBLE);
            } else {
                ll169landscapetips.setVisibility(View.INVISIBLE);
            }
        }
        if (viewActionButtonParent != null) {
            // The top action buttons are hidden while recording, and also when both the video and
            // the device are landscape.
            boolean visibility = !mRecordEditor.isRecording() && !(mRecorderModel.isVideoLandscape() && mRecorderModel.isDeviceLandscape());
            viewActionButtonParent.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }

        // Import needs the import param, no import blacklist entry, an idle camera, no clips and a
        // mode other than template; a single recorded clip hides it.
        boolean canImport = mParams.isEnableImport() &&
                !OrangeUtil.isInImportBlackList() &&
                !mRecordEditor.isRecording() &&
                mRecorderModel.isClipsEmpty() &&
                !createMode;
        recordProcessBinding.setViewImportVisibility(canImport);
        // Preview is the opposite of import on clips: it needs at least one clip, an idle camera
        // and feature bit 1024 in the params.
        boolean canPreview = !mRecordEditor.isRecording() && !mRecorderModel.isClipsEmpty() && mParams.hasFeatureBit(1024);
        recordProcessBinding.setViewPreviewVisibility(canPreview);
        final boolean notRecordingState = !mRecordEditor.isRecording();
        recordBusinessBinding.setFilterVisibility(notRecordingState && mParams.hasRecordFilterEntry());
        recordBusinessBinding.setPasterVisibility(notRecordingState && !mParams.pasterEntryOff);
        // The music condition is repeated here, so a switch into picture mode hides music even
        // when the tabs did not change.
        recordBusinessBinding.setMusicVisibility(!"record_mode_pic".equals(modle) && !mRecordEditor.isRecording() && mRecorderModel.isClipsEmpty() && !mParams.recordMusicOff);
        // The side entrance is hidden in template mode, and in video mode it is shown only when
        // idle with no clips; in picture mode it keeps whatever state it already had.
        if (createMode) {
            recordBusinessBinding.setBtnSideEntranceVisibility(false);
        } else if ("record_mode_video".equals(modle)) {
            recordBusinessBinding.setBtnSideEntranceVisibility(mRecorderModel.isClipsEmpty() && !mRecordEditor.isRecording());
        }
    }

    /**
     * 可能会每次重置快照,所以要仔细写
     * 主要完成ui更新
     * //1,clip数目超过限制
     * //2,跳转时间达到提示
     * //3,clip数目没有超过限制,基础pic流程
     * //4, 基础video流程
     */
    public void responseListChange() {
        // Checked in order: the limit first (clip count or jump time), then empty, then the normal
        // case with clips. Reaching the limit hides the OK button and leaves the other controls to
        // the process layer.
        if (mRecorderModel.isMaxClipNumsReached() || mRecorderModel.isReachClipJumpTime()) {
            recordProcessBinding.onRecordLimitReached();
            recordProcessBinding.setViewRecordOKVisibility(false);
            // 超过限制的情况
        } else if (mRecorderModel.isClipsEmpty()) {
            // 如果是空的情况下, 是否是模板, 如果是模板下 就不能显示
            recordProcessBinding.setDeleteCbVisibility(false);
            // In template mode the mode tabs and the ratio selector stay hidden even when the clip
            // list empties.
            if (!modle.equals("record_mode_template")) {//非创作者模式
                recordSettingsBinding.setModelLayoutVisibility(true);
                recordSettingsBinding.setVideoRatioVisibility(true);
            }
            // timeline
            recordProcessBinding.setTimeLineVisibility(false);
            // With no clips, speed can be chosen again and the timeline is hidden; once a clip
            // exists, speed is locked and OK is shown.
            recordSettingsBinding.setSpeedVisibility(true);
            recordProcessBinding.setViewRecordOKVisibility(false);

            recordProcessBinding.onClipListChanged();
        } else {
            recordProcessBinding.setViewRecordOKVisibility(true);
            recordSettingsBinding.setSpeedVisibility(false);

            recordProcessBinding.onClipListChanged();
        }
        // update clip
        update(modle.equals("record_mode_template"));// 内部应该也只是更新UI,而不是变量

        // 更新音乐背景
        updateMusicEntranceVisibility();
    }

    private void updateRecordState() {
        //update record state
        String recordState = mRecordEditor.getRecordState();
        // Only start and pause have handlers; any other record state leaves the UI unchanged.
        switch (recordState) {
            // On start the timeline, mode tabs, OK button and delete control are hidden or
            // disabled, and both the process layer and the timeline are told that recording has
            // begun.
            case "record_cap_start":
                recordBusinessBinding.updateState("record_cap_start");
                recordProcessBinding.setTimeLineVisibility(true);
                update(modle.equals("record_mode_template"));
                recordProcessBinding.setViewRecordOKVisibility(false);
                recordProcessBinding.setDeleteCbVisibility(false);
                recordProcessBinding.setDeleteCbEnable(false);
                recordProcessBinding.onRecordStart();
                bindingTimeline.onRecordStart();
                recordSettingsBinding.setModelLayoutVisibility(false);
                break;

            // On pause the delete control is enabled every time, but it and the HUD and OK button
            // are shown only when at least one clip exists; ratio and speed stay hidden after the
            // first clip.
            case "record_cap_pause":
                recordProcessBinding.setDeleteCbEnable(true);
                if (!mRecorderModel.isClipsEmpty()) {
                    recordProcessBinding.setDeleteCbVisibility(true);
                    mHudView.setVisibility(View.VISIBLE);
                    recordProcessBinding.setViewRecordOKVisibility(true);
                }
                update(modle.equals("record_mode_template"));
                recordSettingsBinding.setVideoRatioVisibility(false);
                recordSettingsBinding.setSpeedVisibility(false);
                recordProcessBinding.onRecordStop();
                bindingTimeline.onRecordStop();
                break;

            default:
                break;
        }
    }

    /**
     * 和responseListChange一块更新,有坐标依赖
     */
    private void updateMusicEntranceVisibility() {
        // The same condition that update() applies, evaluated again after a list change so that
        // the music entrance matches the new clip count.
        final boolean canChouseMusicEntry = !"record_mode_pic".equals(modle) && !mRecordEditor.isRecording() && mRecorderModel.isClipsEmpty() && !mParams.recordMusicOff;
        recordBusinessBinding.setMusicVisibility(canChouseMusicEntry);
    }

    /**
     * Restores every entry to its idle visibility, turns the self-timer off and puts the ratio
     * back to the params' default. This is meant for a clean restart, not a mode switch.
     */
    public void resetFunctionUI() {
        recordSettingsBinding.setVideoRatioVisibility(true);
        recordSettingsBinding.setSpeedVisibility(true);
        recordSettingsBinding.setCameraFrontVisibility(true);
        updateMusicEntranceVisibility();
        recordBusinessBinding.setPasterVisibility(!mParams.pasterEntryOff);
        recordBusinessBinding.setFilterVisibility(mParams.hasRecordFilterEntry());
        recordSettingsBinding.setCountdownVisibility(true);
        mRecorderModel.setSelfTimeOpen(false);
        recordSettingsBinding.setVideoRatio(mParams.defaultAspectRatio);
        recordProcessBinding.onClipListChanged();
    }

    /**
     * The process layer is notified before the settings layer flips the camera.
     */
    private void toggleCamera() {
        recordProcessBinding.onSwitchCamera();
        recordSettingsBinding.toggleCamera();
    }


    /**
     * Returning false lets the Handler's own handleMessage run as well; the message content is not
     * used.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (mFilterNameTxt != null) {
            // Hides the whole name layout rather than only the text, and is skipped when the text
            // view was not found.
            findViewById(R.id.taopai_filter_name_layout).setVisibility(View.INVISIBLE);
        }
        return false;
    }

    //上滑或者下滑时选择下一项滤镜(循环)
    private void updateCurrentFilter(FilterRes1 item, int index) {
        // Clears the old selection, marks the target resource as chosen and, if it is in the list,
        // reports the click to the manager with its list position.
        item.choosed = false;
        FilterRes1 nextRes = mRecorderModel.getFilterManager().getResArrayList().get(index);
        if (nextRes != null) {
            nextRes.choosed = true;
            int lastIndex = mFilterManager.getResArrayList().indexOf(nextRes);
            if (lastIndex != -1) {
                mFilterManager.onItemOnClick(nextRes, lastIndex);
            }
        }

        // A new filter effect carrying the chosen resource is added to the effect editor. The
        // observer's filter-change branch reads the first type_filter effect to show its name.
        EffectEditor.Effect effect = new EffectEditor.Effect();
        effect.type = "type_filter";
        effect.data = nextRes;

        mEffectEditor.addEffect(effect);

    }

    /**
     * A null resource, or one without a name, shows the placeholder string instead of an empty
     * label.
     */
    private void setFilterShow(FilterRes1 filterRes1) {
        String filterName = null;
        if (filterRes1 != null) {
            filterName = filterRes1.name;
        }

        findViewById(R.id.taopai_filter_name_layout).setVisibility(View.VISIBLE);
        if (filterName == null) {
            mFilterNameTxt.setText(R.string.taopai_null_filter_name);
        } else {
            mFilterNameTxt.setText(filterName);
        }

        // Each display restarts the hide timer, so rapid swipes keep the label visible until 1500
        // ms after the last one.
        mHandler.removeMessages(UPDATE_FILTER);
        mHandler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
    }

    /**
     * Forwards record-time changes to the timeline; it is also called when the speed changes,
     * because the speed alters the recorded duration.
     */
    public void onRecordTimeChanged() {
        bindingTimeline.onRecordTimeChanged();
    }

    /**
     * Only REQUEST_QUIT is handled here, and every other request code goes to both child layers
     * that start activities.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_QUIT) {
            recordBusinessBinding.onActivityResult(requestCode, resultCode, data);
            recordProcessBinding.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            // An active recording is paused before the activity finishes, so the current clip is
            // closed through the editor rather than cut off.
            if (mRecordEditor.getRecordState().equals("record_cap_start")) {
                mRecordEditor.setRecordState("record_cap_pause");
            }
            getActivity().finish();
        }

    }

    /**
     * Child layers are destroyed first, and then the observer is removed so that no further editor
     * changes reach destroyed views.
     */
    public void onDestroy() {
        recordSettingsBinding.onDestory();
        recordBusinessBinding.onDestory();
        recordProcessBinding.onDestroy();
        if (mMediaEditorSession != null) {
            mMediaEditorSession.removeObserver(observer);
        }
    }

    public void onPause() {
        recordProcessBinding.onPause();
    }

    /**
     * 1. 录制状态的改变进行CameraEditor,RecordEditor变量的更新
     * 2. 录制状态的改变进行View的UI响应
     * 3. 录制状态通信
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onEditorDataChanged(String dataField) {
            switch (dataField) {
                // Any front-facing update makes the camera-switch control visible; the field value
                // itself is not read.
                case "state_data_hasFontCameraFacing": {
                    recordSettingsBinding.setCameraFrontVisibility(true);
                }
                break;
                case "state_data_flashlightEnableChange":
                    recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                    break;
                case "state_data_cameraStateChange":
                    String cameraState = mCameraEditor.getCameraState();
                    switch (cameraState) {
                        // When the camera opens, the storage check runs with the mode last sent
                        // for permission, and then the flash control is synced.
                        case "camera_state_open":
                            checkStorageAvailable(checkedMode);
                            recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                            break;
                        case "camera_state_configure":
                            recordProcessBinding.onCameraConfigure();
                            break;
                        case "camera_state_previewStart":
                            focusInCenter();
                            break;
                    }
                    break;
                case "state_data_flashlightStateChange":
                    recordSettingsBinding.doChangeFlashlight(mCameraEditor.isFlashOn());
                    break;
                // Chooses the hide or no-hide layout from the flag set by updateMode, then
                // refreshes the entries with template mode off.
                case "state_data_recordModeChange":
                    if (shouldHideTab) {
                        updateHideModel(mRecordEditor.getRecordMode());
                    } else {
                        updateNoHideModel(mRecordEditor.getRecordMode());
                    }
                    update(false);
                    break;
                case "state_data_recordListChange":
                    responseListChange();
                    break;
                case "state_data_recordStateChange":
                    updateRecordState();
                    break;
                case "state_data_recordMaxTimeChange":
                    onRecordTimeChanged();
                    break;
                case "state_data_timerModeChange":
                    recordProcessBinding.setTimer(mRecorderModel.isSelfTimeOpen());
                    break;
                case "state_data_videoSpeedChange":
                    onRecordTimeChanged();
                    recordSettingsBinding.setSpeedLevel(mRecordEditor.getRecordSpeed());
                    break;
                // The ratio is read back from the video editor, so the selector reflects the
                // change whichever layer made it.
                case "state_data_videoAspectratiochange":
                    SocialRecordTracker.switchRatio(mVideoEditor.getCurrentRatio(), mParams);
                    recordSettingsBinding.setVideoRatio(mVideoEditor.getCurrentRatio());
                    break;
                // An empty filter list returns without showing anything; otherwise the first
                // type_filter effect's resource is displayed.
                case "state_data_filterchange":
                    List<EffectEditor.Effect> data = mEffectEditor.getEffects("type_filter");
                    if (data == null || data.size() <= 0) {
                        return;
                    }
                    FilterRes1 filterRes1 = (FilterRes1) data.get(0).data;
                    setFilterShow(filterRes1);
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String state, Object data) {
        }

        @Override
        public void onCommandResponse(String command, Object response) {

        }
    };

    // response for every action

    /**
     * 录制达到最大录制时长
     * 响应, 录制时间的改变
     * 告诉编辑类, 暂停录制
     */
    private void onRecordLimitReached() {
        // Asks the editor to pause. The resulting state change reaches updateRecordState through
        // the observer, as any pause does.
        mRecordEditor.setRecordState("record_cap_pause");
    }

    // sticker

    private void onStickerChanged() {
        // The current selection is kept in mResetPasterItemBean. A null selection clears every
        // paster decoration instead of parsing.
        PasterItemBean passerData = mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata();
        mResetPasterItemBean = passerData;
        if (passerData != null) {
            final String tid = passerData.tid;
            final String name = mResetPasterItemBean.name;
            // The parse runs asynchronously with the HD flag. Errors are ignored, and only a
            // non-null track is used.
            JsonParse.parseStickerAsync(passerData.zipPath, checkIfUseHDSticker())
                    .subscribe((stickerTrack, error) -> {
                        if (stickerTrack != null) {
                            // Compares against the selection at callback time, so a result from an
                            // earlier sticker is dropped if the user has since picked another one.
                            if (mResetPasterItemBean != null && TextUtils.equals(mResetPasterItemBean.tid, tid)
                                    && TextUtils.equals(mResetPasterItemBean.name, name)) {
                                StickerTrack track = mDecorationEditor.createStickerTrack(stickerTrack, tid, name);
                                DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
                                decoration.type = "type_paster";
                                decoration.data = track;
                                mDecorationEditor.addDecoration(decoration);
                            }
                        }
                    });
        } else {
            mDecorationEditor.clearDecorations("type_paster");
        }
    }

    /**
     * 是否使用高清贴纸
     */
    private boolean checkIfUseHDSticker() {
        // HD is used only when the Orange switch parses as true, the memory-level string is
        // non-empty, and the device level is non-zero and at most that level. With a configured
        // "2", device level 1 gives true, while 0 or 3 gives false. Any exception, such as a
        // non-numeric level, gives false.
        try {
            String faceEnableHDStickerStr = OrangeUtil.getEnableHDStickerStr();
            String deviceHDStickerMemLevel = OrangeUtil.getHDStickerMemLevelStr();
            if (TextUtils.isEmpty(faceEnableHDStickerStr) || !Boolean.parseBoolean(faceEnableHDStickerStr) || TextUtils.isEmpty(deviceHDStickerMemLevel))
                return false;

            AliHAHardware.MemoryInfo memoryInfo = AliHAHardware.getInstance().getMemoryInfo();
            if (memoryInfo.deviceLevel != 0 && memoryInfo.deviceLevel <= Integer.parseInt(deviceHDStickerMemLevel)) {
                return true;
            }
        } catch (Throwable error) {
        }
        return false;
    }
}
