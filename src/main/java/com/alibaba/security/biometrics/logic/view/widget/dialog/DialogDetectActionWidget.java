/*
 * Drives the detection dialog overlay: a circular mask with a blur layer, the main prompt and name
 * line, action guidance, immediate text or image hints, and a waiting panel with a moving scan
 * line. onFinishInflate binds the views and must run before the other methods, and setActivity
 * must precede resetPrompt and applyDetectHint. Timed work, namely the timeout, the delayed ask
 * and the hint clearing, is posted to one main-looper handler, and resetPrompt removes all of it.
 * Guidance views are placed over the mask's circle by layoutAsCircle.
 */
package com.alibaba.security.biometrics.logic.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.build.AlphaEndListener;
import com.alibaba.security.biometrics.build.AnimationHelper;
import com.alibaba.security.biometrics.build.ClearHintRunnable;
import com.alibaba.security.biometrics.build.DelayedDetectRunnable;
import com.alibaba.security.biometrics.build.DetectActionHelper;
import com.alibaba.security.biometrics.build.DetectActionItem;
import com.alibaba.security.biometrics.build.DetectTimeoutRunnable;
import com.alibaba.security.biometrics.build.EventReporter;
import com.alibaba.security.biometrics.build.ScaleCallbackAdapter;
import com.alibaba.security.biometrics.build.ViewBinder;
import com.alibaba.security.biometrics.logic.view.custom.MaskView;
import com.alibaba.security.biometrics.logic.view.widget.DetectActionWidget;
import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.utils.DisplayUtils;

public class DialogDetectActionWidget extends RelativeLayout {

    public static final String TAG           = "DetectActionWidget";

    /**
     * 检测超时时间，毫秒
     */
    public static final long   TIMEOUT_MS    = 5000;

    public static final long   DELAY_MS      = 1000;

    public Activity            activity;

    public RelativeLayout      actionGuidanceLayout;
    public ImageView           actionGuidanceImage;
    public TextView            actionGuidanceDesc;

    public RelativeLayout      textGuidanceLayout;
    public TextView            textGuidanceText;

    public ImageView           immediateImage;

    public TextView            nameText;
    public TextView            mainPrompt;

    /**
     * Holds the timeout posted by onDetectStart so that a later call or cancelDetection can remove
     * it. cancelTimeoutRunnable nulls the field; resetPrompt's removeCallbacksAndMessages does
     * not.
     */
    public Runnable            timeoutRunnable;
    /**
     * Removed from the handler and nulled by cancelPendingRunnable, which both hideActionGuidance
     * and cancelDetection call.
     */
    public Runnable            pendingRunnable;

    public RelativeLayout      waitingLayout;
    public ImageView           waitingImage;
    public RelativeLayout      waitingScan;
    public View                waitingScanMask;
    public ImageView           waitingScanLine;
    public TextView            waitingText;
    /**
     * Shared by waitingScanLine and waitingScanMask. It is null after clearScanAnimation until
     * startWaitingScan loads it again.
     */
    public Animation           scanAnimation;

    public long                detectStartTime;
    public long                startTime;
    /**
     * Set true when an action image is shown and false in resetPrompt. While it is true,
     * reportHint still reports a hint but changes no view.
     */
    public boolean             hintShowing;

    public MaskDialogView      maskView;
    public View                blurView;

    public View                rootView;

    /**
     * Created in every constructor, before inflation, so it exists before anything is posted.
     */
    public DetectHandler       handler;

    /**
     * All three constructors set the same initial state and create the handler; the views are
     * bound later, in onFinishInflate.
     */
    public DialogDetectActionWidget(Context context) {
        super(context);
        detectStartTime = -1;
        startTime = 0;
        hintShowing = false;
        initHandler();
    }

