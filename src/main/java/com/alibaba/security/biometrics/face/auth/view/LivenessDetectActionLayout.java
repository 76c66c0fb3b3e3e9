/*
 * Drives the on-screen part of a face liveness check: a camera preview, a face outline with a
 * mask, an animated action prompt, a row of step markers, a timed tips panel, and close and sound
 * controls. initViews must run first, because it looks up every child view, loads the animations,
 * gets the WindowManager, binds the click areas and sizes the views from the screen size; the
 * other methods assume those fields are set. A detected action type is turned into a string by
 * showAction, and showPrompt then chooses an out, in or swap animation for promptText. The
 * animation and click callbacks are separate listener classes that are handed this layout, so they
 * read and change its public fields and the static sound accessors. showStep, resetSteps and
 * setOneStepLayout switch the normal, active and finished marker images, and their result depends
 * on stepMode.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.build.ActionTracker;
import com.alibaba.security.biometrics.build.StringUtils;
import com.alibaba.security.biometrics.build.ViewUtils;
import com.alibaba.security.biometrics.build.ActionAlphaListener;
import com.alibaba.security.biometrics.build.HideTipsRunnable;
import com.alibaba.security.biometrics.build.SurfaceListener;
import com.alibaba.security.biometrics.build.ActionScaleListener;
import com.alibaba.security.biometrics.build.CloseClickListener;
import com.alibaba.security.biometrics.build.SoundClickListener;
import com.alibaba.security.biometrics.build.PromptOutListener;
import com.alibaba.security.biometrics.build.PromptInListener;
import com.alibaba.security.biometrics.build.PromptSwapListener;
import com.alibaba.security.biometrics.build.PromptSwapRunnable;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.face.auth.widget.CaptureRect;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * liveness detect中的view布局
 * 
 */
public class LivenessDetectActionLayout extends RelativeLayout {
    /**
     * 拍照步骤模式 默认为多步模式
     */
    protected int stepMode = 2;

    /**
     * 摄像头
     */
    CameraSurfaceView cameraSurfaceView;

    /**
     * 拍照步骤提示文字
     */
    public TextView promptText;

    /**
     * 提示框布局
     */
    public RelativeLayout tipsLayout;

    /**
     * 提示信息
     */
    protected TextView tipsText;

    /**
     * 提示图片
     */
    public ImageView tipsImage;

    /**
     * 帧信息
     */
    protected TextView frameInfoText;

    /**
     * 拍照提示
     */
    protected ImageView finishPromptImage;

    /**
     * 人脸框
     */
    protected ImageView peopleShapeImage;

    /**
     * 预览蒙层图片
     */
    protected ImageView maskImage;

    /**
     * 预览蒙层
     */
    protected View maskTopView;

    /**
     * 关闭按钮
     */
    protected ImageView closeImage;

    /**
     * 关闭按钮区域（扩展了点击区域）
     */
    protected View simpleCloseArea;

    /**
     * 声音开关
     */
    protected ImageView soundSwitchImage;

    /**
     * 声音开关区域（扩展了点击区域）
     */
    protected View simpleSoundSwitchArea;

    /**
     * 动画工具
     */
    public Animation translateOutAnim;

    /**
     * Each of these is null until initViews loads it, so any prompt or step animation called
     * before initViews throws a NullPointerException.
     */
    public Animation translateInAnim;

    Animation stepTransAnim;

    Animation stepRotateAnim;

    public Animation stepScaleAnim;

    Animation stepAlphaAnim;

    Animation alphaRepeatAnim;

    /**
     * Loaded in initViews but not started anywhere in this class.
     */
    Animation shotcutAnim;

    /**
     * 拍照步骤布局
     */
    View stepsLayout;

    /**
     * 步骤框1
     */
    ImageView normalImage1;

    /**
     * 步骤框 针对两步模式
     */
    ImageView normalImage2;

    /**
     * 步骤框3 针对多步模式
     */
    ImageView normalImage3;

    /**
     * 活动步骤框1
     */
    ImageView activeImage1;

