/*
 * Runs a face liveness capture screen: onCreate builds the views, a FaceLivenessController and a
 * shared DetectState, and merges intent extras and auth parameters into params2. onResume
 * validates those parameters and either ends with an error or shows the start dialog. Code outside
 * the class reaches the private layout code through the static bridges, where fitInView sizes the
 * preview inside the circular mask at a random vertical offset and passes the matching crop
 * rectangle to the controller. The controller reports back through the CaptchaCallback methods,
 * which show tips, or finish with a mapped error or a result and close the activity.
 */
package com.alibaba.security.biometrics.face.auth;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.build.BaseActivity2;
import com.alibaba.security.biometrics.build.BundleHolder;
import com.alibaba.security.biometrics.build.CameraViewListener;
import com.alibaba.security.biometrics.build.DetectState;
import com.alibaba.security.biometrics.build.DialogClickListener;
import com.alibaba.security.biometrics.build.DialogDismissListener;
import com.alibaba.security.biometrics.build.ErrorCodeMapper;
import com.alibaba.security.biometrics.build.ExitClickListener;
import com.alibaba.security.biometrics.build.FaceLivenessController;
import com.alibaba.security.biometrics.build.AudioPlayer;
import com.alibaba.security.biometrics.build.MediaSoundPlayer;
import com.alibaba.security.biometrics.build.ParamValidator;
import com.alibaba.security.biometrics.build.ParamValidatorImpl;
import com.alibaba.security.biometrics.build.SoundToggleListener;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.face.auth.widget.CircleMaskFrameLayout;
import com.alibaba.wireless.R;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.Random;

