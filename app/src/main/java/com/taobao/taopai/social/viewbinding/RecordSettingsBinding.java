/*
 * Binds the recorder's settings bar (aspect ratio, flash, self-timer, speed, camera switch, and
 * the photo/video mode entries) to a RecorderModel and CameraClient. The constructor finds the
 * views and builds the list of supported ratios from TaopaiParams. It then sets the initial
 * visibility and icons, and creates the speed and self-timer helpers that later calls delegate to.
 * Clicks arrive in onClick, which changes state on the model or camera and reports the event to
 * SocialRecordTracker. For the mode buttons, onClick also forwards an action to the
 * RecordActionCallback. Each visibility setter combines a caller flag with device or parameter
 * checks.
 */
package com.taobao.taopai.social.viewbinding;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dsl.TPDSLBindUtil;
import com.taobao.taopai.dsl.existView.ViewInfo;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;
import java.util.List;

public class RecordSettingsBinding extends BasicViewBinding implements View.OnClickListener {
    private ImageView mRatioImageView;
    private ImageView mFlashImageView;
    private ImageView mCountdownImageView;
    private ImageView mSpeedImageView;
    private ImageView mFrontImageView;
    private CameraClient mCameraClient;

    /**
     * Index into mSupportRatioModels, not a ratio code; it starts at 0 and advances cyclically in
     * doChangeVideoRatio.
     */
    private int mCurrentRatio;
    /**
     * Supported ratios in the order the ratio button cycles through them, filled once by
     * initSupportVideoRatio; its size decides whether that button may be shown.
     */
    private List<SupportRatioModel> mSupportRatioModels = new ArrayList<>();
    /**
     * Local flash state, flipped by the flash button and reset to false whenever the camera is
     * switched.
     */
    private boolean mIsFlashEnabled = false;
    private boolean mIsTemplateRecorderMode = false;
    private RecorderModel mRecorderModel;
    private TaopaiParams mTaopaiParams;
    private ShiftSpeedManager mShiftSpeedManager;
    private SelfTimerBinding mSelfTimerBinding;

    private TextView mModelPicTextView;
    private TextView mModelVideoTextView;
    private View mModelPicView;
    private View mModelVideoView;
    private LinearLayout mModelPicLayout;
    private LinearLayout mModelVideoLayout;
    private LinearLayout mModelLayout;

    private RecordActionCallback mRecordActionCallback;

    public RecordSettingsBinding(Context context, View root, RecorderModel recorderModel, CameraClient cameraClient,
            TaopaiParams taopaiParams, RecordActionCallback recordActionCallback) {
        super(context, root);
        this.mRecorderModel = recorderModel;
        this.mCameraClient = cameraClient;
        this.mTaopaiParams = taopaiParams;
        this.mRecordActionCallback = recordActionCallback;
        // initView must run first because every later step reads the views it looks up; the ratio
        // list is built before setVideoRatioVisibility because that check needs its size.
        initView();
        initSupportVideoRatio();
        setVideoRatioVisibility(true);
        // Only sets the icon for the default ratio code; mCurrentRatio stays 0, so the first ratio
        // click moves to index 1 of the list.
        setVideoRatio(mTaopaiParams.defaultAspectRatio);
        // The speed manager takes its own root view from this layout and shares the recorder model
        // with the self-timer binding.
        mShiftSpeedManager = new ShiftSpeedManager(findViewById(R.id.rl_shift_speed_root), mRecorderModel);
        mSelfTimerBinding = new SelfTimerBinding(mRecorderModel, root);
        setFlashlightEnabled();
        setCameraFrontVisibility(true);
        setSpeedVisibility(true);
    }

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
     * Applies DSL style data to a view chosen by viewInfo.id; only the id "flash" is handled, and
     * any other id is ignored without error.
     */
    public void bind(ViewInfo viewInfo, JSONObject data) {
        String id = viewInfo.id;
        int index = -1;
        // The id is matched by hash and then by equals, so a different string with the same hash
        // still leaves index at -1.
        switch (id.hashCode()) {
        case 97513456:
            if (id.equals("flash")) {
                index = 0;
            }
            break;
        }
        switch (index) {
        case 0:
            TPDSLBindUtil.bindStyle(mFlashImageView, data);
            break;
        }
    }

    /**
     * Sends the new state to the recorder model, while the button's selected state is read from
     * mIsFlashEnabled; both callers in this class pass mIsFlashEnabled as showflash, so the two
     * agree.
     */
    public void doChangeFlashlight(boolean showflash) {
        mRecorderModel.setFlashlightEnable(showflash);
        mFlashImageView.setSelected(mIsFlashEnabled);
    }