    public DialogDetectActionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        detectStartTime = -1;
        startTime = 0;
        hintShowing = false;
        initHandler();
    }

    public DialogDetectActionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detectStartTime = -1;
        startTime = 0;
        hintShowing = false;
        initHandler();
    }

    private void initHandler() {
        handler = new DetectHandler(this);
    }

    private boolean isActionGuidanceVisible() {
        return actionGuidanceLayout.getVisibility() == VISIBLE;
    }

    private boolean isWaitingVisible() {
        return waitingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * After removal the field is nulled, so repeated calls do nothing.
     */
    private void cancelPendingRunnable() {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    private void cancelTimeoutRunnable() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Each step checks for null, so this is harmless before inflation or when called twice in a
     * row.
     */
    private void clearScanAnimation() {
        if (waitingScanLine != null) {
            waitingScanLine.clearAnimation();
        }

        if (waitingScanMask != null) {
            waitingScanMask.clearAnimation();
        }

        if (scanAnimation != null) {
            scanAnimation.cancel();
            scanAnimation.setAnimationListener(null);
            scanAnimation = null;
        }
    }

    private void startWaitingScan() {
        // Fades in only when not already shown; the scan is restarted on every call.
        if (!isWaitingVisible()) {
            AnimationHelper.fadeIn(waitingLayout, 50);
        }

        waitingScanLine.clearAnimation();
        waitingScanMask.clearAnimation();

        // Line and mask share one Animation object so they move in step; it is reloaded if
        // clearScanAnimation has already nulled it.
        if (scanAnimation == null) {
            scanAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rp_anim_face_scan_line_trans);
        }
        waitingScanLine.startAnimation(scanAnimation);
        waitingScanMask.startAnimation(scanAnimation);
    }

    /**
     * The layout is shown at once, sized as a circle over the mask, while the image and its text
     * fade in over 100 ms. A ClearHintRunnable for this widget is posted 100 ms later. An
     * OutOfMemoryError while setting the image is logged and skips the rest, leaving hintShowing
     * unchanged.
     */
    private void showActionImage(int imageRes) {
        try {
            if (actionGuidanceImage != null) {
                actionGuidanceLayout.setVisibility(VISIBLE);
                setViewParamsByMaskView(actionGuidanceLayout);

                AnimationHelper.fadeIn(actionGuidanceImage, 100);
                AnimationHelper.fadeIn(actionGuidanceDesc, 100);

                AnimationHelper.stopAnimation(actionGuidanceImage);
                actionGuidanceImage.setImageResource(imageRes);

                hintShowing = true;

                handler.postDelayed(new ClearHintRunnable(this), 100);
            }
        } catch (OutOfMemoryError e) {
            Logging.e(TAG, e);
        }
    }

    private void showImmediateImage() {
        immediateImage.setVisibility(VISIBLE);
        setViewParamsByMaskView(immediateImage);
    }

    /**
     * Only the width follows the circle. The height stays as set in the layout, with the same
     * centering top margin as the other guidance views.
     */
    private void showTextGuidance(String hint) {
        textGuidanceText.setText(hint);
        textGuidanceLayout.setVisibility(VISIBLE);
        layoutAsCircle(textGuidanceLayout, false);
    }

    /**
     * Sets the width, and optionally the height, to the mask's circle diameter, plus a top margin
     * that centers the view vertically in the mask. A 1600-pixel mask with a 600-pixel diameter
     * gives (1600 - 600) / 2 = 500. The mask must already be laid out, because getHeight returns 0
     * before that, giving a negative margin. The parent must supply RelativeLayout.LayoutParams,
     * or the cast throws.
     */
    private void layoutAsCircle(View v, boolean isLayoutHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();

        int w = maskView.getCircleDiameter();

        lp.width = w;

        if (isLayoutHeight) {
            lp.height = w;
        }

        lp.topMargin = (maskView.getHeight() - w) / 2;
        v.setLayoutParams(lp);
    }

    private void setViewParamsByMaskView(View v) {
        layoutAsCircle(v, true);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Removes every pending callback and message, not just the tracked runnables, so the timeout,
     * the delayed ask and the hint clearing all stop. activity must be set before this is called.
     */
    public void resetPrompt() {
        handler.removeCallbacksAndMessages(null);
        hintShowing = false;
        mainPrompt.setTextColor(activity.getResources().getColor(R.color.rpsdk_color_333333));
        maskView.setBackgroundColor(Color.WHITE);
        maskView.setHideAmplitudeGuidance(false);
        maskView.invalidate();
    }

    /**
     * Shows this widget and the blur layer before the mask starts. The caller's listener is passed
     * on wrapped in a ScaleCallbackAdapter for this widget.
     */
    public void startScaleAnimation(float startScale, float endScale, long duration, MaskView.ScaleListener listener) {
        setVisibility(VISIBLE);
        blurView.setVisibility(VISIBLE);
        maskView.startScaleAnimation(startScale, endScale, duration, new ScaleCallbackAdapter(this, listener));
    }

    /**
     * A null or empty hint is ignored entirely. Any other hint is always reported, then shown only
     * when no action image is up. Type 1002 swaps the text guidance for the immediate image; any
     * other type swaps the image for the text.
     */
    public void reportHint(int type, String hint) {
        if (!TextUtils.isEmpty(hint)) {
            // 主要用于统计
            Bundle bundle = new Bundle();
            bundle.putString("hint_c", hint);
            EventReporter.getInstance().report("10007", bundle);

            if (!hintShowing) {
                if (type == 1002) {
                    hideTextGuidance();
                    showImmediateImage();
                } else {
                    hideImmediateImage();
                    showTextGuidance(hint);
                }
            }
        }
    }

    public void stopDetection() {
        cancelDetection(false);
    }

    /**
     * resetWaiting true also stops and drops the scan animation. stopDetection passes false, so
     * the waiting scan keeps running.
     */
    public void cancelDetection(boolean resetWaiting) {
        hideActionGuidance();
        cancelTimeoutRunnable();
        cancelPendingRunnable();
        if (resetWaiting) {
            clearScanAnimation();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Most of these fields are later used without null checks, so each ID must exist in the
        // inflated layout.
        actionGuidanceLayout = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_actionGuidance,
                                            RelativeLayout.class);
        actionGuidanceImage = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_actionGuidance_image,
                                           ImageView.class);
        actionGuidanceDesc = ViewBinder.findView(this,
                                          R.id.abfl_widget_dialog_da_actionGuidance_desc,
                                          TextView.class);

        mainPrompt = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_mainPrompt, TextView.class);
        nameText = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_name, TextView.class);

        immediateImage = ViewBinder.findView(this,
                                      R.id.abfl_widget_dialog_da_imageImmediateGuidance,
                                      ImageView.class);
        textGuidanceLayout = ViewBinder.findView(this,
                                          R.id.abfl_widget_dialog_da_textImmediateGuidance,
                                          RelativeLayout.class);
        textGuidanceText = ViewBinder.findView(this,
                                        R.id.abfl_widget_dialog_da_textImmediateGuidance_text,
                                        TextView.class);

        blurView = ViewBinder.findView(this,
                                R.id.abfl_widget_dialog_da_maskview_blurview,
                                ImageView.class);

        maskView = ViewBinder.findView(this,
                                R.id.abfl_widget_dialog_da_maskview,
                                MaskDialogView.class);
        // Requests a first draw of the mask as soon as it is bound.
        maskView.invalidate();

        waitingLayout = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_waiting, RelativeLayout.class);
        waitingImage = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_waiting_image,
                                    ImageView.class);
        waitingScan = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_waiting_scan,
                                   RelativeLayout.class);
        waitingScanMask = ViewBinder.findView(this,
                                       R.id.abfl_widget_dialog_da_waiting_scan_mask,
                                       android.view.View.class);
        waitingScanLine = ViewBinder.findView(this,
                                       R.id.abfl_widget_dialog_da_waiting_scan_line,
                                       ImageView.class);
        waitingText = ViewBinder.findView(this, R.id.abfl_widget_dialog_da_waiting_text, TextView.class);

        // Loaded here; clearScanAnimation sets it to null, after which startWaitingScan loads it
        // again.
        scanAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rp_anim_face_scan_line_trans);

        onIdle();
    }

    public void hideWaiting() {
        waitingLayout.setVisibility(INVISIBLE);
    }

    /**
     * The name line uses GONE and takes no space; the prompt uses INVISIBLE and keeps its space.
     */
    public void clearPrompts() {
        mainPrompt.setText("");
        mainPrompt.setVisibility(INVISIBLE);
        nameText.setVisibility(GONE);
    }

    /**
     * 切换检测状态（等待、活体检测），转换静态动态效果
     */
    public void setWaitingStyle(boolean isWaiting) {
        // clear scan animation
        waitingScanLine.clearAnimation();
        waitingScanMask.clearAnimation();

        if (isWaiting) {
            // waiting style
            waitingLayout.setBackgroundColor(0xFF2C2C2C);
            waitingImage.setImageResource(R.drawable.rp_face_waiting);
            waitingText.setTextColor(0xFFCFCFCF);
            waitingScanLine.setBackgroundColor(0xFFFFFFFF);
            waitingScanMask.setBackgroundColor(0xBB2C2C2C);
        } else {
            // detecting style
            waitingLayout.setBackgroundColor(0xFFDFDFDF);
            waitingImage.setImageResource(R.drawable.rp_face_waiting_gray);
            waitingText.setTextColor(0xFF5F5F5F);
            waitingScanLine.setBackgroundColor(0xFFB5B5B5);
            waitingScanMask.setBackgroundColor(0xBBDFDFDF);
        }
        // Both styles end the same way: the mask is shown and startWaitingScan restarts the scan,
        // fading the panel in if it is hidden.
        waitingScanMask.setVisibility(VISIBLE);
        // start scan animation
        startWaitingScan();
    }

    /**
     * The fade-out starts only when the layout is visible, and the layout's own visibility is not
     * changed here. A pending runnable is cancelled either way.
     */
    public void hideActionGuidance() {
        if (actionGuidanceImage != null) {
            AnimationHelper.stopAnimation(actionGuidanceImage);
            actionGuidanceImage.clearAnimation();
            actionGuidanceDesc.clearAnimation();
            if (isActionGuidanceVisible()) {
                AnimationHelper.animateAlpha(actionGuidanceImage, 1.0F, 0.0F, 100, new AlphaEndListener(this));
            }
        }

        cancelPendingRunnable();
    }

    public void hideImmediateImage() {
        immediateImage.setVisibility(GONE);
    }

    public void hideTextGuidance() {
        textGuidanceLayout.setVisibility(GONE);
        textGuidanceText.setText("");
    }

    /**
     * 显示检测提示（仅主提示），并按下发内容修改样式（文字颜色、大小、背景颜色、屏幕亮度）
     * @param hint
     */
    public void applyDetectHint(DetectActionItem hint, DetectActionWidget.AskCallback askCallback, int actionType) {
        // 展示下发的内容
        showMainPrompt(hint.getPromptText());

        // 设置颜色
        try {
            // An unparsable or null color string makes parseColor throw, and the default color
            // read through activity is used instead. The 22 sp that showMainPrompt set is
            // overridden to 20 sp right after this.
            mainPrompt.setTextColor(Color.parseColor(hint.getTextColor()));
        } catch (Exception e) {
            mainPrompt.setTextColor(activity.getResources().getColor(R.color.rpsdk_color_333333));
        }

        // 设置大小
        mainPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);

        // 设置蒙层背景色
        try {
            // The mask color falls back to white on a bad string. Hiding the arcs and invalidating
            // makes the new color show on the next frame.
            int backgroundColor = Color.parseColor(hint.getColor());
            maskView.setBackgroundColor(backgroundColor);
        } catch (Exception e) {
            maskView.setBackgroundColor(Color.WHITE);
        }
        maskView.setHideAmplitudeGuidance(true);
        // Next, the hint is stamped with wall-clock milliseconds, and brightness is set to 255
        // times getScreenLight, truncated, so 0.8 gives 204. DelayedDetectRunnable is posted after
        // getDuration seconds, so 1.5 gives 1500 ms; resetPrompt cancels that post.
        maskView.invalidate();

        // 记录下发时间戳，用于计算时长
        hint.setTimeInterval(System.currentTimeMillis());
        // 设置屏幕亮度
        DisplayUtils.setScreenBrightness(activity, (int)(255 * hint.getScreenLight()));
        // 延迟提问
        handler.postDelayed(new DelayedDetectRunnable(this, askCallback, actionType),
                            (long)(hint.getDuration() * 1000));
    }

    /**
     * result must not be null. The name line is shown only when isNeedName is set and the name is
     * non-empty; otherwise its visibility is left as it was. A name longer than one character has
     * its first character masked, so ABC becomes 请 *BC 本人操作.
     */
    public void showPrompt(String promptText, ALBiometricsParams result) {
        // 在指定位置显示提示文字
        showMainPrompt(promptText);

        // 显示“请xx本人操作”
        String name = result.userName;
        if (result.isNeedName && !TextUtils.isEmpty(name)) {
            nameText.setTextSize(14.0F);
            nameText.setVisibility(VISIBLE);
            String prompt;
            if (name.length() > 1) {
                // 多于1个字的姓名，首字用星号替代
                prompt = String.format("请 *%s 本人操作", name.substring(1));
            } else {
                prompt = String.format("请 %s 本人操作", name);
            }
            nameText.setText(prompt);
        }
    }

    /**
     * The single-argument setTextSize uses sp units, so this is 22 sp.
     */
    private void showMainPrompt(String mainPromptText) {
        // 在指定位置显示提示文字
        mainPrompt.setTextSize(22.0F);
        mainPrompt.setText(mainPromptText);
        mainPrompt.setVisibility(VISIBLE);
    }

    /**
     * 开始检测
     */
    public void onDetectStart(ABDetectType actionType, ALBiometricsParams result) {
        // The prompt is always shown.
        showPrompt(DetectActionHelper.getActionPrompt(this, actionType), result);

        int actionImageRes = DetectActionHelper.getActionImageRes(actionType);
        // The timeout is replaced only when the action has an image resource above 0; otherwise
        // any earlier timeout stays posted. After TIMEOUT_MS, 5000 ms, DetectTimeoutRunnable runs
        // with that resource.
        if (actionImageRes > 0) {
            hideActionGuidance();
            // The earlier timeoutRunnable is removed before a new one is posted.
            cancelTimeoutRunnable();
            timeoutRunnable = new DetectTimeoutRunnable(this, actionImageRes);
            handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        }
    }

    private void updateActionType(ABDetectType actionType) {
    }

    public void onDetectProgress(ABDetectType actionType, int actionTime, int detectResult) {
    }

    public void onIdle() {
    }

    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread,
     * whichever thread posts it. dispatchMessage only delegates to Handler.
     */
    public static class DetectHandler extends Handler {

        public final DialogDetectActionWidget owner;

        public DetectHandler(DialogDetectActionWidget owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    }
}