    /**
     * 活动步骤框2 针对两步模式
     */
    ImageView activeImage2;

    /**
     * 活动步骤框3 针对三步模式
     */
    ImageView activeImage3;

    /**
     * 已完成步骤框
     */
    ImageView finishImage1;

    /**
     * 已完成步骤框
     */
    ImageView finishImage2;

    /**
     * 已完成步骤框
     */
    ImageView finishImage3;

    /**
     * 步骤1和步骤2之间的分割线
     */
    ImageView line1to2Image;

    /**
     * 步骤2和步骤3之间的分割线
     */
    ImageView line2to3Image;

    /**
     * debug 信息显示区域
     */
    TextView timeText;

    /**
     * Debug text line; setMineText and setMineVisible are its only users.
     */
    TextView mineText;

    /**
     * 人脸框布局
     */
    View faceActionPeopleShapeView;

    /**
     * 额外的布局
     */
    View extraView;

    /**
     * 人脸动作检测界面布局
     */
    View actionView;

    /**
     * 过渡界面布局
     */
    ViewStub uploadViewStub;

    /**
     * 捕获帧界面布局
     */
    View shotcutView;

    /**
     * 拍照捕获框
     */
    CaptureRect captureRect;

    /**
     * windowmanager
     */
    WindowManager windowManager;

    /**
     * new Handler() binds to the Looper of the thread that builds the view, which here is the UI
     * thread, so the delayed tips runnable runs there.
     */
    private Handler handler = new Handler();

    /**
     * 提示语播放待处理FLAG
     */
    public boolean promptPending;

    /**
     * liveness检测回调接口
     */
    public Callback2 callback;

    /**
     * Not read or written by any method of this class.
     */
    private int stepState;

    /**
     * 人脸框动画是否空闲
     */
    private boolean imageAnimIdle = true;

    /**
     * 是否为待处理Prompt
     */
    private boolean pendingFlag;

    /**
     * surface监听器
     */
    public CameraSurfaceView.SurfaceViewListener surfaceViewListener;

    /**
     * 声音是否开启
     */
    private boolean soundEnabled;

    /**
     * The constructors only call super; no view is looked up until initViews is called, after the
     * layout has been inflated.
     */
    public LivenessDetectActionLayout(Context context) {
        super(context);
    }

    public LivenessDetectActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivenessDetectActionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 供监听器读取声音开关状态
     */
    public static boolean isSoundEnabled(LivenessDetectActionLayout layout) {
        // Static because soundEnabled is private and the listener classes outside this package
        // need to read it.
        return layout.soundEnabled;
    }

    /**
     * 供监听器设置声音开关状态
     */
    public static boolean setSoundEnabled(LivenessDetectActionLayout layout, boolean enabled) {
        // Returns the value it was given, so a caller can set and use the new state in one
        // expression; unlike setSoundEnable it does not change the sound icon.
        layout.soundEnabled = enabled;
        return enabled;
    }

    /**
     * 根据检测动作类型，获取对应的检测提示语
     * @param type 动作类型
     * @return 检测提示语
     */
    private String getActionText(LivenessDetector.DetectType type) {
        // The result starts as "" and stays "" for a null type, for NONE, and for any enum
        // constant the switch does not list, because there is no default branch.
        String actionStr = "";
        if (type != null) {
            switch (type) {
                case POS_YAW:
                    actionStr = getResources().getString(R.string.face_detect_action_turn_right_or_left);
                    break;
                case POS_YAW_LEFT:
                    actionStr = getResources().getString(R.string.face_detect_action_turn_left);
                    break;
                case POS_YAW_RIGHT:
                    actionStr = getResources().getString(R.string.face_detect_action_turn_right);
                    break;
                case POS_PITCH_UP:
                    actionStr = getResources().getString(R.string.face_detect_action_raise_head);
                    break;
                case POS_PITCH_DOWN:
                    actionStr = getResources().getString(R.string.face_detect_action_pitch_down_head);
                    break;
                case MOUTH:
                    actionStr = getResources().getString(R.string.face_detect_action_mounth);
                    break;
                case BLINK:
                    actionStr = getResources().getString(R.string.face_detect_action_blink);
                    break;
                case NONE:
                    actionStr = "";
                    break;
            }
        }
        return actionStr;
    }