    /**
     * Flash support is read from the camera client's current camera, so this must run again after
     * the facing changes, as toggleCamera does.
     */
    public void setFlashlightEnabled() {
        boolean enabled = mCameraClient.hasFlashlight();
        if (mFlashImageView != null) {
            mFlashImageView.setEnabled(enabled);
        }
    }

    public void setTimer(boolean mIsTimer) {
        mSelfTimerBinding.setTimer(mIsTimer);
    }

    public void startSelfTimer() {
        mSelfTimerBinding.startSelfTimer();
    }

    public void setSelfTimerCallback(SelfTimerBinding.SelfTimerBindingCallback selfTimerCallback) {
        mSelfTimerBinding.setSelfTimerBindingCallback(selfTimerCallback);
    }

    /**
     * Visibility depends on the device having a flashlight; setFlashlightEnabled then disables the
     * button while the current camera has none.
     */
    public void setFlashVisibility(boolean localDegrade) {
        setVisibility(mFlashImageView, getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && localDegrade);
    }

    /**
     * 摄像头按钮，本地没有前置摄像头的时候不显示
     */
    public void setCameraFrontVisibility(boolean localDegrade) {
        setVisibility(mFrontImageView, mCameraClient.hasFrontFacingCamera() && localDegrade);
    }

    public void setSpeedVisibility(boolean localDegrade) {
        // Shown only when TaopaiParams leaves the speed entry on and the caller's flag is true.
        setVisibility(mSpeedImageView, !mTaopaiParams.isSpeedEntryOff() && localDegrade);
    }

    public void setCountdownVisibility(boolean localDegrade) {
        setVisibility(mCountdownImageView, localDegrade);
    }

    public void setSpeedLevel(int level) {
        mShiftSpeedManager.setSpeedLevel(level);
    }

    public void hideSpeedView() {
        if (mShiftSpeedManager != null) {
            mShiftSpeedManager.hide();
        }
    }

    /**
     * Moves to the next supported ratio and wraps to the start: with three ratios at index 2, (2 +
     * 1) % 3 gives 0. It updates the icon and sends the ratio code to the recorder model. It is
     * reached only from the ratio button, which is shown only when more than one ratio is
     * supported.
     */
    private void doChangeVideoRatio() {
        mCurrentRatio = (mCurrentRatio + 1) % mSupportRatioModels.size();
        mRatioImageView.setImageResource(mSupportRatioModels.get(mCurrentRatio).drawableId);
        mRecorderModel.setVideoAspectRatioMode(mSupportRatioModels.get(mCurrentRatio).ratio, false);
    }

    /**
     * 是否显示视频比例
     * TemplateRecorderMode               -- Template录制时不显示。
     * RecorderModel.isAspectRatioModeLocked -- 比例被锁定时不显示
     * mSupportRatioModels.size() <= 1 ---- 当只有一种比例时，不显示。
     * TaopaiParams.recordRatioOff  ---- 关闭时不显示。
     */
    public void setVideoRatioVisibility(boolean localDegrade) {
        boolean show = !mRecorderModel.isAspectRatioModeLocked() && mSupportRatioModels.size() > 1
                && !mIsTemplateRecorderMode && localDegrade;
        setVisibility(mRatioImageView, mTaopaiParams.recordRatioOff ? false : show);
    }

