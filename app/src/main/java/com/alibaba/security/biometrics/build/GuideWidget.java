/*
 * Drives the guide screen shown before face liveness detection. It writes a prompt that names the
 * user and cycles an icon animation and label through each action the current strategy requires.
 * It also counts down on the start button and clicks the button itself when the count reaches
 * zero. initWidget must run before any other method, because the view fields stay null until then.
 * showWidgetWithUsername starts the step animation and the countdown as runnables posted to one
 * Handler, and hideWidget or destroyWidget removes them.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

import java.util.List;

/**
 * 引导页widget
 * 
 */
public class GuideWidget extends AbstractFaceLayout {
    /**
     * Receives the start tap, whether the user taps the button or the countdown calls
     * performClick.
     */
    public interface GuideListener {
        public void onStartClicked();
    }

    private RelativeLayout  guideLayout;
    private Button          backButton;
    private Button          startButton;

    /**
     * Kept so that cancelGuideButtonTimer can remove the pending tick.
     */
    private Runnable        countdownTask;
    /**
     * Ticks left before the auto-click, one tick per 1000 ms post; countdownTask decrements it and
     * isCountdownFinished reads it.
     */
    private int             countdown;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * widget; both runnables run there and may touch views only if that thread is the UI thread.
     */
    private final Handler   handler = new Handler();
    /**
     * Holds the most recently posted animation poll, which stopNavAnimation removes.
     */
    private Runnable        frameTask;

    private GuideListener   listener;

    /**
     * Lets a poll that reaches the last frame advance to the next step; stopNavAnimation sets it
     * to false.
     */
    private boolean         running = true;
    private ImageView       iconView;
    private TextView        iconTextView;
    private TextView        guideText;
    private TextView        copyrightView;
    private TextView        subText;

    /**
     * Parallel arrays with one entry per detect type, indexed by currentIndex and filled by
     * initNavAnimation.
     */
    private String[]        detectNames;
    private int[]           detectIcons;

    private int             currentIndex;
    /**
     * Last valid index into the step arrays; it is -1 when the strategy lists no types.
     */
    private int             maxIndex;

    public GuideWidget(FaceLivenessLayout layout, WindowManager windowManager, GuideListener listener,
                       int countdown) {
        super(layout, windowManager);
        this.listener = listener;
        this.countdown = countdown;
    }