    /**
     * 提示语移出动画
     * @param prompt 提示语
     */
    private void animatePromptOut(String prompt) {
        // A new PromptOutListener is attached on each call and replaces the one from the last
        // call, because an Animation holds only one listener.
        translateOutAnim.setAnimationListener(new PromptOutListener(this, prompt));
        promptText.setVisibility(View.VISIBLE);
        promptText.startAnimation(translateOutAnim);
    }

    /**
     * Attaches the PromptInListener again before starting. An empty prompt starts no animation and
     * leaves the text as it was, though showPrompt never sends an empty string down this path.
     */
    private void animatePromptIn(String prompt) {
        bindTranslateInListener();
        if (!StringUtils.isEmpty(prompt)) {
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(prompt);
            promptText.startAnimation(translateInAnim);
        }
    }

    /**
     * Sets up both listeners and clears any running animation on promptText. It then posts a
     * PromptSwapRunnable to the view's queue, so whatever that runnable starts happens on a later
     * pass of the UI loop, after the cleared state has taken effect.
     */
    private void animatePromptSwap(String prompt) {
        bindTranslateInListener();
        translateOutAnim.setAnimationListener(new PromptSwapListener(this, prompt));
        promptText.setVisibility(View.VISIBLE);
        promptText.clearAnimation();
        promptText.post(new PromptSwapRunnable(this));
    }

    /**
     * layout the view to the screen size
     */
    private void layoutViews() {
        // getWidth and getHeight on Display are deprecated but still give the display size in
        // pixels, and every size below is a fixed ratio of those two numbers.
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeigh = display.getHeight();

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) maskTopView.getLayoutParams();
        // Heights and margins scale with screen height and widths scale with screen width. On a
        // 1080x2340 screen, for example, this gives 2340 * 295 / 1334 = 517 px in integer
        // division.
        params.height = screenHeigh * 295 / 1334;

        maskTopView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
        params.width = screenWidth;
        // Ties the mask height to the screen width so the mask keeps its aspect ratio: 1080 * 787
        // / 750 = 1133 px for a 1080-wide screen.
        params.height = screenWidth * 787 / 750;

