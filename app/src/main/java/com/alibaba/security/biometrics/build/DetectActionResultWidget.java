/*
 * Fills and shows the result panel after a face-liveness attempt. showSuccessDetectActionResult
 * sets the success icon and title and hides every button. showErrorDetectActionResult may first
 * rewrite the error code, through the host's retry callback and a frame-count threshold. It then
 * maps the code to a reported code, title, tip and button label, and passes them to
 * showActionResult, which fills the views and connects the buttons to the caller's listener. Most
 * methods use the view fields without null checks, so initWidget must run first; fitInActualScreen
 * rescales those views from a 750x1334 design size.
 */
package com.alibaba.security.biometrics.build;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

/**
 * 检测结果Widget
 */
public class DetectActionResultWidget extends AbstractFaceLayout {
    /**
     * Root of the panel: showWidget and hideWidget toggle its visibility, showActionResult
     * animates it, and destroyWidget clears that animation.
     */
    private RelativeLayout  resultLayout;
    private ImageView       resultIcon;
    private TextView        titleText;
    private TextView        contentText;
    private ImageView       backButton;
    private Button          primaryButton;
    private Button          secondaryButton;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * widget, and the delayed hides posted after a click run on that thread.
     */
    private Handler handler                                       = new Handler();

    /**
     * The layout passed here is used both for the view lookups in initWidget and for reaching the
     * hosting activity in showErrorDetectActionResult.
     */
    public DetectActionResultWidget(FaceLivenessLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    @Override
    public void initWidget() {
        LogUtil.debug("DetectActionResultWidget", "[initWidget] start ...");
        // Every field is looked up by id inside the face layout; the other methods expect each of
        // these lookups to have found its view.
        resultLayout = ViewFinder.findView(layout, R.id.abfl_widget_detectactionresult, RelativeLayout.class);
        resultIcon = ViewFinder.findView(layout, R.id.abfl_widget_dar_icon, ImageView.class);
        titleText = ViewFinder.findView(layout, R.id.abfl_widget_dar_title, TextView.class);
        contentText = ViewFinder.findView(layout, R.id.abfl_widget_dar_content, TextView.class);
        backButton = ViewFinder.findView(layout, R.id.abfl_widget_dar_back_btn, ImageView.class);
        primaryButton = ViewFinder.findView(layout, R.id.abfl_widget_dar_btn, Button.class);
        secondaryButton = ViewFinder.findView(layout, R.id.abfl_widget_dar_other_btn, Button.class);
        LogUtil.debug("DetectActionResultWidget", "[initWidget] ... end");
    }

    @Override
    public void showWidget() {
        LogUtil.debug("DetectActionResultWidget", "[showWidget] start ...");
        // Only visibility changes here; showSuccessDetectActionResult calls this after it has
        // filled in the content.
        resultLayout.setVisibility(View.VISIBLE);
        LogUtil.debug("DetectActionResultWidget", "[showWidget] ... end");
    }

    @Override
    public void hideWidget() {
        LogUtil.debug("DetectActionResultWidget", "[hideWidget] start ...");
        resultLayout.setVisibility(View.GONE);
        // Event "10042" is reported on every hide, including the delayed hides that follow a
        // button click.
        EventReporter.getInstance().reportEvent("10042", null);
        LogUtil.debug("DetectActionResultWidget", "[hideWidget] ... end");
    }

    @Override
    public void destroyWidget() {
        LogUtil.debug("DetectActionResultWidget", "[destroyWidget] start ...");
        if (null != resultLayout) {
            // The null check lets destroy run even when initWidget never assigned the layout.
            resultLayout.clearAnimation();
        }
        LogUtil.debug("DetectActionResultWidget", "[destroyWidget] ... end");
    }

    @Override
    public void fitInActualScreen(Point screen, int circleDiameter) {
        LogUtil.debug("DetectActionResultWidget", "[fitInActualScreen] start ... --circleDiameter: " + circleDiameter);
        Display currentDisplay = windowManager.getDefaultDisplay();
        int winWidth = currentDisplay.getWidth();
        // The window size is in pixels, and the scaling below divides only by the design constants
        // 1334 and 750, never by these values.
        int winHeight = currentDisplay.getHeight();
        // 针对resultIcon
        RelativeLayout.LayoutParams detectActionResultIconParam = (RelativeLayout.LayoutParams) resultIcon.getLayoutParams();
        // Sizes are authored against a 1334-pixel-tall, 750-pixel-wide design and scaled to the
        // real display. Example: a 1920-tall screen turns a 100px margin into 100*1920/1334 = 143.
        // Each call rescales the current params again, so calling it twice compounds the scaling.
        detectActionResultIconParam.topMargin = detectActionResultIconParam.topMargin * winHeight / 1334;
        // Example: a 200px-tall icon on a 1920-tall display becomes 200*1920/1334 = 287, since
        // integer division drops the fraction.
        detectActionResultIconParam.height = detectActionResultIconParam.height * winHeight / 1334;
        // The width is scaled from its own original value by the same height ratio, so the scale
        // factor is applied once here.
        detectActionResultIconParam.width = detectActionResultIconParam.width * winHeight / 1334;
        resultIcon.setLayoutParams(detectActionResultIconParam);

        // 针对titleText
        RelativeLayout.LayoutParams detectActionResultTitleParam = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        detectActionResultTitleParam.topMargin = detectActionResultTitleParam.topMargin * winHeight / 1334;
        // The line height is 1.5 times the text size, read before setTextSize below rescales it.
        // The text size itself is then scaled by the same winHeight/1334 factor.
        detectActionResultTitleParam.height = (int) (1.5 * titleText.getTextSize() * winHeight / 1334);
        // Example: a 1080-wide display gives 1080*610/750 = 878 pixels, whatever width the layout
        // specified.
        detectActionResultTitleParam.width = winWidth * 610 / 750; // 标题宽度占屏幕宽度的610/750
        titleText.setLayoutParams(detectActionResultTitleParam);
        // getTextSize returns pixels, so setting the new size with COMPLEX_UNIT_PX keeps the units
        // consistent. The float divisor keeps the fractional size that the int layout maths above
        // truncates.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize() * winHeight / 1334F);

        // 针对contentText
        RelativeLayout.LayoutParams detectActionResultTipParam = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
        detectActionResultTipParam.topMargin = detectActionResultTipParam.topMargin * winHeight / 1334;
        // Example: 30px text on a 1920-tall display gives a line height of (int)(1.5*30*1920/1334)
        // = 64.
        detectActionResultTipParam.height = (int) (1.5 * contentText.getTextSize() * winHeight / 1334);
        detectActionResultTipParam.width = winWidth * 650 / 750; // 提示信息宽度占屏幕宽度的650/750
        contentText.setLayoutParams(detectActionResultTipParam);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText.getTextSize() * winHeight / 1334F);

        // 针对返回按钮
        RelativeLayout.LayoutParams detectActionResultBackParam = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        detectActionResultBackParam.height = detectActionResultBackParam.height * winHeight / 1334;
        // Horizontal values scale by the width ratio over 750 while vertical ones use 1334, so on
        // a display whose aspect differs from 750x1334 the two factors differ. Example: a 40px
        // margin on a 1080-wide screen becomes 57.
        detectActionResultBackParam.leftMargin = detectActionResultBackParam.leftMargin * winWidth / 750;
        // The right margin copies the left margin, which was just scaled by the width ratio, so
        // the horizontal insets stay symmetric.
        detectActionResultBackParam.rightMargin = detectActionResultBackParam.leftMargin;
        detectActionResultBackParam.topMargin = detectActionResultBackParam.topMargin * winHeight / 1334;
        backButton.setLayoutParams(detectActionResultBackParam);

        // 针对primaryButton
        RelativeLayout.LayoutParams detectActionResultButtonParam = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
        // Only the height is scaled, so the primary button keeps its authored width and margins.
        detectActionResultButtonParam.height = detectActionResultButtonParam.height * winHeight / 1334;
        primaryButton.setLayoutParams(detectActionResultButtonParam);
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, primaryButton.getTextSize() * winHeight / 1334F);

