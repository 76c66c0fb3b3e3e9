/*
 * Drives the row of recording-setting buttons over the camera preview (ratio, flash, countdown,
 * speed, camera flip) and the picture/video mode switch. It turns taps into calls on the camera,
 * video and record editors taken from one MediaEditorSession. The constructor binds views, fills
 * the allowed video ratio table, then sets initial visibility, so the ratio button depends on that
 * table already being filled. Each visibility setter combines the caller's flag with a switch-off
 * flag in TaopaiParams and, for some buttons, a device or editor check. An observer is registered
 * with the session on creation and removed by onDestory.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.HashMap;

public class RecordSettingsLayer extends BasicViewLayer implements View.OnClickListener {

    /**
     * Video ratio codes that TaopaiParams allows, each mapped to its button drawable; only its
     * size is read, to decide whether the ratio button is worth showing.
     */
    private HashMap<Integer, Integer> mSupportRatioModels = new HashMap<>();
    /**
     * Picture-mode counterpart of mSupportRatioModels, filled from hasAspectPicRatio.
     */
    private HashMap<Integer, Integer> mSupportPicRatioModels = new HashMap<>();
    /**
     * When true, setVideoRatioVisibility keeps the ratio button hidden.
     */
    private boolean mIsTemplateRecorderMode = false;

    private ImageView mRatioImageView;
    private ImageView mCountdownImageView;
    private ImageView mFlashImageView;
    private ImageView mFrontImageView;
    private ImageView mSpeedImageView;

    // 社区允许先拍视频或先拍图片
    private TextView mModelPicTextView;
    private TextView mModelVideoTextView;
    private View mModelPicView;
    private View mModelVideoView;
    private LinearLayout mModelPicLayout;
    private LinearLayout mModelVideoLayout;

    private LinearLayout mModelLayout;

    private ShiftSpeedManager mShiftSpeedManager;

    private CameraEditor mCameraEditor;
    private VideoEditor mVideoEditor;
    private RecordEditor mRecordEditor;
    private MediaEditorSession mMediaEditorSession;
    private TaopaiParams mTaopaiParams;

    public RecordSettingsLayer(Context context, View root, TaopaiParams taopaiParams, MediaEditorSession recordEditorSession) {
        super(context, root);
        this.mTaopaiParams = taopaiParams;
        this.mMediaEditorSession = recordEditorSession;

        // Editors are cached once here; the observer field is already non-null at this point
        // because field initializers run before the constructor body.
        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        mMediaEditorSession.addObserver(observer);

        // Views must be bound before any setter below touches them, and the ratio table must be
        // filled before setVideoRatioVisibility checks its size.
        initView();
        initSupportVideoRatio(); // 初始化视频模式支持
        initSupportPicRatio(); // 初始化图片模式支持

        setVideoRatioVisibility(true);
        // Shows the icon for the configured default ratio; a code outside the four handled in
        // setVideoRatio leaves the layout's own image.
        setVideoRatio(mTaopaiParams.defaultAspectRatio);

        // The speed panel lives under rl_shift_speed_root and is driven by mRecordEditor; onClick
        // shows it and hideSpeedView hides it.
        mShiftSpeedManager = new ShiftSpeedManager(findViewById(R.id.rl_shift_speed_root), mRecordEditor);

        setCameraFrontVisibility(true);

        setSpeedVisibility(true);
    }

    /**
     * Binds every button and mode view from the root and routes taps to onClick; of the mode views
     * only the two layouts get a listener, not the text or indicator views.
     */
    private void initView() {
        mRatioImageView = (ImageView) findViewById(R.id.taopai_record_ratio);
        mFlashImageView = (ImageView) findViewById(R.id.btn_toggle_flash);
        mCountdownImageView = (ImageView) findViewById(R.id.taopai_recorder_self_timer_text);
        mSpeedImageView = (ImageView) findViewById(R.id.taopai_recorder_shift_speed_text);
        mFrontImageView = (ImageView) findViewById(R.id.taopai_record_video_camera_rotate_img);
        mModelPicTextView = (TextView) findViewById(R.id.taopai_social_modle_pic_textview);
        mModelVideoTextView = (TextView) findViewById(R.id.taopai_social_modle_video_textview);
        mModelPicView = findViewById(R.id.taopai_social_modle_pic_view);
        mModelVideoView = findViewById(R.id.taopai_social_modle_video_view);
        mModelPicLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_pic_layout);
        mModelVideoLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_video_layout);
        mModelLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_layout);
        mRatioImageView.setOnClickListener(this);
        mFlashImageView.setOnClickListener(this);
        mCountdownImageView.setOnClickListener(this);
        mSpeedImageView.setOnClickListener(this);
        mFrontImageView.setOnClickListener(this);
        mModelPicLayout.setOnClickListener(this);
        mModelVideoLayout.setOnClickListener(this);
    }

    /**
     * Hides the five setting buttons with GONE; the picture/video mode views keep their current
     * visibility.
     */
    public void hideFunctionUI() {
        mRatioImageView.setVisibility(View.GONE);
        mFlashImageView.setVisibility(View.GONE);
        mCountdownImageView.setVisibility(View.GONE);
        mSpeedImageView.setVisibility(View.GONE);
        mFrontImageView.setVisibility(View.GONE);
    }

    /**
     * Only sets the selected state that drives the icon; the camera flash itself is switched in
     * onClick.
     */
    public void doChangeFlashlight(boolean enabled){
        mFlashImageView.setSelected(enabled);
    }

    /**
     * The constructor has already run setVideoRatioVisibility with this false, so setting it later
     * hides the ratio button only on the next setVideoRatioVisibility call.
     */
    public void setTemplateRecorderMode(boolean b) {
        mIsTemplateRecorderMode = b;
    }

    public void setFlashlightEnabled(boolean enabled) {
        if (mFlashImageView != null) {
            mFlashImageView.setEnabled(enabled);
        }
    }

    /**
     * Example: with isVisible true and recordFlashOff false, a device that reports no front-facing
     * camera gives hasFrontPicCamera false, so the flash button is still hidden.
     */
    public void setFlashVisibility(boolean isVisible) {
        boolean canFlash = isVisible && !mTaopaiParams.recordFlashOff;
        boolean hasFrontPicCamera = mCameraEditor.hasFrontFacingCamera(); // 是否有前置摄像头

        setVisibility(mFlashImageView, hasFrontPicCamera && canFlash);
    }

    /**
     * Shown only when the caller allows it, recordCamRotateOff is false and the device reports a
     * front-facing camera.
     */
    public void setCameraFrontVisibility(boolean isVisible) {
        boolean canCameraFront = isVisible && !mTaopaiParams.recordCamRotateOff;

        boolean hasFrontPicCamera = mCameraEditor.hasFrontFacingCamera(); // 是否有前置摄像头

        setVisibility(mFrontImageView,hasFrontPicCamera && canCameraFront);
    }

    public void setSpeedVisibility(boolean isVisible){
        boolean canSpeedNext = !mTaopaiParams.isSpeedEntryOff() && isVisible; //是否显示变速

        setVisibility(mSpeedImageView,canSpeedNext);
    }

    /**
     * The constructor does not call this, so the countdown button keeps its layout visibility
     * until a caller sets it.
     */
    public void setCountdownVisibility(boolean isVisible){
        isVisible = isVisible && !mTaopaiParams.recordTimerOff;
        setVisibility(mCountdownImageView,isVisible);
    }
    public void setSpeedLevel(int iSpeedLevel) {
        mShiftSpeedManager.setSpeedLevel(iSpeedLevel);
    }

    public void hideSpeedView() {
        if (mShiftSpeedManager != null) {
            mShiftSpeedManager.hide();
        }
    }

    /**
     * Asks the video editor for the ratio after the current one and applies it; the ratio icon is
     * not changed here.
     */
    private void doChangeVideoRatio(){
        int nextRatio = mVideoEditor.getNextRatio();
        mVideoEditor.setVideoRatio(nextRatio);
    }
    /**
     * All five conditions must hold. Example: TaopaiParams allows codes 1 and 2, so the table has
     * size 2. With the ratio unlocked, template mode off, isVisible true and recordRatioOff false,
     * the button shows; a table of size 1 hides it.
     */
    public void setVideoRatioVisibility(boolean isVisible){
        boolean canRatioNext = !mVideoEditor.isAspectRatioModeLocked() && mSupportRatioModels.size()>1 && !mIsTemplateRecorderMode && isVisible;

        isVisible = canRatioNext && !mTaopaiParams.recordRatioOff;

        setVisibility(mRatioImageView,isVisible);
    }

    /**
     * Maps the four known codes to their icons; any other value leaves the current image as it is.
     */
    public void setVideoRatio(int aspectRatio) {
        switch (aspectRatio) {
            case 2:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_1_1);
                break;
            case 1:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_9_16);
                break;
            case 8:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_3_4);
                break;
            case 4:
                mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_16_9);
                break;
        }
    }

    /**
     * Each code is added only when TaopaiParams allows it; map keys are unique, so the size equals
     * the number of distinct allowed codes.
     */
    private void initSupportVideoRatio(){
        if(mTaopaiParams.hasAspectRatio(1)){
            mSupportRatioModels.put(1,R.drawable.taopai_social_ratio_9_16);
        }
        if(mTaopaiParams.hasAspectRatio(8)){
            mSupportRatioModels.put(8,R.drawable.taopai_social_ratio_3_4);
        }
        if(mTaopaiParams.hasAspectRatio(2)){
            mSupportRatioModels.put(2,R.drawable.taopai_social_ratio_1_1);
        }
        if(mTaopaiParams.hasAspectRatio(4)){
            mSupportRatioModels.put(4,R.drawable.taopai_social_ratio_16_9);
        }
    }

    private void initSupportPicRatio(){
        if(mTaopaiParams.hasAspectPicRatio(1)){
            mSupportPicRatioModels.put(1,R.drawable.taopai_social_ratio_9_16);
        }
        if(mTaopaiParams.hasAspectPicRatio(8)){
            mSupportPicRatioModels.put(8,R.drawable.taopai_social_ratio_3_4);
        }
        if(mTaopaiParams.hasAspectPicRatio(2)){
            mSupportPicRatioModels.put(2,R.drawable.taopai_social_ratio_1_1);
        }
        if(mTaopaiParams.hasAspectPicRatio(4)){
            mSupportPicRatioModels.put(4,R.drawable.taopai_social_ratio_16_9);
        }
    }

    /**
     * Registered with the session in the constructor; onEditorDataChanged matches the record mode
     * key but takes no action, and the other callbacks are empty.
     */
    private IObserver observer = new IObserver() {

        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                case "state_data_recordModeChange":
                    break;
                default:
            }
        }

        @Override
        public void onPlayStateChanged(String state, Object data) {

        }

        @Override
        public void onCommandResponse(String command, Object response) {

        }
    };

    /**
     * Non-static inner class, so each instance needs an enclosing RecordSettingsLayer; the
     * constructor takes drawableId before ratio.
     */
    public class SupportRatioModel {
        public int ratio;
        public int drawableId;
        public SupportRatioModel(int drawableId, int ratio) {
            this.drawableId = drawableId;
            this.ratio = ratio;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id with no matching branch does nothing.
        int id = v.getId();
        if (id == R.id.btn_toggle_flash) {
            // Toggles by reading the current flash state and writing its opposite.
            mCameraEditor.setFlashOn(!mCameraEditor.isFlashOn());
        } else if (id == R.id.taopai_record_ratio) {
            doChangeVideoRatio();
        } else if (id == R.id.taopai_record_video_camera_rotate_img) {
            toggleCamera();
        } else if (id == R.id.taopai_recorder_shift_speed_text) {
            mShiftSpeedManager.show();
            SocialRecordTracker.onSpeedEntrance(mTaopaiParams);
        } else if (id == R.id.taopai_social_modle_pic_layout) {
            // For both mode layouts the tracker is called before the record mode changes.
            SocialRecordTracker.switchState(mTaopaiParams);
            mRecordEditor.setRecordMode("record_mode_pic");
        } else if (id == R.id.taopai_social_modle_video_layout) {
            SocialRecordTracker.switchState(mTaopaiParams);
            mRecordEditor.setRecordMode("record_mode_video");
        }
    }

    /**
     * The facing passed to the tracker is read after the switch, so it reports the new side.
     */
    public void toggleCamera() {
        mCameraEditor.switchCameraFacing();
        SocialRecordTracker.changeCameraFront(mTaopaiParams,mCameraEditor.getCameraFacing());
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
     */
    private void setVisibility(View view, boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
    }

    /**
     * color is a color resource id resolved through the layer's context, not an ARGB value.
     */
    public void setModelPicTextColor(int color) {
        mModelPicTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setModelVideoTextColor(int color) {
        mModelVideoTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setModelPicViewVisibility(boolean isVisibility) {
        setVisibility(mModelPicView, isVisibility);
    }

    public void setModelVideoViewVisibility(boolean isVisibility) {
        setVisibility(mModelVideoView, isVisibility);
    }

    public void setModelPicLayoutVisibility(boolean isVisibility) {
        setVisibility(mModelPicLayout, isVisibility);
    }

    public void setModelVideoLayoutVisibility(boolean isVisibility) {
        setVisibility(mModelVideoLayout, isVisibility);
    }

    public void setModelLayoutVisibility(boolean isVisibility) {
        setVisibility(mModelLayout, isVisibility);
    }

    public View getModelPicView() {
        return mModelPicView;
    }

    public View getModelVideoView() {
        return mModelVideoView;
    }

    /**
     * Unregisters the observer; the anonymous observer holds a reference to this layer, so until
     * this runs the session keeps the layer reachable.
     */
    public void onDestory() {
        mMediaEditorSession.removeObserver(observer);
    }

}