        maskImage.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) peopleShapeImage.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * 796 / 750;
        params.topMargin = 295 * screenHeigh / 1334;

        peopleShapeImage.setLayoutParams(params);

        // Gets the same size and top margin as peopleShapeImage so the two stay on top of each
        // other; isFaceInRegion tests face positions against this view's bounds.
        params = (RelativeLayout.LayoutParams) faceActionPeopleShapeView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth * 796 / 750;
        params.topMargin = 295 * screenHeigh / 1334;

        faceActionPeopleShapeView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) promptText.getLayoutParams();
        params.topMargin = 225 * screenHeigh / 1334;
        promptText.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
        params.topMargin = 598 * screenHeigh / 1334;
        tipsLayout.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) finishPromptImage.getLayoutParams();
        params.topMargin = 623 * screenHeigh / 1334;
        finishPromptImage.setLayoutParams(params);
    }

    /**
     * 绑定事件监听器
     */
    private void bindClickListeners() {
        // Each listener gets this layout instead of a reference to a single field, so it can reach
        // the views and the sound state.
        simpleCloseArea.setOnClickListener(new CloseClickListener(this));
        simpleSoundSwitchArea.setOnClickListener(new SoundClickListener(this));
    }

    /**
     * Must be called once after the children exist and before any other public method; every field
     * below is null until then. The WindowManager is fetched before layoutViews runs at the end,
     * which depends on it.
     */
    public void initViews() {
        LogUtil.d("initViews");
        // The first lookup uses the imported ViewUtils and the rest use the fully qualified name;
        // both refer to the same class.
        cameraSurfaceView = ViewUtils.findView(this,
                R.id.abface_camera_surfaceview, CameraSurfaceView.class);

        promptText =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.liveness_action_prompt,
                        TextView.class);
        tipsLayout =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_tips_layout,
                        RelativeLayout.class);
        tipsText =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_tips_textview,
                        TextView.class);
        tipsImage =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_tips_imageview,
                        ImageView.class);

        finishPromptImage =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_finish_prompt,
                        ImageView.class);

        faceActionPeopleShapeView =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_people_shape_view,
                        View.class);

        peopleShapeImage =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_people_shape,
                        ImageView.class);

        maskImage =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_mask, ImageView.class);

        maskTopView =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_mask_top, View.class);

        closeImage =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_action_close, ImageView.class);

        simpleCloseArea =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.simple_close_area, View.class);

        soundSwitchImage = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.face_action_sound_switch, ImageView.class);
        simpleSoundSwitchArea = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.simple_sound_switch_area, View.class);

        translateOutAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_out);

        translateInAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_steptext_trans_in);

        alphaRepeatAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_repeater);

        // The cast fails at runtime if face_detect_upload is not a ViewStub in the inflated
        // layout.
        uploadViewStub = (ViewStub) ViewUtils.findView(
                this, R.id.face_detect_upload, View.class);

        actionView =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.face_detect_action, View.class);

        shotcutView =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.simple_shotcut, View.class);

        shotcutAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_alpha_shotcut);

        captureRect =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.simple_action_capturerect,
                        CaptureRect.class);

        // Uses the application context for the system service, so the WindowManager does not hold
        // the activity context.
        windowManager = (WindowManager) this.getContext().getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);

        mineText =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.simple_mine, TextView.class);

        timeText =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.simple_time, TextView.class);

        stepsLayout = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.face_action_steps_layout, View.class);

        // The steps row and the first active marker start visible, so step one is shown before
        // showStep is first called.
        stepsLayout.setVisibility(View.VISIBLE);

        stepScaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_step_scale);
        stepTransAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_step_trans);
        stepRotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_step_rotate);
        stepAlphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_step_alpha);

        normalImage1 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionNormalImage1, ImageView.class);

        normalImage2 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionNormalImage2, ImageView.class);

        normalImage3 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionNormalImage3, ImageView.class);

        activeImage1 =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.actionActiveImage1, ImageView.class);
        activeImage1.setVisibility(View.VISIBLE);

        activeImage2 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionActiveImage2, ImageView.class);

        activeImage3 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionActiveImage3, ImageView.class);

        finishImage1 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionFinishImage1, ImageView.class);

        finishImage2 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionFinishImage2, ImageView.class);

        finishImage3 = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.actionFinishImage3, ImageView.class);

        line1to2Image =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.line1to2, ImageView.class);

        line2to3Image =
                com.alibaba.security.biometrics.build.ViewUtils.findView(this, R.id.line2to3, ImageView.class);

        frameInfoText = com.alibaba.security.biometrics.build.ViewUtils.findView(this,
                R.id.face_frameinfo_textview, TextView.class);

        bindClickListeners();
        layoutViews();
    }

    /**
     * debug信息（仅在debug模式下展示）
     */
    public void showDebugValue(int value) {
        // Does nothing unless Setting.DEBUG is true, so release builds never show timeText.
        if (Setting.DEBUG) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(value + "");
        }
    }

    /**
     * Sizes the camera surface to cover the whole screen while keeping the preview's aspect ratio,
     * so one dimension can be larger than the screen. A zero or negative size returns early, which
     * also avoids dividing by zero below.
     */
    public void adjustPreviewAspect(int width, int height) {
        if (height <= 0 || width <= 0) {
            return;
        }
        int previewHeight = height;
        int previewWidth = width;

        // previewHeight 取较大边，previewWidth 取较小边
        if (previewHeight < previewWidth) {
            previewHeight = width;
            previewWidth = height;
        }
        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        int width1 = d.getWidth();
        int height1 = d.getHeight();

        // The cast requires the surface view's parent to be a FrameLayout; any other parent type
        // causes a ClassCastException here.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) cameraSurfaceView.getLayoutParams();
        // Compares the two aspect ratios by cross-multiplying, which keeps the test in integers.
        // On a 1080x1920 screen with a 640x480 preview, 1080 * 640 = 691200 is not more than 1920
        // * 480 = 921600. The height therefore becomes 1920 and the width becomes 480 * 1920 / 640
        // = 1440, which runs past the screen width.
        if ((width1 * previewHeight) > (height1 * previewWidth)) {
            layoutParams.width = width1;
            layoutParams.height = (width1 * previewHeight) / previewWidth;
        } else {
            layoutParams.height = height1;
            layoutParams.width = (previewWidth * height1) / previewHeight;
        }

        cameraSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * resId must be a valid drawable id, or getDrawable throws. The icon pulses with the shared
     * alphaRepeatAnim, the same Animation object startPeopleShapeAnim uses.
     */
    public void showTips(int resId, String tipsTextStr, int delayTime) {
        tipsImage.setBackgroundDrawable(getResources().getDrawable(resId));
        tipsImage.startAnimation(alphaRepeatAnim);
        tipsText.setText(tipsTextStr);
        tipsLayout.setVisibility(View.VISIBLE);
        // Adds one second to the delay the caller asks for, so a delayTime of 2000 posts the
        // HideTipsRunnable 3000 ms later. A repeated call posts a second runnable and does not
        // cancel the first.
        handler.postDelayed(new HideTipsRunnable(this), delayTime + 1000);
    }

    /**
     * 设置view的相对关系
     *
     * @param view         view
     * @param targetViewId 目标view的id
     * @param flag         true 放在目标右侧，false 放在目标左侧
     */
    protected void setRelativeAnchor(View view, int targetViewId, boolean flag) {
        // Clearing both centering rules first stops an earlier center rule from conflicting with
        // the left or right anchor set below.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) (view.getLayoutParams());
        // In RelativeLayout.LayoutParams, addRule(verb, 0) removes that rule, so the opposite side
        // rule is always cleared and only one anchor stays.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        if (flag) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, targetViewId);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, targetViewId);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * 移动步骤
     *
     * @param active 活动图片
     * @param normal 普通图片
     */
    public void animateStepTransition(View active, View normal) {
        // Both step listeners are replaced on each call. Only the alpha animation is started here;
        // the scale animation runs only if ActionAlphaListener starts it.
        stepAlphaAnim.setAnimationListener(new ActionAlphaListener(this, active, normal));
        stepScaleAnim.setAnimationListener(new ActionScaleListener(this, normal));

        active.setVisibility(View.VISIBLE);
        active.startAnimation(stepAlphaAnim);
    }

    public void showAction(LivenessDetector.DetectType type) {
        // A null or NONE type gives "", which makes showPrompt animate the current prompt out, or
        // return if promptText is already empty.
        String date = getActionText(type);
        showPrompt(date);
    }

    public void setMineText(String string) {
        mineText.setText(string);
        mineText.setVisibility(View.VISIBLE);
    }

    public void setMineVisible(boolean visibly) {
        if (visibly) {
            mineText.setVisibility(View.VISIBLE);
        } else {
            mineText.setVisibility(View.GONE);
        }
    }

    /**
     * 是否命中人脸框
     *
     */
    public boolean isFaceInRegion(RectF faceRect) {
        // Returns false for a null rectangle. Otherwise it returns true only when the scaled face
        // box sits strictly inside the outline view; touching an edge counts as outside.
        boolean isInRegion = false;
        // 命中标识
        // 获取设备的人脸预览区域
        View faceRegionView = faceActionPeopleShapeView;
        if (faceRect != null) {
            Display display = this.windowManager.getDefaultDisplay();
            int deviceWidth = display.getWidth();
            int deviceHeight = display.getHeight();
            // faceRect is read as fractions of the frame, and x is mirrored from the right edge.
            // With a width of 1080 and right = 0.7, x = 1080 * 0.3 = 324.
            float x = deviceWidth * (1 - faceRect.right);
            float y = deviceHeight * faceRect.top;
            float w = deviceWidth * faceRect.width();
            float h = deviceHeight * faceRect.height();

            LogUtil.i("==图片各个角Left：" + faceRegionView.getLeft() + "Right：" + faceRegionView.getRight()
                    + "Top：" + faceRegionView.getTop() + "Bottom：" + faceRegionView.getBottom());
            // getLeft, getTop, getRight and getBottom are in the parent's coordinates, while x and
            // y come from the full display size. The test therefore matches only as far as that
            // parent lines up with the screen.
            if (x > faceRegionView.getLeft() && y > faceRegionView.getTop()
                    && (x + w) < faceRegionView.getRight()
                    && (y + h) < faceRegionView.getBottom()) {
                isInRegion = true;
            }
        }
        LogUtil.i("==isInRegion：" + isInRegion);
        return isInRegion;
    }

    /**
     * Changes the step row from three markers to two. It hides every image of the third set and
     * the second divider, centers the first divider, and hangs set one to its left and set two to
     * its right.
     */
    public void setOneStepLayout() {
        normalImage3.setVisibility(View.GONE);
        finishImage3.setVisibility(View.GONE);
        activeImage3.setVisibility(View.GONE);
        line2to3Image.setVisibility(View.GONE);

        LayoutParams layoutParams = (LayoutParams) (line1to2Image.getLayoutParams());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        line1to2Image.setLayoutParams(layoutParams);

        setRelativeAnchor(normalImage2, R.id.line1to2, true);
        setRelativeAnchor(activeImage2, R.id.line1to2, true);
        setRelativeAnchor(finishImage2, R.id.line1to2, true);
        setRelativeAnchor(normalImage1, R.id.line1to2, false);
        setRelativeAnchor(activeImage1, R.id.line1to2, false);
        setRelativeAnchor(finishImage1, R.id.line1to2, false);
        // Set last, so every later showStep and resetSteps call skips the hidden third-set images.
        stepMode = 1;
    }

    /**
     * step 0 makes marker one active, 1 finishes one and activates two, and 2 finishes two and
     * either activates three (three-step mode) or just shows the finished pair (two-step mode). 3
     * marks all three finished with no animation, and any other value does nothing.
     */
    public void showStep(int step) {
        switch (step) {
            case 3:
                finishImage1.setVisibility(View.VISIBLE);
                finishImage2.setVisibility(View.VISIBLE);
                finishImage3.setVisibility(View.VISIBLE);
                activeImage1.setVisibility(View.INVISIBLE);
                activeImage2.setVisibility(View.INVISIBLE);
                activeImage3.setVisibility(View.INVISIBLE);
                normalImage1.setVisibility(View.INVISIBLE);
                normalImage2.setVisibility(View.INVISIBLE);
                normalImage3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (stepMode == 2) {
                    stepsLayout.setVisibility(View.VISIBLE);
                    finishImage1.setVisibility(View.VISIBLE);
                    finishImage2.setVisibility(View.VISIBLE);
                    finishImage3.setVisibility(View.INVISIBLE);
                    activeImage1.setVisibility(View.INVISIBLE);
                    activeImage2.setVisibility(View.INVISIBLE);
                    normalImage1.setVisibility(View.INVISIBLE);
                    normalImage2.setVisibility(View.INVISIBLE);
                    // In three-step mode step 2 animates the third marker; in two-step mode all
                    // markers are already finished, so no transition runs.
                    animateStepTransition(activeImage3, normalImage3);
                } else if (stepMode == 1) {
                    finishImage1.setVisibility(View.VISIBLE);
                    finishImage2.setVisibility(View.VISIBLE);
                    activeImage1.setVisibility(View.INVISIBLE);
                    activeImage2.setVisibility(View.INVISIBLE);
                    normalImage1.setVisibility(View.INVISIBLE);
                    normalImage2.setVisibility(View.INVISIBLE);
                }
                break;
            // Shared by both modes; only the third-set images depend on stepMode.
            case 1: // active2

                stepsLayout.setVisibility(View.VISIBLE);
                finishImage1.setVisibility(View.VISIBLE);
                finishImage2.setVisibility(View.INVISIBLE);
                activeImage1.setVisibility(View.INVISIBLE);
                normalImage1.setVisibility(View.INVISIBLE);
                if (stepMode == 2) {
                    finishImage3.setVisibility(View.INVISIBLE);
                    activeImage3.setVisibility(View.INVISIBLE);
                    normalImage3.setVisibility(View.VISIBLE);
                }
                animateStepTransition(activeImage2, normalImage2);
                break;
            case 0: // active1
                stepsLayout.setVisibility(View.VISIBLE);
                finishImage1.setVisibility(View.INVISIBLE);
                finishImage2.setVisibility(View.INVISIBLE);
                activeImage2.setVisibility(View.INVISIBLE);
                normalImage2.setVisibility(View.VISIBLE);
                if (stepMode == 2) {
                    finishImage3.setVisibility(View.INVISIBLE);
                    activeImage3.setVisibility(View.INVISIBLE);
                    normalImage3.setVisibility(View.VISIBLE);
                }
                animateStepTransition(activeImage1, normalImage1);
                break;
            default:
                break;
        }
    }

    public void showPrompt(String prompt) {
        // Set before the early return, so the flag is true even when nothing gets animated.
        promptPending = true;
        String currentPrompt = promptText.getText().toString();
        // Returns early only when the old and the new prompt are both empty, so there is neither a
        // change to log nor an animation to run.
        if (StringUtils.isEmpty(currentPrompt) && StringUtils.isEmpty(prompt)) {
            return;
        }

        // 记录Prompt变化信息
        Bundle data = new Bundle();
        // Every prompt change, including a change to an empty prompt, is sent to ActionTracker
        // with the new text under hint_c.
        data.putString("hint_c", prompt);
        ActionTracker.getInstance().onEvent("10007",
                data);

        // Empty new text animates the old text out, an empty current text animates the new one in,
        // and otherwise the old text is swapped for the new one.
        if (StringUtils.isEmpty(prompt)) {
            LogUtil.i("translateOut");
            animatePromptOut(prompt);
        } else if (StringUtils.isEmpty(currentPrompt)) {
            LogUtil.i("translateIn");
            animatePromptIn(prompt);
        } else {
            LogUtil.i("translateOutAndIn");
            animatePromptSwap(prompt);
        }
    }

    /**
     * Puts the markers back to step one active, like showStep(0) but with no animation. It also
     * hides the finish prompt.
     */
    public void resetSteps() {
        finishImage1.setVisibility(View.INVISIBLE);
        finishImage2.setVisibility(View.INVISIBLE);
        activeImage1.setVisibility(View.VISIBLE);
        activeImage2.setVisibility(View.INVISIBLE);
        normalImage1.setVisibility(View.INVISIBLE);
        normalImage2.setVisibility(View.VISIBLE);
        if (stepMode == 2) {
            normalImage3.setVisibility(View.VISIBLE);
            activeImage3.setVisibility(View.INVISIBLE);
            finishImage3.setVisibility(View.INVISIBLE);
        }
        finishPromptImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the detection views and starts at showStep(1), so the first marker shows as finished
     * and the second one animates in. It then logs the prompt text that is on screen at that
     * moment.
     */
    public void startDetection() {
        finishPromptImage.setVisibility(View.GONE);
        actionView.setVisibility(View.VISIBLE);
        promptText.setVisibility(View.VISIBLE);
        cameraSurfaceView.setVisibility(View.VISIBLE);
        soundSwitchImage.setVisibility(View.VISIBLE);
        showStep(1);
        startPeopleShapeAnim();

        Bundle data = new Bundle();
        data.putString("hint_c", promptText.getText().toString());
        ActionTracker.getInstance().onEvent("10007",
                data);
    }

    public void startPeopleShapeAnim() {
        // Level 0 picks the outline drawable state used while detecting, and stopPeopleShapeAnim
        // picks level 1.
        peopleShapeImage.setImageLevel(0);
        // imageAnimIdle keeps a repeated call from restarting the pulse midway; it is false for as
        // long as the animation runs.
        if (imageAnimIdle) {
            peopleShapeImage.clearAnimation();
            peopleShapeImage.startAnimation(alphaRepeatAnim);
            imageAnimIdle = false;
        }
    }

    public void stopPeopleShapeAnim() {
        peopleShapeImage.setImageLevel(1);
        if (!imageAnimIdle) {
            // The flag is set back to idle even when no animation was running, so the next start
            // always begins a fresh pulse.
            peopleShapeImage.clearAnimation();
        }
        imageAnimIdle = true;
    }

    public void showFinishPrompt() {
        finishPromptImage.setVisibility(View.VISIBLE);
    }

    public void showCloseButtons() {
        closeImage.setVisibility(View.VISIBLE);
        // Turns the enlarged click areas back on together with their icons; the listeners bound in
        // initViews stay attached.
        simpleCloseArea.setEnabled(true);
        soundSwitchImage.setVisibility(View.VISIBLE);
        simpleSoundSwitchArea.setEnabled(true);
    }

    public void showCamera() {
        cameraSurfaceView.setVisibility(View.VISIBLE);
    }

    public void hideCamera() {
        cameraSurfaceView.setVisibility(View.GONE);
    }

    /**
     * Puts the screen back into its waiting state with the mirror prompt. It sets the text
     * directly with no animation and does not go through showPrompt, so promptPending and the
     * tracker are left as they were.
     */
    public void showMirrorTips() {
        String string = getResources().getString(R.string.face_detect_action_mirror);
        promptText.setText(string);
        tipsLayout.setVisibility(View.GONE);
        // extraView is never assigned in this class, so this null check keeps the call from
        // failing when nothing has set it.
        if (extraView != null) {
            extraView.setVisibility(View.GONE);
        }
        showCloseButtons();
        setMineVisible(false);
        resetSteps();
        peopleShapeImage.setVisibility(View.VISIBLE);
        peopleShapeImage.setImageLevel(0);
        cameraSurfaceView.setVisibility(View.VISIBLE);
        maskImage.setVisibility(View.VISIBLE);
        maskTopView.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * Public so that listener classes can attach a new PromptInListener before they start
     * translateInAnim themselves.
     */
    public void bindTranslateInListener() {
        translateInAnim
                .setAnimationListener(new PromptInListener(this));
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Keeps the stored flag and the on or off icon in step; the static setSoundEnabled changes
     * only the flag.
     */
    public void setSoundEnable(boolean enable) {
        soundEnabled = enable;
        if (enable) {
            soundSwitchImage
                    .setBackgroundResource(R.drawable.face_top_sound_on);
        } else {
            soundSwitchImage
                    .setBackgroundResource(R.drawable.face_top_sound_off);
        }
    }

    public void setSurfaceListener(CameraSurfaceView.SurfaceViewListener listener) {
        // Does nothing before initViews or for a null listener. The caller's listener is kept in
        // surfaceViewListener, and the surface view ends up holding a SurfaceListener built with
        // this layout, which replaces the listener set on the line before.
        if (cameraSurfaceView != null && listener != null) {
            cameraSurfaceView.setSurfaceViewListener(listener);
            surfaceViewListener = listener;
            cameraSurfaceView.setSurfaceViewListener(new SurfaceListener(this));
        }
    }

    /**
     * Host callback stored by setCallback in the public callback field, where the listener classes
     * holding this layout can reach it.
     */
    public interface Callback2 {
        public abstract void onStart();

        public abstract void onStateChanged(boolean visible);
    }

}