public class FaceCaptchaActivity extends BaseActivity2
        implements FaceLivenessController.CaptchaCallback {

    protected ImageView logoImage;
    protected ImageView scanLineImage;
    public TextView titleTextView;
    public BundleHolder params2;
    public FaceLivenessController faceDetector;// 人脸检测器
    public AudioPlayer soundPlayer;

    public ImageView scanRectBlueImage;
    public ImageView scanRectGreenImage;

    protected CircleMaskFrameLayout circleMaskLayout;
    protected CameraSurfaceView cameraSurfaceView;
    /**
     * Static, so it survives across activity instances; -1 means no offset has been chosen yet,
     * and any first draw in [0,1) differs from it by more than 0.45.
     */
    protected static float lastRandomRatio = -1;

    /**
     * The same instance is handed to faceDetector; onKeyDown and onResume read its state.
     */
    protected DetectState stateHolder;
    /**
     * Fraction of the enlarged surface view that the mask shows; fitInView grows the surface by
     * 1/previewScale and crops the camera frame by the same fraction.
     */
    protected float previewScale = 0.8f;// 屏幕预览比例

    private Animation alphaAnimation;
    private Animation scanLineAnimation;
    protected RelativeLayout previewLayout;

    /**
     * Resource id of the tip now on screen, so onError repeats neither the text nor the animation
     * for the same condition.
     */
    private int currentTipRes;// 当前状态对应的tip，参考onError


    /**
     * Static bridge that lets code outside the class run the private fitInView.
     */
    public static void callFitInView(FaceCaptchaActivity aty) {
        aty.fitInView();
    }

    public static void callSaveCameraParams(FaceCaptchaActivity aty) {
        aty.saveCameraParams();
    }

    /**
     * Shows the sound icon matching the player's current mute state, so soundPlayer must exist
     * before this runs.
     */
    private void initTitleBar() {

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.face_nav_title_bar_back_layout);
        backLayout.setOnClickListener(new ExitClickListener(this));

        Button sndSwitchBtn = (Button) findViewById(R.id.face_nav_title_bar_sound_button);
        if (!soundPlayer.isMuted()) {
            sndSwitchBtn.setBackgroundResource(R.drawable.face_top_sound_on);
        } else {
            sndSwitchBtn.setBackgroundResource(R.drawable.face_top_sound_off);
        }
        sndSwitchBtn.setOnClickListener(new SoundToggleListener(this));
    }

    /**
     * Records display rotation and camera preview size into params2, the same bundle that was
     * given to the FaceLivenessController.
     */
    private void saveCameraParams() {

        int angle = DisplayUtil.getRotationAngle();
        this.params2.getParams().putInt(KeyConstants.KEY_ANGLE, angle);
        this.params2.getParams().putInt(KeyConstants.KEY_PREVIEW_WIDTH,
                CameraMgr.getInstance().getPreviewWidth());
        this.params2.getParams().putInt(KeyConstants.KEY_PREVIEW_HEIGHT,
                CameraMgr.getInstance().getPreviewHeight());
    }

    // 调整camera布局，并随机设置预览区域的垂直位置
    private void fitInView() {

        LogUtil.d("==fitInView");

        // Without a mask, a surface view or a positive preview width the layout cannot be
        // computed, so the call does nothing.
        if (circleMaskLayout == null || cameraSurfaceView == null
                || CameraMgr.getInstance() == null
                || CameraMgr.getInstance().getPreviewWidth() <= 0) {
            return;
        }

        WindowManager wm = (WindowManager) this.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        LogUtil.d("screen, w=" + display.getWidth() + ",h="
                + display.getHeight());

        final int scrWidth = display.getWidth();
        final int scrHeigh = display.getHeight();

        // 设置预览的区域
        RelativeLayout.LayoutParams paramPreviewLayout = (RelativeLayout.LayoutParams) previewLayout
                .getLayoutParams();
        // Margins are scaled from a 1280-pixel-high reference screen: on a 1920-pixel screen the
        // preview top margin becomes 180*1920/1280 = 270.
        paramPreviewLayout.topMargin = 180 * scrHeigh / 1280;
        previewLayout.setLayoutParams(paramPreviewLayout);

        RelativeLayout.LayoutParams piTitle = (RelativeLayout.LayoutParams) titleTextView
                .getLayoutParams();
        piTitle.topMargin = 380 * scrHeigh / 1280;
        titleTextView.setLayoutParams(piTitle);

        scanLineImage.startAnimation(scanLineAnimation);// 扫描线的动画

        LogUtil.d("circleMaskFrameLayout, w=" + circleMaskLayout.getWidth()
                + ",h=" + circleMaskLayout.getHeight() + ",topMargin="
                + circleMaskLayout.getTop() + ",leftMargin="
                + circleMaskLayout.getBottom());

        // 根据比例来调整camera的区域
        final int originalW = CameraMgr.getInstance().getPreviewHeight();

        final int originalH = CameraMgr.getInstance().getPreviewWidth();

        final int baseLength = circleMaskLayout.getWidth();

        // The surface is widened to baseLength/previewScale and given the frame's aspect ratio;
        // with baseLength 400 and a 480x640 frame the width is 500 and the height 500*640/480 =
        // 666.
        ViewGroup.LayoutParams param = cameraSurfaceView.getLayoutParams();

        ((FrameLayout.LayoutParams) param).width = (int) (baseLength / previewScale);
        ((FrameLayout.LayoutParams) param).height = ((FrameLayout.LayoutParams) param).width
                * originalH
                / originalW;

        // A negative left margin of half the extra width centers the surface under the mask:
        // 500*0.2/2+0.5 truncates to 50, so leftMargin is -50.
        int margin = (int) (((FrameLayout.LayoutParams) param).width * (1 - previewScale) / 2 + 0.5f);
        ((FrameLayout.LayoutParams) param).leftMargin = margin * -1;

        final int minTopMargin = margin * -1;
        // The top margin range keeps the mask fully covered: -50 matches the top inset, and
        // -(666-400-50) = -216 brings the surface's bottom inset up to the mask's lower edge.
        final int maxTopMargin = (((FrameLayout.LayoutParams) param).height - baseLength - margin) * -1;

        // 随机区域的定义
        float randomRadio = 0;
        Random randomer = new Random();
        randomRadio = randomer.nextFloat();
        // Redraws up to 50 times until the ratio differs from the one last stored by at least
        // 0.45, so consecutive screens place the face region visibly apart; if every draw is too
        // close, the last draw is used and lastRandomRatio keeps its old value.
        for (int index = 0; index < 50; index++) {
            if (Math.abs(randomRadio - lastRandomRatio) < 0.45f) {
                randomRadio = randomer.nextFloat();
            } else {
                lastRandomRatio = randomRadio;
                break;
            }
        }
        LogUtil.d("randomRadio=" + randomRadio);

        ((FrameLayout.LayoutParams) param).topMargin = (int) ((maxTopMargin - minTopMargin) * randomRadio)
                + minTopMargin;

        // The top margin interpolates between the two limits: ratio 0.5 gives (-216+50)*0.5-50 =
        // -133.
        cameraSurfaceView.setLayoutParams(param);

        LogUtil.d("cameraSurfaceViewParam, w="
                + ((FrameLayout.LayoutParams) param).width + ",h="
                + ((FrameLayout.LayoutParams) param).height + ",topMargin="
                + ((FrameLayout.LayoutParams) param).topMargin + ",leftMargin="
                + ((FrameLayout.LayoutParams) param).leftMargin);

        // 为了获取最后的图
        Rect displayRect = new Rect();
        // The crop rectangle mirrors the view layout in frame coordinates: displayWidth
        // 480*0.8+0.5 truncates to 384, leftStart is 48, so left is 48 and right 432.
        int displayWidth = (int) (originalW * previewScale + 0.5f);
        int leftStart = (originalW - displayWidth) / 2;
        displayRect.left = leftStart;
        displayRect.right = originalW - leftStart;
        // The same random ratio shifts the square vertically inside the frame: top =
        // 48+(640-384-96)*r, so r 0.5 gives top 128 and bottom 512.
        displayRect.top = leftStart + (int) ((originalH - displayWidth - leftStart - leftStart) * randomRadio);
        displayRect.bottom = displayRect.top + displayRect.width();
        LogUtil.d("displayRect=" + displayRect);

        // The controller receives the region of the camera frame that is visible inside the
        // circle.
        faceDetector.setDisplayRect(displayRect);
    }

    // ////////////////////////////////////////////////////////////////
    // 重载
    // ////////////////////////////////////////////////////////////////
    @Override
    public void onError(int type) {

        // Only codes 1007, 1008 and 1002 map to a tip (too close, too far, move into circle); any
        // other code leaves the title unchanged.
        int tapId = -1;
        switch (type) {
            case 1007:// 太近
                tapId = R.string.face_detect_toast_too_close;
                break;
            case 1008:// 太远
                tapId = R.string.face_detect_toast_too_far;
                break;
            case 1002:
                tapId = R.string.face_detect_action_movein_circle;
                break;
            default:
                break;
        }

        // Updating only on change keeps the blinking animation from restarting on every repeated
        // report of the same condition.
        if (tapId > 0 && this.currentTipRes != tapId) {
            this.currentTipRes = tapId;
            titleTextView.setText(tapId);
            titleTextView.startAnimation(alphaAnimation);
        }

    }

    @Override
    public void onErrorWithParams(int type, BundleHolder params) {

        LogUtil.e("onFailed:" + type);

        // The controller's code is translated by ErrorCodeMapper before it is returned to the
        // caller, then the activity closes.
        int showingErrorType = ErrorCodeMapper.mapErrorCode(type);

        finishWithError(showingErrorType, params.getExtras());// 统一编码
        finishAuth();
    }

    @Override
    public void onSuccess(BundleHolder params) {

        // Switches the scan frame from blue to green and shows the pass text in the success color
        // before returning the result.
        scanRectGreenImage.setVisibility(View.VISIBLE);
        scanRectBlueImage.setVisibility(View.INVISIBLE);

        this.titleTextView.setText(R.string.face_detect_auth_pass);
        titleTextView.setTextColor(getResources().getColor(R.color.faceCaptchaTipSuccess));

        if(soundPlayer != null)
            soundPlayer.play(R.raw.face_ding);

        finishWithResult(params.getExtras());

        finishAuth();
    }

    protected void showAuthBeginDialog() {
        String title = getResources().getString(R.string.face_detect_auth_begin_title);
        String text = getResources().getString(R.string.face_detect_auth_begin_text);
        String leftCancel = getResources().getString(R.string.face_detect_auth_begin_cancel);
        String rightSure = getResources().getString(R.string.face_detect_auth_begin_ok);

        // The confirm action goes to a DialogClickListener and the cancel action to a
        // DialogDismissListener, both built with this activity; -1 and false are passed through to
        // showThreeButtonDialog.
        this.showThreeButtonDialog(-1, title, text, rightSure, new DialogClickListener(this),
                leftCancel, new DialogDismissListener(FaceCaptchaActivity.this), false);

    }

    /**
     * Stops the scan-line animation before finishing so it does not keep running on the closing
     * window.
     */
    public void finishAuth() {

        if (scanLineImage != null) {
            scanLineImage.clearAnimation();// 取消扫描动画
        }
        this.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the user holds still for detection.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.face_auth_activity);

        // Created before initTitleBar, which reads its mute state.
        soundPlayer = new MediaSoundPlayer(this);

        initTitleBar();

        previewLayout = (RelativeLayout) findViewById(R.id.face_auth_preview_layout);
        titleTextView = (TextView) findViewById(R.id.face_captcha_title_textview);// 标题
        logoImage = (ImageView) findViewById(R.id.face_logo);// logo图像
        scanLineImage = (ImageView) findViewById(R.id.face_auth_scan_line);// 扫描线
        scanRectBlueImage = (ImageView) findViewById(R.id.face_auth_scan_rect_blue);// 蓝色扫描框
        scanRectGreenImage = (ImageView) findViewById(R.id.face_auth_scan_rect_green);// 绿色扫描框

        // 数据来源于this.authContext以及intent
        this.params2 = new BundleHolder();

        // Intent extras go in first and authContext parameters second, so on a duplicate key the
        // authContext value wins; the SDK type is then always overwritten.
        if (this.getIntent().getExtras() != null) {
            this.params2.getParams().putAll(this.getIntent().getExtras());
        }

        if (this.authContext != null) {
            this.params2.getParams().putAll(this.authContext.getAuthParams());
        }

        this.params2.getParams().putInt(KeyConstants.KEY_SDK_TYPE, KeyConstants.SDK_TYPE_DRAVELIN);
        stateHolder = new DetectState();

        // The controller shares params2 and stateHolder with this activity, so values written
        // later by saveCameraParams land in the bundle it was given.
        faceDetector = new FaceLivenessController(this, this.params2,
                this.stateHolder);
        faceDetector.setCaptchaCallback(this);

        circleMaskLayout = (CircleMaskFrameLayout) this
                .findViewById(R.id.face_circle_mask_framelayout);
        cameraSurfaceView = (CameraSurfaceView) this
                .findViewById(R.id.face_circle_surfaceview);
        CameraViewListener cameraViewListener = new CameraViewListener(this);
        // Surface events are handled by a CameraViewListener constructed with this activity.
        cameraSurfaceView.setSurfaceViewListener(cameraViewListener);// 布局调整方案

        // 需要的动画
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_face_alpha_repeater);// 忽明忽暗的动画
        // With repeat count 2 the tip blinks three times in all: one play plus two repeats.
        alphaAnimation.setRepeatCount(2);// 2次
        scanLineAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_face_scan_line_trans);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.i("KEYCODE" + keyCode);
        boolean hasHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.i("KeyEvent.KEYCODE_BACK");
                hasHandled = true;
                break;
        }

        // 检测完成后，back按钮没有反应
        boolean suc = this.stateHolder.getState() == DetectState.STATE_DONE;
        if (hasHandled && suc) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        ParamValidator pv = new ParamValidatorImpl(this);

        // Parameters are checked from authContext, not from params2; a failure ends the activity
        // with the validator's error code.
        boolean paramOk = pv.check(this.authContext.getAuthParams());

        if (!paramOk) {
            finishWithError(pv.getErrorCode(), params2.getExtras());
            finishAuth();
        } else {// 参数检测正确
            int faceDetectState = this.stateHolder.getState();

            // On the one named device model the preview surface is made visible explicitly while
            // detection is still running.
            if (faceDetectState < DetectState.STATE_DONE) {
                if ("M040".equals(Build.MODEL)) {// 特定机型：设置预览可见
                    cameraSurfaceView.setVisibility(View.VISIBLE);
                }
            }

            // The start dialog is shown on every resume that passes validation.
            showAuthBeginDialog();
        }

    }
}
