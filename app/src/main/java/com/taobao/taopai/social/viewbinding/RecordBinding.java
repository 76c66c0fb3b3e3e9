/*
 * Drives the controls of a camera recording screen. It builds a timeline binding and a settings
 * binding, is given a business binding, and creates a process binding when initProcessBinding
 * runs. String-keyed modes, states, settings and show/hide requests from outside become visibility
 * and value changes on those sub-bindings. User gestures go back out through RecordActionCallback
 * as action strings, and limit and inset events go out through BindingCallback. The shared state
 * is the mode string, a saved aspect-ratio mode, the last padding array and one main-thread
 * handler message that hides the filter name label. The three init methods must run before the
 * methods that use what they create.
 */
package com.taobao.taopai.social.viewbinding;

import android.content.Intent;
import androidx.databinding.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.base.interceptor.CIntercepterResult;
import com.taobao.taopai.container.base.interceptor.IContainerIntercepter;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dsl.existView.ViewInfo;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements Handler.Callback so that mHandler delivers its delayed hide message to handleMessage.
 * Implements View.OnClickListener for the back button wired in initView.
 */
public class RecordBinding extends BasicViewBinding implements Handler.Callback, View.OnClickListener {
    private TaopaiParams mParams;
    private RecorderModel mRecorderModel;
    private CameraClient mCameraClient;
    private RecordActionCallback mRecordActionCallback;
    private TPClipManager mTpClipManager;
    private ImageView mImageViewClose;
    private TimelineBinding bindingTimeline;
    private RecordSettingsBinding recordSettingsBinding;
    private RecordProcessBinding recordProcessBinding;
    private View viewActionButtonParent;
    private RecordBusinessBinding recordBusinessBinding;
    private FilterManager mFilterManager;
    private TextView mFilterNameTxt;
    private PasterItemBean mResetPasterItemBean;
    /**
     * Aspect-ratio mode saved when picture mode forces mode 8 under pose. A value of 0 means
     * nothing is saved, so switching back to video leaves the ratio alone. reset clears it to 0.
     */
    private int mLastRecordRatio = 0;
    /**
     * Current mode string, set by updateCurrentModel, or set to "record_mode_template" by
     * update(true). updateState calls equals on it, so a mode must be set before any state
     * arrives.
     */
    private String modle;
    private TextView mRecordTimeTxt;
    BindingCallback bindingCallback;
    private View mHudView;
    /**
     * Last non-null padding array passed to onVideoSizeChanged, kept so that an orientation change
     * can redo the layout without new paddings.
     */
    private int[] ratioPadding;
    private int mCurrentOrientation = 0;
    private View ll169landscapetips;