        // 针对secondaryButton
        RelativeLayout.LayoutParams detectActionResultSecondaryParam = (RelativeLayout.LayoutParams) secondaryButton.getLayoutParams();
        // The secondary button gets only its top margin and text size scaled; its height and width
        // stay as the layout sets them.
        detectActionResultSecondaryParam.topMargin = detectActionResultSecondaryParam.topMargin * winHeight / 1334;
        secondaryButton.setLayoutParams(detectActionResultSecondaryParam);
        secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryButton.getTextSize() * winHeight / 1334F);
        LogUtil.debug("DetectActionResultWidget", "[fitInActualScreen] ... end");
    }

    // 应用主题
    @Override
    public void applyTheme() {
        LogUtil.debug("DetectActionResultWidget", "[applyTheme] start ...");
        // The title and content use the error text colour whichever result is shown later, because
        // the success path does not change their colour.
        FaceThemeManager.getInstance().setImageByKey(backButton, FaceThemeManager.navButtonKey);
        FaceThemeManager.getInstance().applyColorByKey(titleText, FaceThemeManager.errorTextColorKey);
        FaceThemeManager.getInstance().applyColorByKey(contentText, FaceThemeManager.errorTextColorKey);
        FaceThemeManager.getInstance().applyColorByKey(primaryButton, FaceThemeManager.buttonTextColorKey);
        LogUtil.debug("DetectActionResultWidget", "[applyTheme] ... end");
    }

    /**
     * The primary button reports the error code passed in as res, and the secondary button always
     * reports 157. Each click handler unregisters itself before calling the listener, so a double
     * tap cannot deliver two callbacks. The widget then hides after 200ms. Any failure, including
     * a null listener, is logged and reported rather than thrown.
     */
    private void showActionResult(final int res, String title, String tip, String button,
                                  final FaceLivenessLayout.OnButtonClickListener listener, boolean showOtherButton) {
        try {
            titleText.setText(title);
            primaryButton.setText(button);
            // The fail icon is always set here, so this method serves only error results.
            resultIcon.setImageResource(R.drawable.face_result_icon_fail);
            primaryButton.setVisibility(View.VISIBLE);
            // Both buttons are made visible again because showSuccessDetectActionResult hides
            // them.
            backButton.setVisibility(View.VISIBLE);

            // All three callbacks are empty, so nothing runs when the animation starts, repeats or
            // ends.
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            };
            AnimationHelper.startAnimation(resultLayout, 500, animationListener);

            if (tip != null) {
                contentText.setText(tip);
            } else {
                // A null tip empties the text and hides the view below. An empty non-null tip,
                // which is the default in showErrorDetectActionResult, leaves the view visible but
                // blank.
                contentText.setText("");
            }

            // 无提示时不显示
            contentText.setVisibility(tip != null ? View.VISIBLE : View.INVISIBLE);

            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        primaryButton.setOnClickListener(null);
                        // The second argument is 0 here and 1 for the secondary button, which
                        // tells the listener which button was pressed.
                        listener.onButtonClick(res, 0);

                        // 延迟200ms后隐藏
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // If the listener throws, control jumps to the catch before this
                                // hide is posted, so the panel stays on screen with this button no
                                // longer wired.
                                hideWidget();
                            }
                        }, 200);
                    } catch (Throwable th) {
                        LogUtil.error("DetectActionResultWidget", th);
                        // 上报异常
                        EventReporter.getInstance().reportException(th);
                    }
                }
            });
            // 是否展示次级按钮
            if (showOtherButton) {
                // Shown only when the config's showOtherButton flag is true, as passed in by
                // showErrorDetectActionResult.
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            secondaryButton.setOnClickListener(null);
                            listener.onButtonClick(157, 1);

                            // 延迟200ms后隐藏
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    hideWidget();
                                }
                            }, 200);
                        } catch (Throwable th) {
                            LogUtil.error("DetectActionResultWidget", th);
                            // 上报异常
                            EventReporter.getInstance().reportException(th);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the RelativeLayout, so
                // views placed relative to it do not move.
                secondaryButton.setVisibility(View.INVISIBLE);
            }

        } catch (Throwable th) {
            LogUtil.error("DetectActionResultWidget", th);
            // 上报异常
            EventReporter.getInstance().reportException(th);
        }
    }

    /**
     * The success view hides every button, so nothing in this widget dismisses it. It is shown
     * fully opaque without the entry animation.
     */
    public void showSuccessDetectActionResult() {
        LogUtil.debug("DetectActionResultWidget", "[showSuccessDetectActionResult] start ...");
        resultIcon.setImageResource(R.drawable.face_result_icon_ok);
        titleText.setText(R.string.face_liveness_success);
        // Hiding the content view stops a tip left from an earlier error result from showing on
        // the success panel.
        contentText.setVisibility(View.INVISIBLE);
        primaryButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        secondaryButton.setVisibility(View.INVISIBLE);
        showWidget();
        resultLayout.setAlpha(1);
        Bundle bundle = new Bundle();
        // 检测成功
        bundle.putInt("res_type", 1);
        // The same event id "10041" is used for failure, and the res_type value distinguishes the
        // two.
        EventReporter.getInstance().reportEvent("10041", bundle);
        LogUtil.debug("DetectActionResultWidget", "[showSuccessDetectActionResult] ... end");
    }

    public void showErrorDetectActionResult(int error, FaceLivenessLayout.OnButtonClickListener listener) {
        LogUtil.debug("DetectActionResultWidget", "[showErrorDetectActionResult] start ... --detectError: " + error);
        FaceLivenessActivity faceDetectActivity = layout.getActivity();
        // The auth context is used here only to reach the host's retry callback.
        AuthContext authContext = faceDetectActivity.getAuthContext();
        Resources resources = faceDetectActivity.getResources();
        // 默认重试状态
        String button = resources.getString(R.string.face_detect_dialog_btn_retry);

        // Only these retryable codes consult the host callback. A result of 0 keeps the code, 1
        // maps to 1071, and anything else maps to 1072. Both 1071 and 1072 later become 162, with
        // a retry-limit message. An exception in the callback keeps the original code.
        if (error == 1059
                || error == 1058
                || error == 1057
                || error == 1061
                || error == 1063
                || error == 1062
                || error == 1012) {
            // 通过回调判断是否达到重试次数
            try {
                Bundle bundle = new Bundle();
                // The callback receives a fresh empty Bundle. If it or the callback getter throws,
                // including by a null callback, the catch keeps the original error code.
                switch (authContext.getAuthCallback().onBeforeRetry(authContext, bundle)) {
                    case 0:
                        // 默认未达到关闭标志
                        break;
                    case 1:
                        error = 1071;
                        break;
                    default:
                        error = 1072;
                        break;
                }

            } catch (Throwable th) {
                LogUtil.error("DetectActionResultWidget", th);
                // 上报异常
                EventReporter.getInstance().reportException(th);
            }
        }

        String title = "";
        String tip = "";
        // The frame-count limit applies only to 1059, 1058 and 1012, and it is checked after the
        // retry callback. A code already changed to 1071 or 1072 is therefore not overridden here.
        boolean isReachFlowLimitThreshold = (FaceContext.getInstance().getFrameCount() >=
                faceDetectActivity.getConfig().getParams().getInt("K_RT_THRESHOLD"))
                && (error == 1059
                        || error == 1058
                        || error == 1012);
        // 帧数达到阈值时按达到重试上限处理
        if (isReachFlowLimitThreshold) {
            // 1024 keeps its value through the switch, since its case assigns no new code.
            error = 1024;
        }

        // The input code is translated into the code reported to the listener, along with a title,
        // tip and button label. The label defaults to "retry". Unlisted codes leave the title
        // empty, so no dialog is shown, but the failure event is still reported.
        switch (error) {
            case 1005:
                error = 10009;
                title = resources.getString(R.string.face_detect_dialog_quality_not_enough_error);
                button = resources.getString(R.string.face_detect_dialog_btn_retry);
                break;
            // 1051 and 10004 share the interrupt title and are both reported as 10004.
            case 1051:
            case 10004:
                title = resources.getString(R.string.face_detect_dialog_interrupt_error);
                error = 10004;
                break;
            case 10007:
                title = resources.getString(R.string.face_detect_dialog_network_error);
                button = resources.getString(R.string.face_detect_dialog_btn_reupload);
                error = 10007;
                break;
            // 1058 and 1059 are both reported as 10002, and only their tips differ.
            case 1058:
                title = resources.getString(R.string.face_liveness_action_fail);
                tip = resources.getString(R.string.face_liveness_adjust_fail_msg);
                error = 10002;
                break;
            case 1059:
                title = resources.getString(R.string.face_liveness_action_fail);
                tip = resources.getString(R.string.face_liveness_action_fail_msg_timeout);
                error = 10002;
                break;
            case 1012:
                title = resources.getString(R.string.face_liveness_action_fail);
                // This result is discarded; the tip is chosen from the detect failure type below.
                resources.getString(R.string.face_liveness_action_fail_msg);
                // 根据检测失败类型给出提示
                if (FaceContext.getInstance().getFaceX() == LivenessDetector.DetectFailedType.ACTIONBLEND.getValue()) {
                    tip = resources.getString(R.string.face_liveness_action_fail_tip_action_wrong);
                } else if (FaceContext.getInstance().getFaceX() == LivenessDetector.DetectFailedType.NOTVIDEO.getValue()) {
                    tip = resources.getString(R.string.face_liveness_action_fail_tip_face_error);
                } else if (FaceContext.getInstance().getFaceX() == LivenessDetector.DetectFailedType.OCCLUSION.getValue()) {
                    tip = resources.getString(R.string.face_liveness_action_fail_tip_occlusion);
                } else {
                    tip = resources.getString(R.string.face_liveness_action_fail_tip_common);
                }
                error = 1012;
                break;
            case 1057:
                title = resources.getString(R.string.face_liveness_recognize_fail);
                tip = resources.getString(R.string.face_liveness_recognize_fail_msg);
                error = 1057;
                break;
            case 1056:
                title = resources.getString(R.string.face_liveness_upload_fail);
                tip = resources.getString(R.string.face_liveness_upload_fail_msg);
                error = 1056;
                break;
            // 1073 and 1009 are both reported as 10010 with an OK button, but with different
            // titles.
            case 1073:
                error = 10010;
                title = resources.getString(R.string.face_detect_dialog_preview_frame_error);
                button = resources.getString(R.string.face_detect_dialog_btn_ok);
                break;
            case 1009:
                error = 10010;
                title = resources.getString(R.string.face_detect_dialog_algorithm_init_error);
                button = resources.getString(R.string.face_detect_dialog_btn_ok);
                break;
            // The three permission-related codes merge into 10012 with a permission title, tip and
            // OK label.
            case 102:
            case 1014:
            case 1015:
                error = 10012;
                title = resources.getString(R.string.face_detect_camera_no_permission_title);
                tip = resources.getString(R.string.face_detect_camera_open_permission_text);
                button = resources.getString(R.string.face_detect_alert_dialog_msg_ok_text);
                break;
            case 103:
            case 1016:
                error = 10013;
                title = resources.getString(R.string.face_detect_camera_configuration_nofront_title);
                button = resources.getString(R.string.face_detect_dialog_btn_ok);
                break;
            case 154:
            case 1017:
                error = 10014;
                title = resources.getString(R.string.face_detect_camera_configuration_cpu_low_title);
                button = resources.getString(R.string.face_detect_dialog_btn_ok);
                break;
            // 170 keeps its own code but shares the title used for 154 and 1017, which are
            // reported as 10014.
            case 170:
                error = 170;
                title = resources.getString(R.string.face_detect_camera_configuration_cpu_low_title);
                button = resources.getString(R.string.face_detect_dialog_btn_ok);
                break;
            case 1063:
                error = 1063;
                title = resources.getString(R.string.face_detect_recap_fail);
                button = resources.getString(R.string.face_detect_dialog_btn_retry);
                break;
            // 1061 and 1062 share the reflect-failure title and are both reported as 1061.
            case 1061:
            case 1062:
                error = 1061;
                title = resources.getString(R.string.face_detect_reflect_fail);
                button = resources.getString(R.string.face_detect_dialog_btn_retry);
                break;
            case 1024:
                title = resources.getString(R.string.face_liveness_reach_retry_threshold);
                button = resources.getString(R.string.face_liveness_ok);
                break;
            case 1070:
                error = 162;
                title = resources.getString(R.string.face_liveness_business_reach_retry_threshold_first);
                button = resources.getString(R.string.face_liveness_ok);
                break;
            // 1070, 1071 and 1072 all report 162 with different titles. In this method only 1071
            // and 1072 can come from the retry callback, while 1070 arrives only as input.
            case 1071:
                error = 162;
                title = resources.getString(R.string.face_liveness_business_reach_retry_threshold_1);
                button = resources.getString(R.string.face_liveness_ok);
                break;
            case 1072:
                error = 162;
                title = resources.getString(R.string.face_liveness_business_reach_retry_threshold_2);
                button = resources.getString(R.string.face_liveness_ok);
                break;
            case 10020:
                error = 10020;
                title = resources.getString(R.string.face_detect_windows_close);
                button = resources.getString(R.string.face_detect_dialog_btn_sure);
                break;
            default:
                break;
        }

        // With an empty title, showActionResult is skipped entirely, so the listener is never
        // invoked for unmapped codes.
        if (!StringUtils.isEmpty(title)) {
            // The secondary button is offered only when the config asks for it, and the flag
            // defaults to false when absent.
            showActionResult(error, title, tip, button, listener, faceDetectActivity
                    .getConfig()
                    .getParams()
                    .getBoolean("showOtherButton", false));
        }

        // Reported even when no dialog is shown; res_type 0 marks failure, matching the 1 used for
        // success.
        Bundle bundle = new Bundle();
        // 检测失败
        bundle.putInt("res_type", 0);
        EventReporter.getInstance().reportEvent("10041", bundle);
        LogUtil.debug("DetectActionResultWidget", "[showErrorDetectActionResult] ... end");
    }

}
