/*
 * Runs the face action-detection screen. initWidget looks up the views and loads the scan
 * animation, and fitInActualScreen sizes them from the display height and the circle geometry.
 * Public show and hide calls then switch the main prompt, the immediate guidance, an animated
 * action guidance and a waiting overlay. startDetectAction is called per action: it sets the
 * prompt, resets the MaskView amplitude guides and schedules the guidance through one Handler and
 * three Runnable fields that cancel and reschedule one another. showAmplitudeGuidance posts
 * amplitude updates to MaskView on the UI thread, and every method except destroyWidget uses the
 * views with no null checks, so initWidget must run first.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.face.auth.view.MaskView;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

/**
 * 动作检测界面布局
 *
 */
public class DetectActionWidget extends AbstractFaceLayout {

    private static final String TAG = "DetectActionWidget";

    /*四块区域仅有一块可见*/
    private RelativeLayout detectActionLayout;
    /*动作引导*/
    private ImageView actionGuidanceImage;
    /*动作引导文本*/
    private TextView actionGuidanceDesc;
    /**
     * Container of the guidance image and text. Its visibility, not the image's, decides whether
     * hideActionGuidance plays the fade-out, and the fade's end listener sets it GONE.
     */
    private RelativeLayout actionGuidanceLayout;
    /*遮罩层*/
    private MaskView maskView;
    /*模糊背景*/
    private View maskBlurView;
    /*主引导文本*/
    private TextView mainPromptView;
    /*即时引导，图片*/
    private ImageView immediateGuidanceImage;
    /*即时引导文本*/
    private RelativeLayout textImmediateLayout;
    private TextView textImmediateText;
    /*动作检测等待层*/
    private RelativeLayout waitingLayout;
    /*动作检测等待*/
    private ImageView waitingImage;
    /**
     * Parts of the waiting overlay's scan. showWaitingView colours the bar and mask, and
     * showWaitingViewWithAnimation runs waitingAnimation on both.
     */
    private RelativeLayout waitingScanLayout;
    private View waitingScanMask;
    private ImageView waitingScanLine;
    private TextView waitingText;
    /**
     * One Animation instance shared by the scan bar and the scan mask. stopWaitingAnimation
     * cancels it and sets it to null, and only initWidget loads it again.
     */
    private Animation waitingAnimation;
    /*实际可展示的屏幕高度*/
    private int screenHeight;
    /*实际可展示的屏幕宽度*/
    private int screenWidth;
    /**
     * Time of the first zero amplitude in a run, or -1 when no run is open. showAmplitudeGuidance
     * holds back zero values until 3000 ms after this time.
     */
    private long amplitudeStartTime = -1;
    /**
     * Set when an action guidance animation ends. The runnable in startDetectAction waits until
     * 1000 ms have passed since this time before showing the next guidance. Its start value of 0
     * lets the first guidance through at once.
     */
    private long actionGuidanceShownTime = 0;
    /**
     * Created with no Looper argument, so it posts to the thread that built this widget, and all
     * three runnables below run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * actionGuidanceRunnable waits out the delay before guidance. actionGuidanceStartRunnable
     * starts the frame animation 100 ms after the image appears, and actionGuidanceEndRunnable
     * hides the guidance once the animation's duration has passed. Each is set to null after its
     * removal, so a repeated cancel does nothing.
     */
    private Runnable actionGuidanceEndRunnable;
    private Runnable actionGuidanceRunnable;
    private Runnable actionGuidanceStartRunnable;