    /**
     * Bound to the main looper with this class as its callback. Message 1 is the only one sent.
     * Each sender removes any pending copy before re-sending it with a 1500 ms delay, so the label
     * hides 1.5 s after the last trigger rather than the first.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private ContentAreaLayoutBinding bindingCameraArea;
    private CameraOverlayBinding bindingCameraOverlay;
    /**
     * Listens to the sticker catalog navigation of the recorder model. Only property id 15 leads
     * to onStickerChanged, and every other id is ignored.
     */
    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable observable, int i) {
            if (i == 15) {
                onStickerChanged();
            }
        }
    };

    @Inject
    public RecordBinding(View contentView, TaopaiParams params, RecorderModel recorderModel, TPClipManager tpClipManager, CameraClient cameraClient, RecordActionCallback recordActionCallback, RecordBusinessBinding recordBusinessBinding) {
        super(contentView.getContext(), contentView);

        this.mParams = params;
        this.mRecorderModel = recorderModel;
        this.mRecordActionCallback = recordActionCallback;
        this.mTpClipManager = tpClipManager;
        this.mCameraClient = cameraClient;

        bindingTimeline = new TimelineBinding(contentView, mRecorderModel);
        // The timeline reports hitting its limit here, and the event is passed on to
        // BindingCallback if one is set.
        bindingTimeline.setOnRecordLimitReachedCallback(()->{
            onRecordLimitReached();
        });


        // initView only looks up views by id, so it can run before recordBusinessBinding is
        // stored.
        initView();

            this.recordBusinessBinding = recordBusinessBinding;

        mRecorderModel.getStickerCatalogNavigation().addOnPropertyChangedCallback(onPropertyChanged);

        mFilterManager = recordBusinessBinding.getFilterManager();
        mFilterManager.initBeautyFilterRes(new ArrayList<>());

        recordSettingsBinding = new RecordSettingsBinding(getContext(),contentView
            ,mRecorderModel
            , cameraClient
            , mParams
            , mRecordActionCallback);
        // When the self-timer countdown ends, the capture-start action goes to the callback owner,
        // which starts recording.
        recordSettingsBinding.setSelfTimerCallback(new SelfTimerBinding.SelfTimerBindingCallback() {
            @Override
            public void onSelfTimerReady() {
                if(null != mRecordActionCallback){
                    mRecordActionCallback.onAction("record_action_cap_confim_start",null);
                }
            }
        });
    }

    /**
     * Must be called before updateCurrentModel, update, updateState, show, hide, reset or
     * onDestroy, because each of these dereferences recordProcessBinding.
     */
    public void initProcessBinding(){
        recordProcessBinding = new RecordProcessBinding(getContentView(),mParams,mRecorderModel,mTpClipManager,mRecordActionCallback);
    }

    /**
     * Inset changes of the mask layout go first to the viewfinder curtain and then to
     * bindingCallback, in the order they are added. onVideoSizeChanged needs the bindingCameraArea
     * created here.
     */
    public void initAreaLayoutBinding(){
        DelegateLayout mMaskView = (DelegateLayout)findViewById(R.id.taopai_record_video_mask_view);

        bindingCameraArea = new ContentAreaLayoutBinding(mMaskView);

        View viewfinderCurtain = findViewById(R.id.viewfinder_curtain);
        ViewfinderBinding  viewfinderBinding= new ViewfinderBinding(viewfinderCurtain);
        bindingCameraArea.addOnInsetChangeListener(viewfinderBinding);

        bindingCameraArea.addOnInsetChangeListener(new ContentAreaLayoutBinding.OnInsetChangeListener() {
            @Override
            public void onInsetChange(View view, int left, int top, int right, int bottom) {
                if(null != bindingCallback){
                    bindingCallback.onInsetChange(view, left, top, right, bottom);
                }
            }
        });
    }


    /**
     * Finds the overlay inside the mask view and routes its swipe and touch events to the listener
     * below. focusInCenter needs this to have run.
     */
    public void initCameraOverlayBinding(final CameraClient cameraClient, final Project project){
        ViewGroup mMaskViewGroup = (ViewGroup)findViewById(R.id.taopai_record_video_mask_view);
        View cameraOverlay = mMaskViewGroup.findViewById(R.id.camera_overlay);
        bindingCameraOverlay = new CameraOverlayBinding((BaseActivity)getActivity(),cameraOverlay,cameraClient);
        bindingCameraOverlay.interceptTouchEvent(mParams.recordFilterOff);
        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {
            @Override
            public void updateFilter(int type) {
                if (project != null && recordBusinessBinding.getFilterManager() != null) {
                    if (!mRecorderModel.isRecording()) {
                        // The current filter index is read from the project, not from the filter
                        // manager, so the project must already hold a valid index into the
                        // manager's list.
                        int mCurrentPosition = ProjectCompat.getRecorderFilterIndex(project);
                        FilterRes1 filter = recordBusinessBinding.getFilterManager().getResArrayList()
                                .get(mCurrentPosition);
                        // cycle through the filter list, wrapping around at either end
                        if (type == 0) {
                            // Type 0 steps forward and any other type steps back. With 5 filters,
                            // index 2 goes to 3 forward or 1 back, index 4 forward goes to 0, and
                            // index 0 back goes to 4.
                            if (mCurrentPosition < recordBusinessBinding.getFilterManager().getResArrayList().size() - 1) {
                                updateCurrentFilter(filter, mCurrentPosition + 1);
                            } else if (mCurrentPosition == recordBusinessBinding.getFilterManager().getResArrayList().size() - 1) {
                                updateCurrentFilter(filter, 0);
                            }

                        } else {
                            if (mCurrentPosition > 0) {
                                updateCurrentFilter(filter, mCurrentPosition - 1);
                            } else if (mCurrentPosition == 0) {
                                updateCurrentFilter(filter,
                                        recordBusinessBinding.getFilterManager().getResArrayList().size() - 1);
                            }
                        }
                    }

                }

                SocialRecordTracker.onFilterSlide(mParams);
            }

            @Override
            public void onTouch(MotionEvent event) {
                if(( event.getAction()& MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1,1500);
                }
            }
        });
    }

    /**
     * Needs bindingCameraOverlay from initCameraOverlayBinding.
     */
    public void focusInCenter(){
        bindingCameraOverlay.focusInCenter();
    }

    /**
     * Caches the views that other methods show, hide or fill. Of these, only the close button gets
     * a click listener.
     */
    private void initView() {
        mHudView = findViewById(R.id.hud);
        mImageViewClose = (ImageView) findViewById(R.id.btn_back);
        ll169landscapetips = findViewById(R.id.ll_169_landscape_tips);
        viewActionButtonParent = findViewById(R.id.taopai_recorder_video_topfunction_layout);
        mFilterNameTxt = (TextView)findViewById(R.id.taopai_filter_name_txt);
        mRecordTimeTxt = (TextView)findViewById(R.id.taopai_record_video_recordtime_txt);

        mImageViewClose.setOnClickListener(this);
    }

    public RecordBusinessBinding getRecordBusinessBinding() {
        return recordBusinessBinding;
    }

    public RecordSettingsBinding getRecordSettingsBinding() {
        return recordSettingsBinding;
    }

    public RecordProcessBinding getRecordProcessBinding() {
        return recordProcessBinding;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
                boolean isHandled = false;
                for (IContainerIntercepter interceptor : CIntercepterEngine.instance().interceptorCloseList) {
                    if (interceptor != null) {
                        CIntercepterResult interceptorResult = interceptor.execute();

                        if (interceptorResult != null) {
                            if (interceptorResult.intercept) {
                                isHandled = true;
                            }
                        }
                    }
                }

                if (!isHandled) {
                    if (null != mRecordActionCallback) {
                        RecordPageTracker.TRACKER.onConfirmCancel();
                        mRecordActionCallback.onAction("record_action_finishvcalert", null);
                    }
                }
        }
    }

    /**
     * Switches mode and keeps both mode tabs visible.
     */
    public void updateNoHideModel(String pModel) {
        updateCurrentModel(pModel, false, false);
    }

    /**
     * Switches mode and hides the selected tab's layout as well as the other tab's layout.
     */
    public void updateHideModel(String pModel) {
        updateCurrentModel(pModel, true, true);
    }

    /**
     * pModel must be non-null because equals is called on it. Only "record_mode_pic" and
     * "record_mode_video" change views. Any other value is still stored and reported to the
     * tracker as state 0.
     */
    public void updateCurrentModel(String pModel, boolean pIsHideOtherView, boolean pHideSelfView) {
        modle = pModel;
        // The business and process bindings hear about every mode value, including ones that
        // change nothing else below.
        recordBusinessBinding.updateCaptureMode(pModel);
        recordProcessBinding.updateImportIcon(pModel);
        if (pModel.equals("record_mode_pic")) { /** 图片 */
            recordProcessBinding.onStateChange();
            recordSettingsBinding.setModelPicViewVisibility(true);
            recordSettingsBinding.setModelVideoViewVisibility(false);

            recordSettingsBinding.setModelPicTextColor(R.color.white);
            recordSettingsBinding.setModelVideoTextColor(R.color.taopai_white_60percent);

            recordBusinessBinding.setMusicVisibility(false);

            recordSettingsBinding.setSpeedVisibility(false);
            // With pose active, picture mode saves the current ratio into mLastRecordRatio, forces
            // mode 8 and hides the ratio picker. Video mode later restores the saved value.
            if(mParams.isPoseActive()) {
                mLastRecordRatio = mRecorderModel.getVideoAspectRatioMode();
                recordSettingsBinding.setVideoRatio(8);
                recordSettingsBinding.setVideoRatioVisibility(false);
                mRecorderModel.setVideoAspectRatioMode(8,false);
            }else{
                recordSettingsBinding.setVideoRatioVisibility(true);
            }

            recordSettingsBinding.setSpeedVisibility(false);
            recordSettingsBinding.setCountdownVisibility(false);
            recordSettingsBinding.hideSpeedView();
            if (pHideSelfView) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
            }
            // The visible picture tab takes the video tab's LinearLayout params with all margins
            // set to zero. This is skipped when the picture view is GONE.
            if (pIsHideOtherView) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
                if(View.GONE != recordSettingsBinding.getModelPicView().getVisibility()){
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)recordSettingsBinding.getModelVideoView().getLayoutParams();
                    param.setMargins(0,0,0,0);
                    recordSettingsBinding.getModelPicView().setLayoutParams(param);
                }
            }
        } else if (pModel.equals("record_mode_video")) { /** 视频 */
            recordProcessBinding.onRecordingStateChanged();
            recordSettingsBinding.setModelPicViewVisibility(false);
            recordSettingsBinding.setModelVideoViewVisibility(true);

            recordSettingsBinding.setModelPicTextColor(R.color.taopai_white_60percent);
            recordSettingsBinding.setModelVideoTextColor(R.color.white);

            recordSettingsBinding.setVideoRatioVisibility(true);

            // Music shows only when not recording, no clips exist and music is not switched off.
            // For example, not recording, an empty clip list and music on gives true, while one
            // recorded clip gives false.
            recordBusinessBinding.setMusicVisibility(!(mRecorderModel.isRecording() || !mTpClipManager.isEmpty()) && !mParams.recordMusicOff);

            // Restores the ratio that picture mode saved. It stays saved, so later switches back
            // to video restore it again until reset.
            if(mLastRecordRatio != 0){
                mRecorderModel.setVideoAspectRatioMode(mLastRecordRatio,false);
                recordSettingsBinding.setVideoRatio(mLastRecordRatio);
            }

            recordSettingsBinding.setSpeedVisibility(true);
            recordSettingsBinding.setCountdownVisibility(true);
            if (pHideSelfView) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
            }
            if (pIsHideOtherView) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
                if(View.GONE != recordSettingsBinding.getModelVideoView().getVisibility()){
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)recordSettingsBinding.getModelPicView().getLayoutParams();
                    param.setMargins(0,0,0,0);
                    recordSettingsBinding.getModelVideoView().setLayoutParams(param);
                }
            }
        }

        // Video mode also reports 0, so only picture mode reports 1.
        SocialRecordTracker.setState(pModel.equals("record_mode_pic") ? 1 : 0);
    }

    /**
     * Recomputes the visibility of the recorder controls from the recorder model, clip manager and
     * params. Passing true also sets the mode to template, which hides the import button and the
     * side entrance. updateState calls it after recording starts or pauses and after the clip list
     * changes.
     */
    public void update(boolean templete) {
        if(templete){
            modle = "record_mode_template";
        }

        if (ll169landscapetips != null) {
            // The landscape tip shows only when auto-rotate is allowed, not recording, and the
            // video is landscape while the device is not. INVISIBLE keeps its layout space.
            int visibility = ((!mRecorderModel.isAutoRotateDisabled() && !mRecorderModel.isRecording() && mRecorderModel.isVideoLandscape() && !mRecorderModel.isDeviceLandscape()) ? View.VISIBLE: View.INVISIBLE);
            ll169landscapetips.setVisibility(visibility);
        }

        if (viewActionButtonParent != null) {
            // The top function row hides while recording, and also when both the video and the
            // device are landscape.
            int visibility = ((!mRecorderModel.isRecording() && (!mRecorderModel.isVideoLandscape() || !mRecorderModel.isDeviceLandscape())) ? View.VISIBLE: View.INVISIBLE);
            viewActionButtonParent.setVisibility(visibility);
        }

        // Import is offered only before the first clip, outside template mode, when not recording,
        // when not on the import blacklist and when params ask for the picker button.
        boolean bool = !mRecorderModel.isRecording()
                && mRecorderModel.isClipsEmpty()
                && !OrangeUtil.isInImportBlackList()
                && !templete
                && mParams.hasRecordVideoPickerButton();
        recordProcessBinding.setViewImportVisibility(bool);

        // Preview shows only with at least one recorded clip, not recording and params feature bit
        // 1024 set.
        if(!mRecorderModel.isRecording() && !mTpClipManager.isEmpty() && mParams.hasFeatureBit(1024)){
            recordProcessBinding.setViewPreviewVisibility(true);
        }else {
            recordProcessBinding.setViewPreviewVisibility(false);
        }

        if (!mRecorderModel.isRecording() && mParams.hasRecordFilterEntry()) {
            recordBusinessBinding.setFilterVisibility(true);
        } else {
            recordBusinessBinding.setFilterVisibility(false);
        }

        if(!mRecorderModel.isRecording() && !mParams.pasterEntryOff){
            recordBusinessBinding.setPasterVisibility(true);
        }else {
            recordBusinessBinding.setPasterVisibility(false);
        }

        // Literal-first equals keeps this check working while the mode is still null. Picture mode
        // always hides music.
        if(!"record_mode_pic".equals(modle) && !mRecorderModel.isRecording() && mTpClipManager.isEmpty() && !mParams.recordMusicOff){
            recordBusinessBinding.setMusicVisibility(true);
        }else {
            recordBusinessBinding.setMusicVisibility(false);
        }

        // 判断是否需要显示商品入口
        if (!mRecorderModel.isRecording() && !mParams.hideItemEntry && mParams.isOnionBizType()){
            recordBusinessBinding.setGoodVisibility(true);
        } else {
            recordBusinessBinding.setGoodVisibility(false);
        }

        // Template mode hides the side entrance. Video mode shows it only with no clips and not
        // recording. Any other mode leaves it as it was.
        if (templete) {
            recordBusinessBinding.setBtnSideEntranceVisibility(false);
        } else {
            if("record_mode_video".equals(modle)){
                recordBusinessBinding.setBtnSideEntranceVisibility(mRecorderModel.isClipsEmpty() && !mRecorderModel.isRecording());
            }
        }

    }

    /**
     * Unknown state strings do nothing. The start, pause and list-change branches end up calling
     * update with the template flag taken from the current mode.
     */
    public void updateState(String pState, Object pValue) {

        switch (pState) {
            case "record_state_cap_start": /** 开始 */
                recordBusinessBinding.updateState(pState, pValue);
                recordProcessBinding.setTimeLineVisibility(true);
                // The timeline is shown before update runs. The OK and delete controls are then
                // hidden and disabled for the length of the take.
                update(modle.equals("record_mode_template"));

                recordProcessBinding.setViewRecordOKVisibility(false);
                recordProcessBinding.setDeleteCbVisibility(false);
                recordProcessBinding.setDeleteCbEnable(false);
                recordSettingsBinding.setFlashlightEnabled();

                recordProcessBinding.onRecordStart();
                bindingTimeline.onRecordStart();
                break;

            case "record_state_cap_pause": {/** 暂停 */
                // Delete is enabled on every pause, but the delete button, HUD and OK button
                // appear only when clips exist.
                recordProcessBinding.setDeleteCbEnable(true);
                if (!mTpClipManager.isEmpty()) {
                    recordProcessBinding.setDeleteCbVisibility(true);
                    mHudView.setVisibility(View.VISIBLE);
                    recordProcessBinding.setViewRecordOKVisibility(true);
                }
                update(modle.equals("record_mode_template"));
                // The ratio and speed pickers hide on every pause. The list-change branch shows
                // them again once the clip list becomes empty.
                recordSettingsBinding.setVideoRatioVisibility(false);
                recordSettingsBinding.setSpeedVisibility(false);
                recordProcessBinding.onRecordStop();
                bindingTimeline.onRecordStop();
            }
            break;

            case "record_state_orientation_changed": {
                // pValue must be a non-null Integer, because unboxing null throws. The layout is
                // redone with the saved paddings, and onVideoSizeChanged returns at once if none
                // have arrived yet.
                mCurrentOrientation=(Integer)pValue;
                mCameraClient.setDisplayRotation(mCurrentOrientation);
                onVideoSizeChanged(ratioPadding);
            }
            break;

            case "record_state_list_change": {
                // Reaching the clip-count or jump-time limit is checked before emptiness, so a
                // full list never takes the empty branch.
                if(mTpClipManager.isMaxClipNumsReached() || mTpClipManager.isReachJumpTime()){
                    recordProcessBinding.onRecordLimitReached();
                    recordProcessBinding.setViewRecordOKVisibility(false);
                    
                }else if(mTpClipManager.isEmpty()){
                    recordProcessBinding.setDeleteCbVisibility(false);
                    // In template mode the mode tabs and ratio picker stay hidden even after every
                    // clip is deleted.
                    if(!modle.equals("record_mode_template")){
                        recordSettingsBinding.setModelLayoutVisibility(true);
                        recordSettingsBinding.setVideoRatioVisibility(true);
                    }
                    recordProcessBinding.setTimeLineVisibility(false);
                    recordSettingsBinding.setSpeedVisibility(true);

                    recordProcessBinding.setViewRecordOKVisibility(false);
                    recordProcessBinding.onClipListChanged();
                }else{
                    recordProcessBinding.setViewRecordOKVisibility(true);
                    recordSettingsBinding.setSpeedVisibility(false);
                    recordProcessBinding.onClipListChanged();
                }

                update(modle.equals("record_mode_template"));
                // Runs after update and applies its own empty-list rule to music, which ignores
                // both the mode and the recording state.
                updateMusicEntranceVisibility();
            }
            break;
        }

    }

    /**
     * Shows music whenever no clips exist and music is not switched off. Unlike update, it does
     * not check the recording state or picture mode.
     */
    private void updateMusicEntranceVisibility() {
        boolean b = mTpClipManager.isEmpty();
        recordBusinessBinding.setMusicVisibility(b && !mParams.recordMusicOff);
    }

    /**
     * The order matters. First the saved ratio is cleared and the default ratio applied. Then the
     * camera switches only if its facing differs from the default. Next the callback receives the
     * last sticker, a new empty audio track and the no-filter entry. The controls are reset last.
     */
    public void reset(){
        mLastRecordRatio = 0;

        mRecorderModel.setVideoAspectRatioMode(mParams.defaultAspectRatio, false);
        
        if(mParams.getDefaultLensFacing() != mRecorderModel.getCameraLensFacing()){
            toggleCamera();
        }

        if(null != mRecordActionCallback){
            // Sends the last sticker recorded by onStickerChanged, or null if no sticker change
            // has been seen.
            mRecordActionCallback.onAction("record_action_changepaster", mResetPasterItemBean);

            AudioTrack audioTrack = mRecorderModel.newAudioTrack();
            mRecordActionCallback.onAction("record_action_changemusic", audioTrack);
            mRecordActionCallback.onAction("record_action_changefilter", recordBusinessBinding.getFilterManager().filterNone);
        }
        resetFunctionUI();
    }

    /**
     * Shows the ratio, speed, camera-switch and countdown controls. Music, paster and filter
     * follow params and the clip list. The timer is turned off, and the ratio picker returns to
     * the params default.
     */
    public void resetFunctionUI(){
        recordSettingsBinding.setVideoRatioVisibility(true);
        recordSettingsBinding.setSpeedVisibility(true);
        recordSettingsBinding.setCameraFrontVisibility(true);
        updateMusicEntranceVisibility();
        recordBusinessBinding.setPasterVisibility(!mParams.pasterEntryOff);
        recordBusinessBinding.setFilterVisibility(mParams.hasRecordFilterEntry());
        recordSettingsBinding.setCountdownVisibility(true);

        recordSettingsBinding.setTimer(false);
        recordSettingsBinding.setVideoRatio(mParams.defaultAspectRatio);
        recordProcessBinding.onClipListChanged();
    }

    /**
     * The process and settings bindings are both told, so that the switch button state and the
     * camera stay in step.
     */
    private void toggleCamera() {
        recordProcessBinding.onSwitchCamera();
        recordSettingsBinding.toggleCamera();
    }

    /**
     * paddings is indexed by ratio mode: 8 uses index 0, 2 uses index 1 and 4 uses index 2, so it
     * needs three entries when those modes occur. Null input is ignored and keeps the previous
     * ratioPadding. Needs bindingCameraArea from initAreaLayoutBinding.
     */
    public void onVideoSizeChanged(int[] paddings) {
        if(null == paddings){
            return ;
        }
        ratioPadding = paddings;
        int width = mRecorderModel.getPreviewDisplayWidth();
        int height = mRecorderModel.getPreviewDisplayHeight();

        // left holds the viewfinder width and right holds its height. They are passed to
        // setContentArea in that order.
        int left = mRecorderModel.getViewfinderWidth();
        int right = mRecorderModel.getViewfinderHeight();

        int top = 0;
        // Only a screen whose width/height quotient, as a float, equals this constant exactly
        // takes this branch. Here gravity is chosen per ratio mode, and other modes keep the
        // previous gravity.
        if ((float) ScreenUtils.getScreenWidth(getContext()) / ScreenUtils.getScreenHeight(getContext()) == 0.88709676F) {

            switch (mRecorderModel.getVideoAspectRatioMode()) {
                case 8:
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                case 2:
                    // right/left is height over width. For example, 1920/1080 ≈ 1.78 is above 1.5
                    // and gives FILL, while 1440/1080 ≈ 1.33 gives CENTER.
                    if (right / (float) left > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    top = paddings[1];
                    break;
                case 4:
                    if (right / (float) left > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    top = paddings[2];
                    break;
                case 1:
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
            }
            bindingCameraArea.setContentArea(left, right, width, height, top);
        } else {
            //横屏
            if(ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())){
                // A landscape screen always fills vertically with no top offset, whatever the
                // ratio mode.
                bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                top = 0;
                bindingCameraArea.setContentArea(left, right, width, height, top);
            }else{
                // Ratio modes other than 2, 4 and 8 keep top at 0. In this branch gravity is set
                // after the content area, using the same 1.5 threshold.
                switch (mRecorderModel.getVideoAspectRatioMode()) {
                    case 2:
                        top = paddings[1];
                        break;
                    case 4:
                        top = paddings[2];
                        break;
                    case 8:
                        top = paddings[0];
                        break;
                    default:
                        break;
                }
                bindingCameraArea.setContentArea(left, right, width, height, top);
                if (right / (float) left > 1.5f) {
                    bindingCameraArea.setGravity(Gravity.FILL);
                } else {
                    bindingCameraArea.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Unknown view types are ignored. "record_view_all" shows the whole HUD container instead of a
     * single control.
     */
    public void show(String pViewType){
        switch (pViewType){
            case "record_view_upload":
                recordProcessBinding.setViewImportVisibility(true);
                break;

            case "record_view_timeline":
                recordProcessBinding.setTimeLineVisibility(true);
                break;

            case "record_view_nextarror":
                recordProcessBinding.setViewRecordOKVisibility(true);
                break;

            case "record_view_model":
                recordSettingsBinding.setModelLayoutVisibility(true);
                break;

            case "record_view_all":
                mHudView.setVisibility(View.VISIBLE);
                break;

            case "record_view_close":
                mImageViewClose.setVisibility(View.VISIBLE);
                break;

            case "record_view_ratio":
                recordSettingsBinding.setVideoRatioVisibility(true);
                break;
            case "record_view_swtich":
                recordSettingsBinding.setCameraFrontVisibility(true);
                break;

            case "record_view_flash":
                recordSettingsBinding.setFlashVisibility(true);
                break;

            case "record_view_paster":
                recordBusinessBinding.setPasterVisibility(true);
                break;

            case "record_view_filter":
                recordBusinessBinding.setFilterVisibility(true);
                break;

            case "record_view_timer":
                recordSettingsBinding.setCountdownVisibility(true);
                break;

            case "record_view_speed":
                recordSettingsBinding.setSpeedVisibility(true);
                break;

            case "record_view_goods":
                recordBusinessBinding.setGoodVisibility(true);
                break;

            case "record_view_music":
                recordBusinessBinding.setMusicVisibility(true);
                break;

            case "record_view_pose":
                recordBusinessBinding.setTempletePoseVisibility(true);
                break;
        }
    }

    /**
     * Mirrors show. The HUD and close button go GONE and free their layout space, while the other
     * controls follow their own bindings.
     */
    public void hide(String pViewType){
        switch (pViewType){
            case "record_view_upload":
                recordProcessBinding.setViewImportVisibility(false);
                break;

            case "record_view_timeline":
                recordProcessBinding.setTimeLineVisibility(false);
                break;

            case "record_view_nextarror":
                recordProcessBinding.setViewRecordOKVisibility(false);
                break;

            case "record_view_model":
                recordSettingsBinding.setModelLayoutVisibility(false);
                break;

            case "record_view_all":
                mHudView.setVisibility(View.GONE);
                break;

            case "record_view_close":
                mImageViewClose.setVisibility(View.GONE);
                break;

            case "record_view_ratio":
                recordSettingsBinding.setVideoRatioVisibility(false);
                break;
            case "record_view_swtich":
                recordSettingsBinding.setCameraFrontVisibility(false);
                break;

            case "record_view_flash":
                recordSettingsBinding.setFlashVisibility(false);
                break;

            case "record_view_paster":
                recordBusinessBinding.setPasterVisibility(false);
                break;

            case "record_view_filter":
                recordBusinessBinding.setFilterVisibility(false);
                break;

            case "record_view_timer":
                recordSettingsBinding.setCountdownVisibility(false);
                break;

            case "record_view_speed":
                recordSettingsBinding.setSpeedVisibility(false);
                break;

            case "record_view_goods":
                recordBusinessBinding.setGoodVisibility(false);
                break;

            case "record_view_music":
                recordBusinessBinding.setMusicVisibility(false);
                break;

            case "record_view_pose":
                recordBusinessBinding.setTempletePoseVisibility(false);

                break;
        }
    }


    /**
     * Each action casts pValue to the type it expects. A wrong type throws ClassCastException, and
     * a null Boolean or Integer throws when unboxed. Unknown actions are ignored.
     */
    public void updateSetting(String pAction, Object pValue) {
        switch (pAction) {
            case "record_action_changetimer":
                recordSettingsBinding.setTimer((Boolean) pValue);
                break;
            case "record_action_changeratio":
                mRecorderModel.setVideoAspectRatioMode((Integer) pValue,false);
                recordSettingsBinding.setVideoRatio((Integer) pValue);
                break;
            case "record_action_changespeed":
                recordSettingsBinding.setSpeedLevel((Integer) pValue);
                break;
            case "record_action_changeflash":
                recordSettingsBinding.doChangeFlashlight((Boolean) pValue);
                break;

            case "record_action_changecamera":
                int value = (Integer)pValue;
                // Value 0 applies the model's current facing again, but only if a front camera
                // exists. Any other value first sets the model's facing to 1 and then applies it.
                if(value == 0){
                    if (mCameraClient.hasFrontFacingCamera()) {
                        mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
                    }
                }else{
                    mRecorderModel.setCameraLensFacing(1);
                    mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
                }
                break;
            case "record_action_changeratiosupport":
                // Each requested ratio is converted with VideoRatio.getRealScope and stored in the
                // same order.
                ArrayList<Integer> ratios = (ArrayList<Integer>)pValue;
                ArrayList<Integer>  realRasioList = new ArrayList<>();
                for(int i=0;i<ratios.size();i++){
                    realRasioList.add(VideoRatio.getRealScope(ratios.get(i)));
                }
                mRecorderModel.setRatioSupported(realRasioList);
                break;

        }
    }

    /**
     * pObj must be a Map with a non-null "viewInfo" ViewInfo and a "style" JSONObject. Types other
     * than "process" and "setting" are ignored.
     */
    public void bind(Object pObj) {

        Map<String,Object> object = (Map<String,Object>) pObj;

        ViewInfo viewInfo = (ViewInfo)object.get("viewInfo");
        JSONObject styleJson =(JSONObject) object.get("style");
        String type = viewInfo.type;
        switch (type){
            case "process":
                recordProcessBinding.bind(viewInfo, styleJson);
                break;

            case "setting":
                recordSettingsBinding.bind(viewInfo, styleJson);
                break;
        }

    }

    /**
     * Hides the filter name label.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Any message hides the label, not only message 1. The check is on the text view, but the
        // whole name layout is hidden. Returning false lets the Handler run its own handleMessage
        // as well.
        if (null != mFilterNameTxt) {
            findViewById(R.id.taopai_filter_name_layout).setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Clears the choosed flag on the previous filter and marks the one at position. The filter
     * manager then applies it at its found index, and the callback receives it. position must lie
     * within the list. A null entry there is still sent to the callback.
     */
    private void updateCurrentFilter(FilterRes1 filterRes1, int position) {
        filterRes1.choosed = false;
        filterRes1 = getRecordBusinessBinding().getFilterManager().getResArrayList().get(position);
        if (filterRes1 != null) {
            filterRes1.choosed = true;
            int finalPos = mFilterManager.getResArrayList().indexOf(filterRes1);
            if (finalPos != -1) {
                mFilterManager.onItemOnClick(filterRes1, finalPos);
            }
        }
        if (null != mRecordActionCallback) {
            mRecordActionCallback.onAction("record_action_changefilter", filterRes1);
        }
    }


    /**
     * Shows the filter name layout with the name from the track metadata, then restarts the 1500
     * ms timer that hides it again.
     */
    public void setFilterShow(FilterTrack filterTrack) {
        findViewById(R.id.taopai_filter_name_layout).setVisibility(View.VISIBLE);
        TrackMetadata1 metadata=ProjectCompat.getMetadata(filterTrack);
        mFilterNameTxt.setText(metadata.name);
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1,1500);
    }

    public void onRecordTimeChanged(){
        bindingTimeline.onRecordTimeChanged();
    }

    public void updateGoods(String pGoodsNum,int isDefected) {
        recordBusinessBinding.updateGoods(pGoodsNum, isDefected);
    }

    public void onBussinessActivityResult(int requestCode, int resultCode, Intent data) {
        recordBusinessBinding.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs initProcessBinding to have run, since the process binding is destroyed along with the
     * business binding.
     */
    public void onDestroy() {
        recordBusinessBinding.onDestory();
        recordProcessBinding.onDestroy();
    }

    private void onRecordLimitReached() {
        if (bindingCallback != null) {
            bindingCallback.onRecordLimitReached();
        }
    }

    public void setBindingCallback(BindingCallback bindingCallback) {
        this.bindingCallback = bindingCallback;
    }

    /**
     * Implemented by the owner of this binding. It receives the timeline's limit event and every
     * inset change of the camera area.
     */
    public interface BindingCallback {

        void onRecordLimitReached();

        void onInsetChange(View view, int left, int top, int right, int bottom);
    }

    /**
     * Stores the navigation's current metadata so that reset can send it again, and passes it to
     * the callback at once.
     */
    private void onStickerChanged(){
        mResetPasterItemBean = mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata();
        if (null != mRecordActionCallback) {
            mRecordActionCallback.onAction("record_action_changepaster", mResetPasterItemBean);
        }
    }

}