    /**
     * Maps a ratio code to its icon: 1, 2, 4 and 8 each select a drawable, and any other code
     * leaves the current icon unchanged. It changes neither mCurrentRatio nor the recorder model.
     */
    public void setVideoRatio(int ratio) {
        switch (ratio) {
        case 1: {
            mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_9_16);
            break;
        }
        case 2: {
            mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_1_1);
            break;
        }
        case 4: {
            mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_16_9);
            break;
        }
        case 8: {
            mRatioImageView.setImageResource(R.drawable.taopai_social_ratio_3_4);
            break;
        }
        }
    }

    /**
     * Adds one entry for each ratio code that TaopaiParams supports, in the order 1, 8, 2, 4. This
     * insertion order, not numeric order, is the cycle order of the ratio button. If only 8 and 4
     * are supported, clicks alternate between them.
     */
    private void initSupportVideoRatio() {
        if (mTaopaiParams.hasAspectRatio(1)) {
            mSupportRatioModels
                    .add(new SupportRatioModel(R.drawable.taopai_social_ratio_9_16, 1));
        }
        if (mTaopaiParams.hasAspectRatio(8)) {
            mSupportRatioModels
                    .add(new SupportRatioModel(R.drawable.taopai_social_ratio_3_4, 8));
        }
        if (mTaopaiParams.hasAspectRatio(2)) {
            mSupportRatioModels
                    .add(new SupportRatioModel(R.drawable.taopai_social_ratio_1_1, 2));
        }
        if (mTaopaiParams.hasAspectRatio(4)) {
            mSupportRatioModels.add(
                    new SupportRatioModel(R.drawable.taopai_social_ratio_16_9, 4));
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_toggle_flash) {
            // The state is flipped first so the model update and the tracker both see the new
            // value; the tracker receives 0 when flash turns on and 1 when it turns off.
            mIsFlashEnabled = !mIsFlashEnabled;
            doChangeFlashlight(mIsFlashEnabled);
            SocialRecordTracker.changeLight(mTaopaiParams, mIsFlashEnabled ? 0 : 1);
        } else if (vId == R.id.taopai_record_ratio) {
            doChangeVideoRatio();
        } else if (vId == R.id.taopai_record_video_camera_rotate_img) {
            toggleCamera();
        } else if (vId == R.id.taopai_recorder_shift_speed_text) {
            // Opens the speed panel owned by ShiftSpeedManager; the level chosen there is applied
            // by that manager, not by this class.
            mShiftSpeedManager.show();
            SocialRecordTracker.onSpeedEntrance(mTaopaiParams);
        } else if (vId == R.id.taopai_social_modle_pic_layout) {
            // Both mode buttons send the same tracker event and differ only in the mode string
            // passed to the callback; without a callback, the click is only tracked.
            SocialRecordTracker.switchState(mTaopaiParams);
            if (mRecordActionCallback != null) {
                mRecordActionCallback.onAction("record_action_changemode",
                        "record_mode_pic");
            }

        } else if (vId == R.id.taopai_social_modle_video_layout) {
            SocialRecordTracker.switchState(mTaopaiParams);
            if (mRecordActionCallback != null) {
                mRecordActionCallback.onAction("record_action_changemode",
                        "record_mode_video");
            }
        }
    }

    /**
     * 切换前置后置摄像头
     */
    public void toggleCamera() {
        // Flash is switched off before the lens changes so no flash state carries over to the
        // other camera. The model flips its lens facing first, and the camera client is then set
        // from that value. After that, the flash button is enabled or disabled for the new camera.
        mIsFlashEnabled = false;
        doChangeFlashlight(mIsFlashEnabled);
        mFlashImageView.setSelected(false);
        mRecorderModel.switchCameraLensFacing();
        mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
        setFlashlightEnabled();
        SocialRecordTracker.changeCameraFront(mTaopaiParams, mRecorderModel.getCameraLensFacing());
    }

    public void onPause() {
        mSelfTimerBinding.onPause();
    }

    /**
     * Hides with GONE rather than INVISIBLE, so a hidden view gives up its layout space; despite
     * the parameter name, true means visible.
     */
    private void setVisibility(View view, boolean localDegrade) {
        if (localDegrade) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setModelPicTextColor(int color) {
        // color is a color resource id resolved through the context, not a packed ARGB value.
        mModelPicTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setModelVideoTextColor(int color) {
        mModelVideoTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setModelPicViewVisibility(boolean localDegrade) {
        setVisibility(mModelPicView, localDegrade);
    }

    public void setModelVideoViewVisibility(boolean localDegrade) {
        setVisibility(mModelVideoView, localDegrade);
    }

    public void setModelPicLayoutVisibility(boolean localDegrade) {
        setVisibility(mModelPicLayout, localDegrade);
    }

    public void setModelVideoLayoutVisibility(boolean localDegrade) {
        setVisibility(mModelVideoLayout, localDegrade);
    }

    public void setModelLayoutVisibility(boolean localDegrade) {
        setVisibility(mModelLayout, localDegrade);
    }

    public View getModelPicView() {
        return mModelPicView;
    }

    public View getModelVideoView() {
        return mModelVideoView;
    }

    /**
     * Pairs a ratio code with the icon shown for it; as a non-static inner class, each instance
     * keeps a reference to its enclosing binding.
     */
    public class SupportRatioModel {
        public int drawableId;
        public int ratio;

        public SupportRatioModel(int drawableId, int ratio) {
            this.drawableId = drawableId;
            this.ratio = ratio;
        }
    }

}