    /**
     * The height and width given here are used only for MaskView in initWidget. fitInActualScreen
     * reads its own sizes from the default display.
     */
    public DetectActionWidget(FaceLivenessLayout layout, WindowManager windowManager,
                              int screenHeight, int screenWidth) {
        super(layout, windowManager);
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    /**
     * Resolves every view from the layout and loads the scan animation. Later show and hide calls
     * use these fields without null checks, so this must run before them.
     */
    @Override
    public void initWidget() {
        LogUtil.debug(TAG, "[initWidget] start ...");
        // 加载视图元素
        detectActionLayout = ViewFinder
            .findView(layout, R.id.abfl_widget_detectaction, RelativeLayout.class);

        actionGuidanceLayout = ViewFinder
            .findView(layout, R.id.abfl_widget_da_actionGuidance, RelativeLayout.class);
        actionGuidanceImage = ViewFinder
            .findView(layout, R.id.abfl_widget_da_actionGuidance_image, ImageView.class);
        actionGuidanceDesc = ViewFinder
            .findView(layout, R.id.abfl_widget_da_actionGuidance_desc, TextView.class);

        mainPromptView = ViewFinder
            .findView(layout, R.id.abfl_widget_da_mainPrompt, TextView.class);

        immediateGuidanceImage = ViewFinder
            .findView(layout, R.id.abfl_widget_da_imageImmediateGuidance, ImageView.class);
        textImmediateLayout = ViewFinder
            .findView(layout, R.id.abfl_widget_da_textImmediateGuidance, RelativeLayout.class);
        textImmediateText = ViewFinder
            .findView(layout, R.id.abfl_widget_da_textImmediateGuidance_text, TextView.class);

        maskBlurView = ViewFinder
            .findView(layout, R.id.abfl_widget_da_maskview_blurview, ImageView.class);
        maskView = ViewFinder
            .findView(layout, R.id.abfl_widget_da_maskview, MaskView.class);
        // The mask's size setters and its invalidate are posted to the UI thread, so they run
        // there whichever thread calls initWidget.
        layout.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                maskView.setScreenHeight(screenHeight);
                maskView.setScreenWidth(screenWidth);
                maskView.invalidate();
            }
        });

        waitingLayout = ViewFinder
            .findView(layout, R.id.abfl_widget_da_waiting, RelativeLayout.class);
        waitingImage = ViewFinder
            .findView(layout, R.id.abfl_widget_da_waiting_image, ImageView.class);
        waitingScanLayout = ViewFinder
            .findView(layout, R.id.abfl_widget_da_waiting_scan, RelativeLayout.class);
        waitingScanMask = ViewFinder
            .findView(layout, R.id.abfl_widget_da_waiting_scan_mask, View.class);
        waitingScanLine = ViewFinder
            .findView(layout, R.id.abfl_widget_da_waiting_scan_line, ImageView.class);
        waitingText = ViewFinder.findView(layout,
                R.id.abfl_widget_da_waiting_text, TextView.class);

        // 扫描条动画
        waitingAnimation = AnimationUtils
            .loadAnimation(layout.getContext(), R.anim.anim_face_scan_line_trans);

        LogUtil.debug(TAG, "[initWidget] ... end");
    }

    @Override
    public void showWidget() {
        LogUtil.debug(TAG, "[showWidget] start ...");
        // Only the outer container is shown here. Each inner area keeps its own visibility until
        // its own show method runs.
        detectActionLayout.setVisibility(View.VISIBLE);
        LogUtil.debug(TAG, "[showWidget] ... end");
    }

    @Override
    public boolean isWidgetVisible() {
        return detectActionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Hiding the guidance also drops its start and end runnables. The delayed guidance runnable is
     * then dropped and the scan is stopped. The null checks in hideActionGuidance and
     * stopWaitingAnimation let this run even if initWidget never did, and the extra end-runnable
     * call does nothing because the field is already null.
     */
    @Override
    public void destroyWidget() {
        LogUtil.debug(TAG, "[destroyWidget] start ...");
        hideActionGuidance();
        destroyActionGuidanceRunnable();
        destroyActionGuidanceEndRunnable();
        stopWaitingAnimation();
        LogUtil.debug(TAG, "[destroyWidget] ... end");
    }

    /**
     * Width and height here come from the default display and hide the constructor's fields of the
     * same names. Each adjust step multiplies the current layout params, so a second call would
     * scale the views again. Example: a display height of 2668 doubles every scaled size, while
     * margins tied to the circle use circleCenter and circleDiameter as given.
     */
    @Override
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {
        LogUtil.debug(TAG,
            "[fitInActualScreen] start ... --circleCenter.y: " + circleCenter.y + " circleDiameter: "
                + circleDiameter);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // 设置中心坐标和直径
        setCircleCenterAndDiameter(circleCenter, circleDiameter);
        // 主提示区必定为顶部适配
        adjustMainPromptLayout(screenHeight);

        adjustActionGuidanceLayout(circleCenter, screenHeight);
        adjustImmediateGuidanceImage(circleCenter, circleDiameter);
        adjustTextImmediateLayout(circleCenter, circleDiameter, screenWidth, screenHeight);
        adjustWaitingLayout(screenHeight);
        LogUtil.debug(TAG, "[fitInActualScreen] ... end");
    }

    /**
     * Only the main prompt and the immediate-guidance text take theme colours. The waiting overlay
     * gets fixed colours in showWaitingView instead.
     */
    @Override
    public void applyTheme() {
        LogUtil.debug(TAG, "[applyTheme] start ...");
        // 设置主题色
        FaceThemeManager.getInstance().applyColorByKey(mainPromptView,
            FaceThemeManager.promptTextColorKey);
        FaceThemeManager.getInstance().applyColorByKey(textImmediateText,
            FaceThemeManager.tipTextColorKey);
        LogUtil.debug(TAG, "[applyTheme] ... end");
    }

    /**
     * 根据CircleCenter位置对动作引导区进行调整
     *
     * @param circleCenter 圆形中心位置
     */
    private void adjustActionGuidanceLayout(Point circleCenter, int screenHeight) {
        // The image size is scaled by screenHeight/1334, and its top is placed 131 scaled pixels
        // above the circle centre. Example: screenHeight 2668, 200x200 params and circleCenter.y
        // 900 give 400x400 with topMargin 900 - 262 = 638. The int math multiplies before it
        // divides, so at 1920 the offset is 131*1920/1334 = 188.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) actionGuidanceImage
            .getLayoutParams();
        imageParams.height = imageParams.height * screenHeight / 1334;
        imageParams.width = imageParams.width * screenHeight / 1334;
        imageParams.topMargin = circleCenter.y - 131 * screenHeight / 1334;
        actionGuidanceImage.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) actionGuidanceDesc
            .getLayoutParams();

        // The text size is read before setTextSize below, so the margin and height use the
        // unscaled size times the scale. Example: textSize 30 px, topMargin 500 and screenHeight
        // 2668 give topMargin (500 - 15)*2 = 970 and height 1.5*30*2 = 90. The text then becomes
        // 60 px, so the height stays 1.5 times the new size.
        descParams.topMargin = (int) ((descParams.topMargin - actionGuidanceDesc.getTextSize() / 2f)
            * screenHeight / 1334f);
        descParams.height = (int) (1.5 * actionGuidanceDesc.getTextSize() * screenHeight / 1334.0);
        actionGuidanceDesc.setLayoutParams(descParams);
        actionGuidanceDesc
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, actionGuidanceDesc.getTextSize() * screenHeight
                / 1334f);
    }

    private boolean isActionGuidanceVisible() {
        return actionGuidanceLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏动作引导页
     */
    public void hideActionGuidance() {
        LogUtil.debug(TAG, "[hideActionGuidance] start ...");
        // The null check lets destroyWidget call this before initWidget. The frame animation is
        // stopped and the view animations are cleared before any fade begins.
        if (actionGuidanceImage != null) {
            AnimationHelper.stopFrameAnimation(actionGuidanceImage);
            actionGuidanceImage.clearAnimation();
            actionGuidanceDesc.clearAnimation();
            // The fade runs only when the container is visible. The container becomes GONE only
            // when the 100 ms fade ends, so isActionGuidanceVisible stays true while it runs.
            if (isActionGuidanceVisible()) {
                AnimationHelper.startAlphaAnimation(actionGuidanceImage, 1, 0, 100,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            actionGuidanceLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
            }
        }
        // Dropping the pending start and end runnables stops a hidden guidance from starting its
        // animation later, or from hiding a guidance shown after it.
        if (actionGuidanceStartRunnable != null) {
            handler.removeCallbacks(actionGuidanceStartRunnable);
            actionGuidanceStartRunnable = null;
        }
        destroyActionGuidanceEndRunnable();
        LogUtil.debug(TAG, "[hideActionGuidance] ... end");
    }

    /**
     * 根据动作展示动作引导
     *
     * @param resouceId 资源id
     */
    private void showActionGuidanceWithResourceId(final int resouceId) {
        LogUtil.debug(TAG,
            "[showActionGuidanceWithResouceId] start ... --resouceId: " + resouceId);
        try {
            // Shows the container and fades in the image and text over 100 ms. Any frame animation
            // from the previous image is stopped before the new resource is set.
            if (actionGuidanceImage != null) {
                actionGuidanceLayout.setVisibility(View.VISIBLE);
                AnimationHelper.fadeIn(actionGuidanceImage, 100);
                AnimationHelper.fadeIn(actionGuidanceDesc, 100);
                AnimationHelper.stopFrameAnimation(actionGuidanceImage);
                actionGuidanceImage.setImageResource(resouceId);

                // After 100 ms the frame animation starts. A positive returned duration schedules
                // the end runnable, which hides the guidance and stamps actionGuidanceShownTime
                // for the gap check in startDetectAction. With a zero or negative duration,
                // nothing is scheduled and the guidance stays until hideActionGuidance is called.
                actionGuidanceStartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int duration = AnimationHelper.startFrameAnimation(actionGuidanceImage);
                            if (duration > 0) {
                                actionGuidanceEndRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        hideActionGuidance();
                                        actionGuidanceShownTime = System.currentTimeMillis();
                                    }
                                };
                                handler.postDelayed(actionGuidanceEndRunnable, duration);
                            }
                        } catch (OutOfMemoryError oe) {
                            // An OutOfMemoryError from starting the frames is only logged, so the
                            // posted runnable ends quietly and no end runnable is scheduled.
                            LogUtil.error(TAG, oe);
                        }
                    }
                };
                handler.postDelayed(actionGuidanceStartRunnable, 100);
            }
        } catch (OutOfMemoryError oe) {
            // The same handling covers setting the image resource or starting the fades; the
            // caller never sees the error.
            LogUtil.error(TAG, oe);
        }
        LogUtil.debug(TAG, "[showActionGuidanceWithResouceId] ... end");
    }

    /**
     * 动作结束，销毁动作执行后的动作引导延迟任务线程
     */
    private void destroyActionGuidanceEndRunnable() {
        LogUtil.debug(TAG, "[destroyActionGuidanceImageEndRunable] start ...");
        try {
            // Setting the field to null after removal makes repeated calls do nothing. The end
            // runnable reaches this through hideActionGuidance while it runs itself, and then
            // nothing of it is still queued.
            if (actionGuidanceEndRunnable != null) {
                handler.removeCallbacks(actionGuidanceEndRunnable);
                actionGuidanceEndRunnable = null;
            }
        } catch (Throwable t) {
            LogUtil.error(TAG, t);
        }
        LogUtil.debug(TAG, "[destroyActionGuidanceImageEndRunable] ... end");
    }

    /**
     * 销毁动作引导图片延迟任务线程
     */
    private void destroyActionGuidanceRunnable() {
        LogUtil.debug(TAG, "[destroyActionGuidanceRunable] start ...");
        try {
            // The guidance runnable reposts itself as the same object, so removing it by reference
            // cancels both its first post and any 500 ms retry.
            if (actionGuidanceRunnable != null) {
                handler.removeCallbacks(actionGuidanceRunnable);
                actionGuidanceRunnable = null;
            }
        } catch (Throwable t) {
            LogUtil.error(TAG, t);
        }
        LogUtil.debug(TAG, "[destroyActionGuidanceRunable] ... end");
    }

    /**
     * 根据屏幕高度对主提示区进行调整
     *
     * @param screenHeight 屏幕高度
     */
    private void adjustMainPromptLayout(int screenHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainPromptView
            .getLayoutParams();
        // The top margin is 120 less a quarter of the text size, then scaled. Example: textSize 40
        // at screenHeight 1334 gives (120 - 10)*1 = 110. As with the action text, the text size is
        // rescaled last, so the height uses the unscaled size times the scale.
        int mainPromptViewY = 120;
        layoutParams.topMargin = (int) ((mainPromptViewY
            - mainPromptView.getTextSize() / 4f) * screenHeight / 1334f);
        layoutParams.height = (int) (1.5 * mainPromptView.getTextSize() * screenHeight / 1334.0);
        mainPromptView.setLayoutParams(layoutParams);
        mainPromptView
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, mainPromptView.getTextSize() * screenHeight
                / 1334f);
    }

    /**
     * 展示主提示区
     *
     * @param mainPrompt 主提示
     */
    public void showMainPrompt(String mainPrompt) {
        LogUtil.debug(TAG, "[showMainPrompt] start ... --prompt: " + mainPrompt);
        // Each prompt is reported as event 10007 with its text under key hint_c before the view
        // changes. showImmediateGuidance sends the same event for its toasts.
        Bundle bundle = new Bundle();
        bundle.putString("hint_c", mainPrompt);
        EventReporter.getInstance()
                .report("10007", bundle);
        mainPromptView.setText(mainPrompt);
        mainPromptView.setVisibility(View.VISIBLE);
        LogUtil.debug(TAG, "[showMainPrompt] ... end");
    }

    /**
     * 隐藏主提示区
     */
    public void hideMainPrompt() {
        LogUtil.debug(TAG, "[hideMainPrompt] start ...");
        mainPromptView.setText("");
        // INVISIBLE rather than GONE keeps the prompt's space in the layout, and the text is
        // cleared as well.
        mainPromptView.setVisibility(View.INVISIBLE);
        LogUtil.debug(TAG, "[hideMainPrompt] ... end");
    }

    /**
     * 调整即时引导位置
     */
    private void adjustImmediateGuidanceImage(Point circleCenter, int circleDiameter) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) immediateGuidanceImage
            .getLayoutParams();
        // The image is a square 40 px wider than the circle, centred vertically on the circle
        // centre. Example: diameter 600 and centre y 700 give 640 px with topMargin 380. These
        // values are not scaled by screen height.
        int diameter = circleDiameter + 40;
        layoutParams.topMargin = circleCenter.y - diameter / 2;
        layoutParams.width = diameter;
        layoutParams.height = diameter;
        immediateGuidanceImage.setLayoutParams(layoutParams);
    }

    /**
     * 展示即时引导区的图片
     */
    private void showImmediateGuidanceImage() {
        immediateGuidanceImage.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏即时引导区
     */
    public void hideImmediateGuidanceImage() {
        immediateGuidanceImage.setVisibility(View.GONE);
    }

    /**
     * 调整即时引导文字位置
     */
    private void adjustTextImmediateLayout(Point circleCenter, int circleDiameter, int screenWidth,
                                           int screenHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textImmediateLayout
            .getLayoutParams();
        // The container height is scaled, its width is the full display width, and its top sits at
        // the circle's top edge. Example: centre y 700 and diameter 600 give topMargin 400.
        layoutParams.height = layoutParams.height * screenHeight / 1334;
        layoutParams.width = screenWidth;
        layoutParams.topMargin = circleCenter.y - circleDiameter / 2;
        textImmediateLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textImmediateText
            .getLayoutParams();
        // Uses the container height, which has already been scaled, so the text height matches
        // the scaled container height.
        textParams.height = layoutParams.height;
        // The text's own top margin is scaled by the same screenHeight/1334 factor as the
        // container height.
        textParams.topMargin = textParams.topMargin * screenHeight / 1334;
        textImmediateText.setLayoutParams(textParams);
    }

    /**
     * 隐藏即时引导文字
     */
    public void hideTextImmediateGuidance() {
        LogUtil.debug(TAG, "[hideTextImmediateGuidance] start ...");
        // Hides the container and clears its text. showTextImmediateGuidance sets new text before
        // it makes the container visible again.
        textImmediateLayout.setVisibility(View.GONE);
        textImmediateText.setText("");
        LogUtil.debug(TAG, "[hideTextImmediateGuidance] ... end");
    }

    /**
     * 展示即时引导文字
     *
     * @param toast 文案
     */
    private void showTextImmediateGuidance(String toast) {
        LogUtil.debug(TAG, "[showTextImmediateGuidance] start ... --toast: " + toast);
        textImmediateText.setText(toast);
        textImmediateLayout.setVisibility(View.VISIBLE);
        LogUtil.debug(TAG, "[showTextImmediateGuidance] ... end");
    }

    /**
     * 根据动作展示进行绘制
     *
     * @param type 活体检测动作类型
     */
    private void showAmplitudeGuidanceWithType(final DetectType type) {
        LogUtil.debug(TAG, "[showAmplitudeGuidanceWithType] start ... --type: " + type);
        // On the UI thread this clears every guidance line and resets the zero-amplitude timer. It
        // then draws a zero line for the new type: the lower line for pitch, blink and mouth
        // types, both side lines for yaw types, and none for any other type.
        layout.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                maskView.resetAmplitudeGuidance();

                amplitudeStartTime = -1;
                if (type == DetectType.POS_PITCH_UP
                        || type == DetectType.POS_PITCH_DOWN
                        || type == DetectType.PITCH_STILL
                        || type == DetectType.BLINK
                        || type == DetectType.BLINK_STILL
                        || type == DetectType.MOUTH
                        || type == DetectType.MOUTH_STILL) {
                    maskView.setDownAmplitudeGuidance(0);
                } else if (type == DetectType.POS_YAW
                        || type == DetectType.POS_YAW_LEFT
                        || type == DetectType.POS_YAW_RIGHT
                        || type == DetectType.YAW_STILL) {
                    maskView.setLeftAmplitudeGuidance(0);
                    maskView.setRightAmplitudeGuidance(0);
                }
                maskView.invalidate();
            }
        });

    }

    /**
     * 根据不同活体检测动作，动作幅度进行引导线绘制
     *
     * @param type      活体检测动作类型
     * @param amplitude 动作幅度
     * @param action    执行位置 - 左，中，右
     */
    public void showAmplitudeGuidance(final DetectType type, final int amplitude, int action) {
        // 左右位置统一按两侧同时绘制处理
        if (action == 0 || action == 2) {
            action = 4;
        }

        LogUtil.debug(TAG,
            "[showAmplitudeGuidance] start ... --type: " + type + " range: " + amplitude + " position: "
                + action);

        // A zero amplitude starts a timer if none is running. Zero values are dropped until 3000
        // ms after the first one, and from then on each is drawn. Any non-zero value is drawn at
        // once, and a positive one stops the timer. Example: zeros at 0, 1000 and 3200 ms draw
        // only the one at 3200, and an amplitude of 5 at 3300 is drawn and sets the timer back to
        // -1.
        if (amplitude == 0 && amplitudeStartTime < 0) {
            amplitudeStartTime = System.currentTimeMillis();
        }
        if (amplitude != 0 || System.currentTimeMillis() - amplitudeStartTime >= 3000) {

            if (amplitude > 0) {
                amplitudeStartTime = -1;
            }

            // Pitch, blink and mouth types move the lower guide, yaw types move the side guides,
            // and any other type draws nothing. Each update is posted to the UI thread with the
            // amplitude captured as a final value.
            if (type == DetectType.POS_PITCH_UP
                || type == DetectType.POS_PITCH_DOWN
                || type == DetectType.PITCH_STILL
                || type == DetectType.BLINK
                || type == DetectType.BLINK_STILL
                || type == DetectType.MOUTH
                || type == DetectType.MOUTH_STILL) {

                layout.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        maskView.setDownAmplitudeGuidance(amplitude);
                        maskView.invalidate();
                    }
                });
            } else if (type == DetectType.POS_YAW
                || type == DetectType.POS_YAW_LEFT
                || type == DetectType.POS_YAW_RIGHT || type == DetectType.YAW_STILL) {
                if (action == 2) {
                    layout.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            maskView.setLeftAmplitudeGuidance(amplitude);
                            maskView.invalidate();
                        }
                    });
                } else if (action == 0) {
                    layout.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            maskView.setRightAmplitudeGuidance(amplitude);
                            maskView.invalidate();
                        }
                    });
                } else if (action == 4) {
                    layout.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            maskView.setLeftAmplitudeGuidance(amplitude);
                            maskView.setRightAmplitudeGuidance(amplitude);
                            maskView.invalidate();
                        }
                    });
                }
            }
            // The end log sits inside the branch, so zero values held back by the timer leave no
            // end entry.
            LogUtil.debug(TAG, "[showAmplitudeGuidance] ... end");
        }
    }

    /**
     * 设置圆心和直径
     *
     * @param circleCenter   圆心
     * @param circleDiameter 直径
     */
    private void setCircleCenterAndDiameter(Point circleCenter, int circleDiameter) {
        // Only the y coordinate of the centre is passed to the mask; the diameter is passed as
        // given.
        maskView.setCircleCenterY(circleCenter.y);
        maskView.setCircleDiameter(circleDiameter);
    }

    /**
     * 开始进行区域圆的缩放操作
     *
     * @param startScale       起始大小
     * @param endScale         结束大小
     * @param duration         动画时间
     * @param maskViewListener 遮罩层动画回调
     */
    public void startScaleMaskView(float startScale, float endScale, long duration,
                                   final MaskView.ScaleListener maskViewListener) {
        LogUtil.debug(TAG, "[startScaleMaskView] start ... --startScale: " + startScale
                + " endScale: " + endScale + " duration: " + duration);
        // Makes the whole widget and the blur layer visible before the mask starts scaling. The
        // wrapper passes both callbacks to a listener that may be null. It hides the blur only
        // after the caller's onScaleEnd has run.
        showWidget();
        maskBlurView.setVisibility(View.VISIBLE);
        maskView.startScale(startScale, endScale, duration,
            new MaskView.ScaleListener() {
                @Override
                public void onScaleStart() {
                    if (maskViewListener != null) {
                        maskViewListener.onScaleStart();
                    }
                }

                @Override
                public void onScaleEnd() {
                    if (maskViewListener != null) {
                        maskViewListener.onScaleEnd();
                    }
                    maskBlurView.setVisibility(View.GONE);
                }
            });
        LogUtil.debug(TAG, "[startScaleMaskView] ... end");
    }

    /*adjust waitingLayout*/
    private void adjustWaitingLayout(int screenHeight) {

        // Every margin and size here is scaled by screenHeight/1334, multiplying before the
        // integer division. The scan bar and scan mask get only their height scaled. Example:
        // screenHeight 1920 turns a 100 px height into 143 (192000/1334).
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) waitingImage.getLayoutParams();
        imageParams.topMargin = imageParams.topMargin*screenHeight/1334;
        imageParams.height = imageParams.height*screenHeight/1334;
        imageParams.width = imageParams.width*screenHeight/1334;
        waitingImage.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams scanParams = (RelativeLayout.LayoutParams) waitingScanLayout.getLayoutParams();
        scanParams.topMargin = scanParams.topMargin*screenHeight/1334;
        scanParams.height = scanParams.height*screenHeight/1334;
        scanParams.width = scanParams.width*screenHeight/1334;
        waitingScanLayout.setLayoutParams(scanParams);

        RelativeLayout.LayoutParams scanLineParams = (RelativeLayout.LayoutParams) waitingScanLine.getLayoutParams();
        scanLineParams.height = scanLineParams.height*screenHeight/1334;
        waitingScanLine.setLayoutParams(scanLineParams);

        RelativeLayout.LayoutParams scanMaskParams = (RelativeLayout.LayoutParams) waitingScanMask.getLayoutParams();
        scanMaskParams.height = scanMaskParams.height*screenHeight/1334;
        waitingScanMask.setLayoutParams(scanMaskParams);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) waitingText.getLayoutParams();
        // The text height and size start from fixed values of 50 and 40 rather than from the
        // layout. At screenHeight 1920 they become 71 and 57 px.
        textParams.height = 50 * screenHeight / 1334;
        waitingText.setLayoutParams(textParams);
        waitingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * screenHeight/1334);
    }

    private boolean isWaitingLayoutVisible() {
        return waitingLayout.getVisibility() == View.VISIBLE;
    }

    private void showWaitingViewWithAnimation() {
        LogUtil.debug(TAG, "[showDetectActionWaitingViewWithAnimation] start ...");
        // The layout fades in only when not already visible; the scan is restarted on every call.
        if (isWaitingLayoutVisible()) {
            LogUtil.debug(TAG, "... waitingLayout already visible");
        } else {
            AnimationHelper.fadeIn(waitingLayout, 50);
        }
        // The bar and the mask are cleared and then started with the same Animation instance, so
        // both restart together on every call.
        waitingScanLine.clearAnimation();
        waitingScanMask.clearAnimation();
        waitingScanLine.startAnimation(waitingAnimation);
        waitingScanMask.startAnimation(waitingAnimation);
        LogUtil.debug(TAG, "[showDetectActionWaitingViewWithAnimation] ... end");
    }

    private void stopWaitingAnimation() {
        // The null checks let destroyWidget call this before initWidget. Afterwards
        // waitingAnimation is null, and only initWidget loads it again.
        if (waitingScanLine != null) {
            waitingScanLine.clearAnimation();
        }
        if (waitingScanMask != null) {
            waitingScanMask.clearAnimation();
        }
        if (waitingAnimation != null) {
            waitingAnimation.cancel();
            waitingAnimation.setAnimationListener(null);
            waitingAnimation = null;
        }
    }

    /**
     * 显示等待图层
     *
     * @param isDarkTheme 白色背景的light还是黑色背景的dark等待图层
     */
    public void showWaitingView(boolean isDarkTheme) {
        LogUtil.debug(TAG, "[showDetectActionWaitingView] start ... --isDarkTheme: " + isDarkTheme);

        // Running scans are cleared before recolouring. The two branches differ only in their
        // fixed colours and image resource. The mask is made visible each time, and the shared
        // routine then fades the layout in if it is hidden and restarts the scan.
        waitingScanLine.clearAnimation();
        waitingScanMask.clearAnimation();
        if (isDarkTheme) {
            waitingLayout.setBackgroundColor(0xff2c2c2c);
            waitingImage.setImageResource(R.drawable.face_waiting);
            waitingText.setTextColor(0xffcfcfcf);
            waitingScanLine.setBackgroundColor(0xffffffff);
            waitingScanMask.setBackgroundColor(0xbb2c2c2c);
        } else {
            waitingLayout.setBackgroundColor(0xffdfdfdf);
            waitingImage.setImageResource(R.drawable.face_waiting_gray);
            waitingText.setTextColor(0xff5f5f5f);
            waitingScanLine.setBackgroundColor(0xffb5b5b5);
            waitingScanMask.setBackgroundColor(0xbbdfdfdf);
        }
        waitingScanMask.setVisibility(View.VISIBLE);
        showWaitingViewWithAnimation();
        LogUtil.debug(TAG, "[showDetectActionWaitingView] ... end");
    }

    /**
     * 隐藏等待图层
     */
    public void hideWaitingView() {
        LogUtil.debug(TAG, "[hideDetectActionWaitingView] start ...");
        // INVISIBLE makes isWaitingLayoutVisible false, so the next showWaitingView fades the
        // overlay in again.
        waitingLayout.setVisibility(View.INVISIBLE);
        LogUtil.debug(TAG, "[hideDetectActionWaitingView] ... end");
    }

    /**
     * 即时引导文案
     *
     * @param detectError 活体检测错误信息
     */
    public void showImmediateGuidance(int detectError) {
        LogUtil.debug(TAG, "[showImmediateGuidance] start ... --detectError: " + detectError);
        // Maps a detection code to a string resource. A code not listed leaves the toast empty,
        // and then nothing is reported, shown or hidden, so the current guidance stays on screen.
        FaceLivenessActivity activity = layout.getActivity();
        Resources resources = activity.getResources();
        String toast = "";
        switch (detectError) {
            case 1001:
                toast = resources.getString(R.string.face_detect_toast_too_dark);
                break;
            case 1002:
                // 若不在检测状态下进行判定，仅在检测过程中展示为不在框内
                if (activity.isDetecting()) {
                    toast = resources.getString(R.string.face_detect_toast_not_in_region);
                }
                break;
            case 1004:
                toast = resources.getString(R.string.face_detect_toast_too_shake);
                break;
            case 1006:
                toast = resources.getString(R.string.face_detect_toast_no_dectect_action);
                break;
            case 1007:
                toast = resources.getString(R.string.face_detect_toast_too_close);
                break;
            case 1008:
                toast = resources.getString(R.string.face_detect_toast_too_far);
                break;
            case 1013:
                toast = resources.getString(R.string.face_detect_toast_pitch_angle_not_suitable);
                break;
            case 1053:
                toast = resources.getString(R.string.face_detect_toast_action_too_small);
                break;
            case 1054:
                // Like 1002, code 1054 yields text only while the activity reports that it is
                // detecting.
                if (activity.isDetecting()) {
                    toast = resources.getString(R.string.face_detect_toast_raise_phone);
                }
                break;
            case 1055:
                toast = resources.getString(R.string.face_detect_toast_face_light);
                break;
            case 1060:
                toast = resources.getString(R.string.face_liveness_env_too_bright);
                break;

            default:
                break;
        }

        // Only a non-empty toast is reported as event 10007. Code 1002 shows the immediate
        // guidance image and hides the text, so its string is reported but not displayed. Every
        // other code hides the image and shows the text.
        if (!StringUtils.isEmpty(toast)) {
            Bundle bundle = new Bundle();
            bundle.putString("hint_c", toast);
            EventReporter.getInstance()
                    .report("10007", bundle);
            if (detectError == 1002) {
                hideTextImmediateGuidance();
                showImmediateGuidanceImage();
            } else {
                hideImmediateGuidanceImage();
                showTextImmediateGuidance(toast);
            }
        }
        LogUtil.debug(TAG, "[showImmediateGuidance] ... end --toast: " + toast);
    }

    /**
     * 开始进行活体检测，当前界面布局修改
     *
     * @param type 当前活体检测动作类型
     */
    public void startDetectAction(final DetectType type) {
        LogUtil.debug(TAG, "[startDetectAction] start ... --type: " + type);

        // The prompt and the zero amplitude guide are applied at once. The animated guidance is
        // only scheduled, and it replaces any guidance still pending from an earlier action.
        showMainPrompt(DetectActionHelper.getActionPrompt(layout, type));
        showAmplitudeGuidanceWithType(type);

        destroyActionGuidanceRunnable();
        final int resouceId = DetectActionHelper.getGuidanceImageResource(type);
        // A resource id of zero or less means the type has no guidance image, so nothing is
        // scheduled and the prompt alone remains.
        if (resouceId > 0) { //正常流程
            actionGuidanceRunnable = new Runnable() {
                @Override
                public void run() {
                    /**
                     * 两次连续动作引导期间增加一秒间隔
                     */
                    if (System.currentTimeMillis() - actionGuidanceShownTime < 1000) {
                        // Example: guidance ended at time t and the runnable fires at t+600, so it
                        // reposts itself to t+1100 and shows then. Because it reposts as the same
                        // object, destroyActionGuidanceRunnable still cancels it by reference.
                        handler.postDelayed(this, 500);
                    } else {
                        // The immediate guidance text and image are hidden first, so they do not
                        // stay on screen next to the action guidance.
                        hideTextImmediateGuidance();
                        hideImmediateGuidanceImage();
                        showActionGuidanceWithResourceId(resouceId);
                    }
                }
            };
            // Guidance only appears if the user has not finished the action within 5000 ms. A
            // guidance still pending for an earlier action is cancelled above.
            handler.postDelayed(actionGuidanceRunnable, 5000);
        }
        LogUtil.debug(TAG, "[startDetectAction] ... end");
    }
}