    public void initWidget() {
        LogUtil.debug("GuideWidget", "[initWidget] start ...");

        guideLayout = ViewFinder.findView(this.layout, R.id.abfl_widget_guide,
                                                           RelativeLayout.class);
        iconView = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_icon,
                                                   ImageView.class);
        iconTextView = ViewFinder.findView(this.layout,
                                                      R.id.abfl_widget_guide_icon_text,
                                                      TextView.class);
        iconTextView.getPaint().setFakeBoldText(true);
        guideText = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_text,
                                                   TextView.class);
        guideText.getPaint().setFakeBoldText(true);
        subText = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_subtext,
                                                 TextView.class);

        this.startButton = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_btn,
                                                        Button.class);
        // Shows the starting count before the first tick, so a count of 3 reads "(3)".
        startButton.setText("点击验证 (" + countdown + ")");
        this.backButton = ViewFinder.findView(this.layout, R.id.abfl_widget_guide_back_btn,
                                                       Button.class);

        // The click listener is installed here, so performClick from the countdown does nothing
        // before initWidget has run.
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStartClicked();
            }
        });

        copyrightView = ViewFinder.findView(this.layout,
                                                       R.id.abfl_widget_guide_copyright,
                                                       TextView.class);

        LogUtil.debug("GuideWidget", "[initWidget] ... end");
    }

    public void showWidget() {
        LogUtil.debug("GuideWidget", "[showWidget] start ...");
        // Only toggles visibility; showWidgetWithUsername starts the animation and the countdown.
        guideLayout.setVisibility(View.VISIBLE);
        LogUtil.debug("GuideWidget", "[showWidget] ... end");
    }

    public void hideWidget() {
        LogUtil.debug("GuideWidget", "[hideWidget] start ...");
        // Removes the pending timer and animation posts before hiding, so nothing keeps updating
        // the hidden views.
        destroyWidget();
        guideLayout.setVisibility(View.GONE);
        LogUtil.debug("GuideWidget", "[hideWidget] ... end");
    }

    public boolean isShowing() {
        return guideLayout.getVisibility() == View.VISIBLE;
    }

    public void destroyWidget() {
        LogUtil.debug("GuideWidget", "[destroyWidget] start ...");

        // Errors while stopping are logged rather than thrown, so hideWidget still hides the
        // layout.
        try {
            cancelGuideButtonTimer();

            stopNavAnimation();
        } catch (Throwable t) {
            LogUtil.error("GuideWidget", t);
        }

        LogUtil.debug("GuideWidget", "[destroyWidget] ... end");
    }

    @Override
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {
        LogUtil.debug("GuideWidget", "[fitInActualScreen] start ...");

        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // 主文案适配
        RelativeLayout.LayoutParams guideTextLP = (RelativeLayout.LayoutParams) guideText
            .getLayoutParams();
        guideTextLP.topMargin = this.scaleHeight(guideTextLP.topMargin, screenHeight);
        guideTextLP.width = this.scaleWidth(guideTextLP.width, screenWidth);
        guideTextLP.height = this.scaleHeight(guideTextLP.height, screenHeight);
        this.guideText.setLayoutParams(guideTextLP);
        // The main text size is scaled directly by the screen height over 1334 in float math: 36px
        // text on a 2001px-high screen becomes 36 * 2001 / 1334 = 54px.
        final float guideTextSize = guideText.getTextSize() * screenHeight / 1334;
        // COMPLEX_UNIT_PX makes the computed value apply as pixels, matching getTextSize, which
        // returns pixels.
        this.guideText.setTextSize(TypedValue.COMPLEX_UNIT_PX, guideTextSize);

        // subtext 适配
        RelativeLayout.LayoutParams subTextLP = (RelativeLayout.LayoutParams) subText
            .getLayoutParams();
        subTextLP.topMargin = this.scaleHeight(subTextLP.topMargin, screenHeight);
        subTextLP.width = this.scaleWidth(subTextLP.width, screenWidth);
        subTextLP.height = this.scaleHeight(subTextLP.height, screenHeight);
        this.subText.setLayoutParams(subTextLP);
        // The other text sizes go through scaleHeight rather than the direct ratio used for the
        // main text.
        final float subTextTextSize = this.scaleHeight(this.subText.getTextSize(), screenHeight);
        this.subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextTextSize);

        // nav适配
        RelativeLayout.LayoutParams navLP = (RelativeLayout.LayoutParams) this.iconView
            .getLayoutParams();

        navLP.height = this.scaleHeight(navLP.height, screenHeight);
        navLP.width = this.scaleWidth(navLP.width, screenWidth);
        this.iconView.setLayoutParams(navLP);

        RelativeLayout.LayoutParams navTextViewLP = (RelativeLayout.LayoutParams) this.iconTextView
            .getLayoutParams();
        navTextViewLP.topMargin = scaleHeight(navTextViewLP.topMargin, screenHeight);
        navTextViewLP.width = this.scaleWidth(navTextViewLP.width, screenWidth);
        navTextViewLP.height = this.scaleHeight(navTextViewLP.height, screenHeight);
        this.iconTextView.setLayoutParams(navTextViewLP);

        final float navTextViewTextSize = this.scaleHeight(this.iconTextView.getTextSize(),
                                                           screenHeight);
        this.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, navTextViewTextSize);

        RelativeLayout.LayoutParams backBtnLP = (RelativeLayout.LayoutParams) this.backButton
            .getLayoutParams();
        // Only the back button's height is rescaled; its width and margins stay as laid out.
        backBtnLP.height = this.scaleHeight(backBtnLP.height, screenHeight);
        this.backButton.setLayoutParams(backBtnLP);

        RelativeLayout.LayoutParams ButtonLP = (RelativeLayout.LayoutParams) this.startButton
            .getLayoutParams();
        ButtonLP.height = this.scaleHeight(ButtonLP.height, screenHeight);
        this.startButton.setLayoutParams(ButtonLP);
        final float startButtonTextSize = this.scaleHeight(this.startButton.getTextSize(),
                                                           screenHeight);
        this.startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, startButtonTextSize);

        // 版权声明
        RelativeLayout.LayoutParams copyrightlayoutParams = (RelativeLayout.LayoutParams) this.copyrightView
            .getLayoutParams();
        copyrightlayoutParams.bottomMargin = this.scaleHeight(copyrightlayoutParams.bottomMargin,
                                                              screenHeight);
        copyrightlayoutParams.topMargin = this.scaleHeight(copyrightlayoutParams.topMargin,
                                                           screenHeight);
        copyrightlayoutParams.width = this.scaleWidth(copyrightlayoutParams.width, screenWidth);
        copyrightlayoutParams.height = this.scaleHeight(copyrightlayoutParams.height, screenHeight);
        this.copyrightView.setLayoutParams(copyrightlayoutParams);
        final float copyrightViewTextSize = this.scaleHeight(copyrightView.getTextSize(),
                                                             screenHeight);
        this.copyrightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, copyrightViewTextSize);

        LogUtil.debug("GuideWidget", "[fitInActualScreen] ... end");
    }

    public void applyTheme() {
        LogUtil.debug("GuideWidget", "[applyTheme] start ...");

        // Looks up the back button image and the start button text color by their theme keys.
        FaceThemeManager.getInstance().setImageByKey(backButton, FaceThemeManager.navButtonKey);
        FaceThemeManager.getInstance().applyColorByKey(startButton,
                                                       FaceThemeManager.buttonTextColorKey);

        LogUtil.debug("GuideWidget", "[applyTheme] ... end");
    }

    /**
     * 递归方法不停的播放动画
     */
    private void playFrames(final AnimationDrawable frame) {
        // Polls every 300 ms and posts another poll until the AnimationDrawable shows its last
        // frame. At the last frame, while running is true, it stops the drawable and moves to the
        // next step, wrapping after maxIndex, so with three types the order is 0, 1, 2, 0. Each
        // call replaces frameTask, so only the latest poll can be removed.
        frameTask = new Runnable() {

            @Override
            public void run() {
                // 获取当前正在播放的动画
                Drawable current = frame.getCurrent();

                if (current != frame.getFrame(frame.getNumberOfFrames() - 1)) {
                    playFrames(frame);
                } else {
                    if (running) {
                        // 如果已经停止，则不处理，否则继续下一个动作
                        frame.stop();
                        currentIndex++;
                        if (currentIndex <= maxIndex) {
                            showCurrentStep();
                        } else {
                            currentIndex = 0;
                            showCurrentStep();
                        }
                    }
                }

            }
        };
        handler.postDelayed(frameTask, 300);
    }

    private void showCurrentStep() {
        // If initNavAnimation failed or found no types, indexing throws here. A background that is
        // not an AnimationDrawable fails the cast. Both cases fall to the catch, which shows the
        // default icon and an empty label and posts no poll.
        try {
            // 切换动画icon
            iconView.setBackgroundResource(detectIcons[currentIndex]);
            iconTextView.setText(detectNames[currentIndex]);
            Animation anim = AnimationUtils.loadAnimation(layout.getContext(),
                                                          R.anim.anim_face_step_alpha);
            iconTextView.startAnimation(anim);

            // 通过播放动画
            AnimationDrawable animDrawable = (AnimationDrawable) iconView.getBackground();
            // The drawable must be playing before polling starts, because the poll waits for a
            // last frame that arrives only during playback.
            animDrawable.start();
            // 递归不停的播放动画
            playFrames(animDrawable);
        } catch (Throwable e) {
            // 异常则使用默认值
            iconView.setBackgroundResource(R.drawable.face_nav_icon);
            iconTextView.setText("");
            LogUtil.error("GuideWidget", e);
        }
    }

    private void stopNavAnimation() {
        if (frameTask != null) {
            handler.removeCallbacks(frameTask);
        }
        // Restores the default icon, so a stopped guide does not freeze on a mid-animation frame.
        iconView.setBackgroundResource(R.drawable.face_nav_icon);
        running = false;
    }

    private void initNavAnimation() {
        LogUtil.debug("GuideWidget",
                      "[initNavImageViewAnimationFromFaceState] start ...");

        try {
            // Reads the required actions from the shared FaceContext strategy. Any exception is
            // logged, and the step arrays keep whatever was assigned before it, or stay null on a
            // first call.
            List<LivenessDetector.DetectType> detectTypes = FaceContext.getInstance().getStrategy().getDetectTypes();

            detectNames = new String[detectTypes.size()];
            detectIcons = new int[detectTypes.size()];
            // Each call restarts the cycle at the first action.
            currentIndex = 0;
            maxIndex = detectTypes.size() - 1;
            // 取活体类型对应的文案和icon
            for (int i = 0; i < detectTypes.size(); i++) {

                LivenessDetector.DetectType detectType = detectTypes.get(i);

                LogUtil.debug("GuideWidget", "... detectType: "
                                                                 + detectType.name());

                detectNames[i] = DetectActionHelper.getActionName(this.layout, detectType);

                detectIcons[i] = DetectActionHelper.getActionIcon(detectType);
            }

        } catch (Throwable e) {
            LogUtil.error("GuideWidget", e);
        }

        LogUtil.debug("GuideWidget",
                      "[initNavImageViewAnimationFromFaceState] ... end");
    }

    private void initGuideButtonTimer() {
        // Each tick decrements the count and shows it while it is zero or more. At zero or below
        // the tick clicks the button; otherwise it posts itself again for 1000 ms. From 3, the
        // ticks show 2, 1 and 0, and the third tick clicks. From 0, the first tick makes the count
        // -1, leaves the label unchanged and clicks.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                try {
                    countdown--;
                    if (countdown >= 0) {
                        startButton.setText("点击验证 (" + countdown + ")");
                    }
                    if (countdown <= 0) {
                        LogUtil.debug("GuideWidget",
                                      "[initGuideButtonTimer] ... currentStartButtonTimer: "
                                                                       + countdown);
                        startButton.performClick();
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                } catch (Throwable t) {
                    LogUtil.error("GuideWidget", t);
                }
            }
        };
        // The first tick comes one second after the button shows its starting count.
        handler.postDelayed(countdownTask, 1000);
    }

    private void cancelGuideButtonTimer() {
        // Removes a pending tick but keeps the current value of countdown.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    public void showWidgetWithUsername(String username) {
        LogUtil.debug("GuideWidget", "[showWidgetWithUsername] start ...");

        // 上报事件
        EventReporter.getInstance().reportEvent("10001", null);

        String subTextContent = null;
        // With a username, the prompt is HTML that wraps the name in a colored font tag for
        // Html.fromHtml to render; a null name gives the generic prompt.
        if (username != null) {
            subTextContent = "需 <font color=\"#4E6AF0\">" + username + "</font> 本人完成如下动作";
        } else {
            subTextContent = "需您本人完成如下动作";
        }

        if (this.subText != null) {
            this.subText.setText(Html.fromHtml(subTextContent));
        }

        showWidget();

        // initNavAnimation must run first because it fills the arrays that showCurrentStep
        // indexes.
        initNavAnimation();
        showCurrentStep();
        // 引导界面按钮定时
        initGuideButtonTimer();

        LogUtil.debug("GuideWidget", "[showWidgetWithUsername] ... end");
    }

    public boolean isCountdownFinished() {
        // Also true before any tick if the widget was built with a count of zero or less.
        if (countdown <= 0) {
            return true;
        }
        return false;
    }
}
