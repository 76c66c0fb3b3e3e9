/*
 * Chooses and plays the transition animations used when a container swaps one content view for
 * another, or shows or dismisses its only view. getAnimDetail classifies each switch by direction
 * and by whether each view is absent, full screen, zero height or half screen. showAnim then
 * builds the in, out and background animations through createAnimations, possibly waiting one
 * layout pass for a fresh half view to get its height. startAnimation2 runs them and reports start
 * and end through IAnimListener, and startBackgroundAnimation adds a temporary rounded backdrop
 * that removes itself when it finishes. Three flags read once in the constructor switch between
 * the paths.
 */
package com.alipay.android.msp.ui.views.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alipay.android.msp.core.context.MspContainerContext;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.framework.drm.MqpConfigService;
import com.alipay.android.msp.framework.lowdevice.MspLowDeviceManager;
import com.alipay.android.msp.ui.widget.MspRoundRadiusLayout;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.BraletroUtil;
import com.alipay.android.msp.utils.H5Utils;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.UIUtil;

public class MspContainerAnimHelper {

    /**
     * Radius in dp applied to the top two corners of the backdrop built in
     * createBackgroundViewAndAnimation; the result of UIUtil.getDp is multiplied by it.
     */
    public static final int HALF_VIEW_TOP_RADIUS_DP = 24;

    private Context context;

    /**
     * Read once at construction and never changed by this class; exposed to callers only through
     * isUseNewAnimLogic.
     */
    boolean useNewAnimLogic;

    /**
     * Gates two behaviours: whether isZeroHeightView may report true, and whether the layout-wait
     * callback in showAnim recomputes the AnimDetail instead of reusing the one taken before
     * layout.
     */
    boolean fixHeight0NoAnimationEndCallback;

    /**
     * Decides where low-end devices skip animation: when false, showAnim skips up front; when
     * true, the skip happens in createAndShowAnimation, after any layout wait and with the
     * possibly recomputed detail.
     */
    boolean fixLowDeviceAnimDetailWrong;

    /**
     * Each flag comes from its own config key through MqpConfigService.isFalse, so a helper keeps
     * the values it saw at creation even if the config changes later.
     */
    public MspContainerAnimHelper(Context context) {
        this.context = context;
        useNewAnimLogic = MqpConfigService.isFalse("degrade_container_anim_25112");
        fixHeight0NoAnimationEndCallback = MqpConfigService.isFalse("degrade_container_anim_bug_fix_25112");
        fixLowDeviceAnimDetailWrong = MqpConfigService.isFalse("degrade_anim_low_device_fix_250301");
    }

    /**
     * Per-template backdrop settings: backgroundColor is a string passed to Color.parseColor, and
     * backgroundHeightPadding is subtracted from a view height to get the backdrop height.
     */
    public static class TplAnimSetting {

        private String backgroundColor;
        private int backgroundHeightPadding;

        public TplAnimSetting(String color, int heightPadding) {
            this.backgroundColor = color;
            this.backgroundHeightPadding = heightPadding;
        }

    }

    /**
     * Every path in this class calls onAnimationStart before onAnimationEnd. When nothing is
     * animated, both are called at once with duration 0, and animDetail may then be null.
     */
    public interface IAnimListener {

        void onAnimationStart(AnimDetail animDetail, long duration);

        void onAnimationEnd();

    }

    /**
     * Produced only by getAnimDetail; createAnimations gives the four DIALOG-related values no in
     * or out animation.
     */
    public enum AnimDetail {
        // 容器本来没有 view， 先显示半屏
        NONE_GO_TO_HALF,
        // 容器本来没有 view， 先显示全屏
        NONE_GO_TO_FULL,
        // 半屏到半屏
        HALF_GO_TO_HALF,
        // 半屏到全屏
        HALF_GO_TO_FULL,
        // 全屏到半屏
        FULL_GO_TO_HALF,
        // 全屏别的页面全屏
        FULL_GO_TO_FULL,

        // 现在是半屏，要跳到弹窗
        HALF_GO_TO_DIALOG,
        // 现在是全屏，要跳到弹窗
        FULL_GO_TO_DIALOG,
        // 弹窗回退，回退的页面是半屏
        DIALOG_BACK_TO_HALF,
        // 弹窗回退，回退的页面是全屏
        DIALOG_BACK_TO_FULL,

        // 半屏回退，回退的页面是半屏
        HALF_BACK_TO_HALF,
        // 半屏回退，回退的页面是全屏
        HALF_BACK_TO_FULL,
        // 全屏回退，回退的页面是半屏
        FULL_BACK_TO_HALF,
        // 全屏回退到全屏
        FULL_BACK_TO_FULL,
        // 半屏退出，没有回退的页面
        HALF_BACK_TO_NONE,
        // 全屏退出，没有回退的页面
        FULL_BACK_TO_NONE
    }

    /**
     * Built only by createAnimations; any field may be null, and the background pair is set only
     * for HALF_GO_TO_FULL, HALF_GO_TO_HALF and HALF_BACK_TO_HALF with a measured target.
     */
    public static class MspAnimations {
        public Animation inAnimation;
        public Animation outAnimation;
        public View backgroundView;
        public Animation backgroundAnimation;

        private MspAnimations() {
        }
    }

    /**
     * 新打开一个容器不允许展示current，true 表示保留当前的contentView
     * 
     * @param isNoBack
     */
    public boolean shouldKeepCurrentView(int animDirection,
                                View currentContentView, View targetView, boolean isNoBack) {

        // Uses the same classification as showAnim, so the answer matches the animation that will
        // later be played for the same views and direction.
        AnimDetail animDetail = getAnimDetail(animDirection, currentContentView, targetView);
        LogUtil.i("MspContainerAnimHelper","shouldKeepCurrentView","animDetail=" + animDetail
            + ", currentContentView=" + currentContentView + "，targetView=" + targetView + ", animDirection=" + animDirection);

        if (animDetail == null) {
            LogUtil.i("MspContainerAnimHelper","shouldKeepCurrentView","return false, for animDetail == null");
            return false;
        }

        // Going into a dialog keeps the current view, so it stays underneath; a full view that
        // opens a half view is kept too, unless the caller says there is no way back to it.
        if (animDetail == AnimDetail.HALF_GO_TO_DIALOG || animDetail == AnimDetail.FULL_GO_TO_DIALOG) {
            LogUtil.i("MspContainerAnimHelper","shouldKeepCurrentView","return true, for go to dialog");
            return true;
        } else if (animDetail == AnimDetail.FULL_GO_TO_HALF && !isNoBack) {
            LogUtil.i("MspContainerAnimHelper","shouldKeepCurrentView","return true, for FULL_GO_TO_HALF  && !isNoBack");
            return true;
        }

        LogUtil.i("MspContainerAnimHelper","shouldKeepCurrentView","return false, default");
        return false;
    }

    /**
     * 展示容器之间的动画
     * 
     * @param currentContentView 如果没有，则为null
     * @param targetView 如果没有，则为null
     * @param animDirection 动画的方向
     * @param listener 动画开始和结束的回调
     */
    public void showAnim(MspContext mspContext, View currentContentView, View targetView, int animDirection,
            TplAnimSetting currentTplAnimSetting, TplAnimSetting targetTplAnimSetting,
            IAnimListener listener) {

        // Sampled once per call, so a change in the low-device state during a layout wait does not
        // affect this transition.
        AnimDetail animDetail = getAnimDetail(animDirection, currentContentView, targetView);
        boolean isLowDevice = MspLowDeviceManager.getInstance().isLowDevice();
        LogUtil.i("MspContainerAnimHelper","showAnim","animDetail=" + animDetail + ", isLowDevice=" + isLowDevice + ", currentContentView=" + currentContentView
                + "，targetView=" + targetView + ", animDirection=" + animDirection);

        // With the low-device fix flag off, a low-end device skips here before any layout wait; a
        // null detail covers cases such as a back move with no current view, or a forward move
        // with no target.
        if (animDetail == null || (isLowDevice && !fixLowDeviceAnimDetailWrong) ) {
            LogUtil.i("MspContainerAnimHelper","showAnim","animDetail == null || isLowDevice, direct callback");
            if (listener != null){
                listener.onAnimationStart(animDetail, 0);
                listener.onAnimationEnd();
            }
        }else {
            boolean waitLayout = false;

            // Only these details have both views non-null and depend on the target's height. A
            // zero nextHeight means the target has not been laid out yet, so animating now would
            // compute distances from 0.
            if (animDetail == AnimDetail.HALF_GO_TO_HALF
                    || animDetail == AnimDetail.HALF_BACK_TO_HALF
                    || animDetail == AnimDetail.HALF_GO_TO_DIALOG
                    || animDetail == AnimDetail.FULL_GO_TO_DIALOG) {
                float preHeight = currentContentView.getHeight();
                float nextHeight = targetView.getHeight();

                LogUtil.i("MspContainerAnimHelper","showAnim","half_to_half, nextHeight:" + nextHeight + " ，preHeight=" + preHeight);

                // 刚刚创建出来的半屏 view 长度可能为 0
                if (nextHeight == 0) {
                    waitLayout = true;
                }
            }

            if (waitLayout){
                LogUtil.i("MspContainerAnimHelper","showAnim","waitLayout for anim");

                // If the observer is null, nothing is registered and neither listener callback
                // fires for this transition.
                ViewTreeObserver viewTreeObserver = targetView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The observer is fetched again because the one taken before layout
                            // may no longer be alive, and the listener is removed first so the
                            // animation starts on the first layout only.
                            ViewTreeObserver viewTreeObserver2 = targetView.getViewTreeObserver();
                            if (viewTreeObserver2 != null) {
                                viewTreeObserver2.removeGlobalOnLayoutListener(this);
                            }

                            // With the flag on, a target that was zero height may now be measured.
                            // For example, a HALF_GO_TO_DIALOG whose target now reports 700 px is
                            // classified again as HALF_GO_TO_HALF, and is animated as a
                            // half-to-half resize.
                            AnimDetail currentAnimDetail = animDetail;
                            if (fixHeight0NoAnimationEndCallback){
                                currentAnimDetail = getAnimDetail(animDirection, currentContentView, targetView);
                            }

                            createAndShowAnimation(mspContext, currentContentView, targetView, currentAnimDetail,
                                            currentTplAnimSetting, targetTplAnimSetting, listener, isLowDevice);
                        }
                    });
                }

            }else {
                createAndShowAnimation(mspContext, currentContentView, targetView, animDetail,
                                currentTplAnimSetting, targetTplAnimSetting, listener, isLowDevice);
            }
        }

    }


    private void createAndShowAnimation(MspContext mspContext, View currentContentView, View targetView,
            AnimDetail animDetail, TplAnimSetting currentTplAnimSetting, TplAnimSetting targetTplAnimSetting,
            IAnimListener listener, boolean isLowDevice) {

        LogUtil.i("MspContainerAnimHelper","createAndShowAnimation","animDetail=" + animDetail);

        // Skipping here, after any layout wait, means the listener receives the final AnimDetail
        // rather than the one seen before layout.
        if (isLowDevice && fixLowDeviceAnimDetailWrong) {
            LogUtil.i("MspContainerAnimHelper","createAndShowAnimation","isLowDevice, direct callback");
            if (listener != null) {
                listener.onAnimationStart(animDetail, 0);
                listener.onAnimationEnd();
            }
            return;
        }

        MspAnimations animations = createAnimations(mspContext, animDetail, currentContentView, targetView,
                currentTplAnimSetting, targetTplAnimSetting);

        // The content animations start before the backdrop so that the listener's start callback
        // fires first; the backdrop is independent and reports nothing to the listener.
        startAnimation2(animDetail, currentContentView, targetView, animations.inAnimation, animations.outAnimation, listener);

        startBackgroundAnimation(currentContentView, animations.backgroundView, animations.backgroundAnimation);
    }

    /**
     * When the content sits inside an MspRoundRadiusLayout, the wrapper is animated instead, so
     * its rounded clip moves together with the content.
     */
    private static View resolveAnimView(View viewBySet) {
        if (viewBySet != null && viewBySet.getParent() instanceof MspRoundRadiusLayout) {
            return (MspRoundRadiusLayout) viewBySet.getParent();
        }
        return viewBySet;
    }

    /**
     * Looks through at most one MspRoundRadiusLayout wrapper to find the RelativeLayout that will
     * host the backdrop; returns null for any other parent chain.
     */
    private static RelativeLayout findRelativeLayoutParent(View contentView) {
        if (contentView != null && contentView.getParent() != null) {
            if (contentView.getParent() instanceof RelativeLayout) {
                return (RelativeLayout) contentView.getParent();
            } else if (contentView.getParent() instanceof MspRoundRadiusLayout) {
                if (contentView.getParent().getParent() instanceof RelativeLayout) {
                    return (RelativeLayout) contentView.getParent().getParent();
                }
            }
        }

        return null;
    }

    private MspAnimations createAnimations(MspContext mspContext, AnimDetail animDetail,
            View currentContentView, View targetView,
            TplAnimSetting currentTplAnimSetting, TplAnimSetting targetTplAnimSetting) {

        Animation inAnimation;
        Animation outAnimation;
        Pair<View, Animation> backgroundViewAndAnimation = null;
        // Screen height in pixels, used as the travel distance for full slide-in and slide-out
        // moves.
        int instalLationHeight = H5Utils.getScreenHeight(this.context);

        switch (animDetail) {
            case HALF_GO_TO_FULL:

                // Half to full: the target fades in while the old half view rises 100 px and fades
                // out, and a backdrop in the old view's colour grows by the same 100 px, all over
                // 400 ms.
                DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

                AlphaAnimation underGroundAlphaAnimation = new AlphaAnimation(0, 1.0f);
                underGroundAlphaAnimation.setDuration(400);
                // Holds the target invisible for the first quarter of the fade (100 ms of 400),
                // then rises linearly. For example, at v = 0.625 it returns (0.625 - 0.25) / 0.75
                // = 0.5.
                underGroundAlphaAnimation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float v) {
                        if (v < 0.25) {
                            return 0;
                        }

                        return (v - 0.25f) / (0.75f);
                    }
                });

                AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0);
                alphaAnimation2.setDuration(400);

                TranslateAnimation originContentMoveAnimation = new TranslateAnimation(0, 0, 0, -100);
                originContentMoveAnimation.setDuration(400);
                originContentMoveAnimation.setInterpolator(decelerateInterpolator);

                inAnimation = new AnimationSet(false);
                ((AnimationSet) inAnimation).addAnimation(underGroundAlphaAnimation);
                outAnimation = new AnimationSet(false);
                ((AnimationSet) outAnimation).addAnimation(originContentMoveAnimation);
                ((AnimationSet) outAnimation).addAnimation(alphaAnimation2);

                // 从半屏到全屏时，需要先显示背景，然后再Activity的页面上滑
                float backgroundViewHeight = getBackgroundViewHeight(currentContentView.getHeight(), currentTplAnimSetting);
                // The extra 100 matches the -100 rise of the old content, so the backdrop's top
                // edge follows the content as it leaves.
                float toHeight = backgroundViewHeight + 100;
                backgroundViewAndAnimation = createBackgroundViewAndAnimation(backgroundViewHeight, toHeight,
                        getColorFromTplSetting(currentTplAnimSetting), 400);
                break;
            case NONE_GO_TO_FULL:
            case FULL_GO_TO_FULL:
            case FULL_BACK_TO_FULL:

                // Forward full switches slide the new page in from the right and push the old one
                // left; going back to a full page reverses both directions.
                int inAnimRes = R.anim.alipay_right_in;
                int outAnimRes = R.anim.alipay_left_out;

                if (animDetail == AnimDetail.FULL_BACK_TO_FULL) {
                    inAnimRes = R.anim.alipay_left_in;
                    outAnimRes = R.anim.alipay_right_out;
                }

                try {
                    inAnimation = AnimationUtils.loadAnimation(this.context, inAnimRes);
                    outAnimation = AnimationUtils.loadAnimation(this.context, outAnimRes);

                } catch (Exception e) {
                    ExceptionUtils.logException("MspContainerAnimHelper", "loadAnimation", e);

                    // If the resources fail to load, the target instead slides up from one screen
                    // height below over 200 ms, and the old page is left without an animation.
                    inAnimation = new TranslateAnimation(0, 0, instalLationHeight, 0);
                    inAnimation.setDuration(200);
                    outAnimation = null;
                }

                break;
            case NONE_GO_TO_HALF:
            case FULL_GO_TO_HALF:
                // The half view rises from one screen height below over 250 ms; a full view being
                // left stays still under it.
                inAnimation = new TranslateAnimation(0, 0, instalLationHeight, 0);
                inAnimation.setDuration(250);
                outAnimation = null;
                break;
            case HALF_GO_TO_HALF:
            case HALF_BACK_TO_HALF:
                // Read again here because after a layout wait this may differ from the zero seen
                // in showAnim.
                float nextHeight = targetView.getHeight();

                if (nextHeight > 0) {
                    float preHeight = currentContentView.getHeight();
                    float diff = Math.abs(nextHeight - preHeight);

                    DecelerateInterpolator decelerateInterpolator_half = new DecelerateInterpolator();

                    AlphaAnimation alphaAnimation_half_top = new AlphaAnimation(0, 1);
                    alphaAnimation_half_top.setDuration(300);
                    AlphaAnimation alphaAnimation_half_bottom = new AlphaAnimation(1, 0);
                    alphaAnimation_half_bottom.setDuration(100);

                    TranslateAnimation moveAnimation_half_top = null; // 页面上下移动
                    TranslateAnimation moveAnimation_half_bottom;
                    // The target starts offset by the height difference and settles in place,
                    // while the old view moves the opposite way. For example, with preHeight 500
                    // and nextHeight 700 (diff 200), the target moves from +200 to 0 and the old
                    // view moves from 0 to -200, fading out in 100 ms.
                    if (nextHeight > preHeight) {
                        // 向上移动
                        moveAnimation_half_top = new TranslateAnimation(0, 0, diff, 0);
                        moveAnimation_half_bottom = new TranslateAnimation(0, 0, 0, -diff);
                    } else {
                        moveAnimation_half_top = new TranslateAnimation(0, 0, -diff, 0);
                        moveAnimation_half_bottom = new TranslateAnimation(0, 0, 0, diff);
                    }

                    moveAnimation_half_top.setDuration(300);
                    moveAnimation_half_bottom.setDuration(300);

                    moveAnimation_half_top.setInterpolator(decelerateInterpolator_half);
                    moveAnimation_half_bottom.setInterpolator(decelerateInterpolator_half);

                    inAnimation = new AnimationSet(false);
                    ((AnimationSet) inAnimation).addAnimation(moveAnimation_half_top);
                    ((AnimationSet) inAnimation).addAnimation(alphaAnimation_half_top);
                    outAnimation = new AnimationSet(false);
                    ((AnimationSet) outAnimation).addAnimation(moveAnimation_half_bottom);
                    ((AnimationSet) outAnimation).addAnimation(alphaAnimation_half_bottom);

                    // 出场和入场的高度不一样
                    float fromHeight1 = getBackgroundViewHeight(preHeight, currentTplAnimSetting);
                    // Both backdrop heights are reduced by each template's padding, but the
                    // backdrop colour comes only from the current template.
                    float toHeight1 = getBackgroundViewHeight(nextHeight, targetTplAnimSetting);

                    backgroundViewAndAnimation = createBackgroundViewAndAnimation(fromHeight1, toHeight1,
                            getColorFromTplSetting(currentTplAnimSetting), 300);
                } else {
                    // No usable height even after layout, so there is no distance to animate: a
                    // plain 200 ms fade-in is used with no backdrop.
                    LogUtil.i("MspContainerAnimHelper","createAnimation","nextHeight is still 0");
                    inAnimation = new AlphaAnimation(0, 1.0f);
                    inAnimation.setDuration(200);
                    outAnimation = null;
                }

                break;
            case HALF_BACK_TO_FULL:
            case HALF_BACK_TO_NONE:
            case FULL_BACK_TO_HALF:
            case FULL_BACK_TO_NONE:

                // The revealed view stays fully opaque; this 200 ms alpha exists so that the
                // listener still gets start and end callbacks, while the leaving view slides down
                // one screen height over 250 ms.
                inAnimation = new AlphaAnimation(1.0F, 1.0F);
                inAnimation.setDuration(200);
                outAnimation = new  TranslateAnimation(0, 0, 0, instalLationHeight);
                outAnimation.setDuration(250);
                break;

            // 与弹窗相关的切换不做动画
            case DIALOG_BACK_TO_FULL:
            case DIALOG_BACK_TO_HALF:
            case HALF_GO_TO_DIALOG:
            case FULL_GO_TO_DIALOG:
                // A null in animation makes startAnimation2 fire both listener callbacks at once
                // with duration 0.
                inAnimation = null;
                outAnimation = null;
                break;

            default:
                // Reached only by NONE_GO_TO_HALF-style values not listed above; it mirrors the
                // exit case.
                inAnimation = new AlphaAnimation(1.0F, 1.0F);
                inAnimation.setDuration(200);
                outAnimation = new TranslateAnimation(0, 0, 0, instalLationHeight);
                outAnimation.setDuration(250);

                break;
        }

        if (mspContext instanceof MspContainerContext) {
            int switchInAnim = ((MspContainerContext) mspContext).forceInAnim();
            switch (switchInAnim) {
                // Any other value from forceInAnim removes the in animation only for first-view
                // openings, so a container showing its first view appears without motion unless 1,
                // 2 or 3 is returned.
                default:

                    if (animDetail == AnimDetail.NONE_GO_TO_FULL
                            || animDetail == AnimDetail.NONE_GO_TO_HALF) {
                        inAnimation = null;
                    }
                    break;
                // Values 1 to 3 replace the in animation for every detail with a 200 ms fade,
                // slide-up or right-in, including the dialog cases that otherwise have none.
                case 1:
                    inAnimation = new AlphaAnimation(0, 1.0f);
                    inAnimation.setDuration(200);
                    break;
                case 2:
                    inAnimation = new TranslateAnimation(0, 0, instalLationHeight, 0);
                    inAnimation.setDuration(200);
                    break;
                case 3:
                    inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.alipay_right_in);
                    inAnimation.setDuration(200);
                    break;
            }
        }

        MspAnimations animations = new MspAnimations();
        animations.inAnimation = inAnimation;
        animations.outAnimation = outAnimation;
        if (backgroundViewAndAnimation != null) {
            animations.backgroundView = backgroundViewAndAnimation.first;
            animations.backgroundAnimation = backgroundViewAndAnimation.second;
        }

        return animations;

    }

    /**
     * With no settings, the raw view height is used. For example, a 600 px view with padding 40
     * gives a 560 px backdrop.
     */
    private static float getBackgroundViewHeight(float height, TplAnimSetting tplAnimSetting) {

        if (tplAnimSetting == null) {
            return height;
        }

        LogUtil.d("MspContainerAnimHelper","getBackgroundViewHeight", "viewHeight:" + height
                        + " underGroundHeightPadding:" + tplAnimSetting.backgroundHeightPadding);

        return height - tplAnimSetting.backgroundHeightPadding;

    }

    private static int getColorFromTplSetting(TplAnimSetting tplAnimSetting) {

        // 没有配置颜色，默认白色
        if (tplAnimSetting == null) {
            return Color.WHITE;
        }

        int color = Color.WHITE;
        // An empty or unparsable colour string falls back to white; the parse error is logged and
        // not rethrown.
        if (!TextUtils.isEmpty(tplAnimSetting.backgroundColor)) {
            try {

                LogUtil.d("MspContainerAnimHelper","getColorFromTplSetting","underGroundColor:" + tplAnimSetting.backgroundColor);

                color = Color.parseColor(tplAnimSetting.backgroundColor);
            } catch (Exception ex) {
                LogUtil.printExceptionStackTrace("MspContainerAnimHelper","getColorFromTplSetting", ex);
            }
        }

        return color;
    }

    private Pair<View, Animation> createBackgroundViewAndAnimation(float preHeight, float nextHeight, int color, int duration) {

        LogUtil.i("MspContainerAnimHelper","createBackgroundViewAndAnimation","preHeight=" + preHeight + ", nextHeight=" + nextHeight);

        // The backdrop is a new plain View that belongs to this transition only;
        // startBackgroundAnimation attaches it and removes it at the end.
        View view = new View(context);

        // 过渡的背景需要为圆角和高度的变化

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(color);

        // 圆角大小
        float radius = UIUtil.getDp(this.context) * HALF_VIEW_TOP_RADIUS_DP; // dp
        // Radii come as x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // only the top corners are rounded.
        bgDrawable.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });

        view.setBackgroundDrawable(bgDrawable);
        // The view is sized to the larger height and pinned to the parent's bottom, so only a
        // vertical shift is needed to make its visible top match either height.
        RelativeLayout.LayoutParams backgroundViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, (int) Math.max(preHeight, nextHeight));
        backgroundViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Animation backgroundAnimation;

        float diff = Math.abs(nextHeight - preHeight);
        // A difference under 2 px is treated as no change: the alpha from 1 to 1 just holds the
        // backdrop in place for the duration.
        if (diff < 2.0f) {
            backgroundAnimation = new AlphaAnimation(1, 1.0f);
        } else {
            // Growing from 600 to 800 px: the 800 px view starts shifted 200 px down, so its top
            // lines up with the smaller height, and slides up to 0. Shrinking is the reverse, from
            // 0 to +diff.
            if (nextHeight > preHeight) {
                // 从小变大
                backgroundAnimation = new TranslateAnimation(0, 0, diff, 0);
            } else {
                // 从大变小
                backgroundAnimation = new TranslateAnimation(0, 0, 0, diff);
            }
        }

        view.setLayoutParams(backgroundViewParams);
        backgroundAnimation.setDuration(duration);
        backgroundAnimation.setInterpolator(new DecelerateInterpolator());

        return new Pair<>(view, backgroundAnimation);
    }

    private void startAnimation2(final AnimDetail animDetail, final View currentContentView, final View targetView, final Animation inAnimation,
            final Animation outAnimation, final IAnimListener listener) {

        // Only FULL_GO_TO_HALF hides the keyboard, using the current view's window token; this
        // detail always has a non-null current view.
        if (animDetail == AnimDetail.FULL_GO_TO_HALF) {
            UIUtil.hideKeyboard(currentContentView.getWindowToken(), this.context);
        }

        if (targetView != null) {
            if (inAnimation != null) {
                // Listener callbacks are tied to the in animation alone; the out animation and the
                // backdrop have no listener, so their end is not reported.
                inAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        LogUtil.i("MspContainerAnimHelper","startAnimation.onAnimationStart",
                                "inAnimation=" + inAnimation + " outAnimation=" + outAnimation);
                        if (listener != null) {
                            listener.onAnimationStart(animDetail, inAnimation.getDuration());
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LogUtil.i("MspContainerAnimHelper", "startAnimation.onAnimationEnd",
                                "inAnimation=" + inAnimation + " outAnimation=" + outAnimation);
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The listener's start duration is read from the in animation itself, so it
                // reports that animation's own duration.
                View viewForSet = resolveAnimView(targetView);
                viewForSet.startAnimation(inAnimation);

            }else {

                // With no in animation, the listener is called at once with duration 0.
                LogUtil.i("MspContainerAnimHelper","startAnimation", "inAnimation == null, direct callback");
                if (listener != null){
                    listener.onAnimationStart(animDetail, 0);
                    listener.onAnimationEnd();
                }
            }
        } else {
            LogUtil.i("MspContainerAnimHelper","startAnimation", "targetView == null, direct callback");
            if (listener != null) {
                listener.onAnimationStart(animDetail, 0);
                listener.onAnimationEnd();
            }
        }

        if (currentContentView != null) {
            if (outAnimation != null) {
                View visibleView = resolveAnimView(currentContentView);
                // clearAnimation cancels anything still running on the leaving view before its out
                // animation starts.
                visibleView.clearAnimation();
                visibleView.startAnimation(outAnimation);
            }
        }
    }

    private void startBackgroundAnimation(View currentView, final View backgroundView,
            final Animation backgroundAnimation) {
        if (backgroundView != null && backgroundAnimation != null) {
            // The backdrop is hosted by the current view's RelativeLayout parent; without one the
            // backdrop is dropped, and the content animations already started are not affected.
            final RelativeLayout parentView = findRelativeLayoutParent(currentView);
            if (parentView == null) {
                LogUtil.i("MspContainerAnimHelper","startBackgroundAnimation","parentView is null");
                return;
            }
            LogUtil.i("MspContainerAnimHelper","startBackgroundAnimation",
                    "backgroundView=" + backgroundView + ", backgroundAnimation=" + backgroundAnimation);
            // Index 0 puts the backdrop first in the child order, so it is drawn behind both
            // content views.
            parentView.addView(backgroundView, 0);
            backgroundAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing the view here keeps each transition from leaving its backdrop
                    // behind in the parent.
                    parentView.removeView(backgroundView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            backgroundView.startAnimation(backgroundAnimation);
        }
    }

    /**
     * animDirection 0 means going back, and any other value means going forward. The current
     * view's kind is checked in the order full screen, then zero height, then half, and the target
     * is checked the same way inside each branch; so a full-screen view of height 0 counts as
     * full.
     */
    private AnimDetail getAnimDetail(int animDirection, View currentContentView, View targetView) {
        // 0 表示回退
        boolean isBackAnim = (animDirection == 0);

        // 1. 0 到 有
        if (currentContentView == null) {
            if (targetView != null) {
                if (isBackAnim) {
                    // 最后一个页面退出动画
                    return null;
                }
                // A forward move with no current view depends only on the target's kind; a
                // zero-height target counts as half here.
                if (BraletroUtil.isFullScreen(targetView)){
                    return AnimDetail.NONE_GO_TO_FULL;
                }else {
                    return AnimDetail.NONE_GO_TO_HALF;
                }
            }

            return null;
        }

        // 2. 有 到 0
        if (targetView == null) {

            // Only a back move from a single remaining view is animated as an exit.
            if (isBackAnim) {
                if (BraletroUtil.isFullScreen(currentContentView)) {
                    return AnimDetail.FULL_BACK_TO_NONE;
                } else {
                    // 半屏退出
                    return AnimDetail.HALF_BACK_TO_NONE;
                }
            }

            // go 到 0，不做处理
            return null;
        }

        // 3. 有 到 有
        // 3.1 current 是全屏
        if (BraletroUtil.isFullScreen(currentContentView)) {
            // 3.1.1 目标是全屏
            if (BraletroUtil.isFullScreen(targetView)) {
                if (isBackAnim) {
                    return AnimDetail.FULL_BACK_TO_FULL;
                } else {
                    return AnimDetail.FULL_GO_TO_FULL;
                }
            }

            // 3.1.2 目标是软视图
            else if (isZeroHeightView(targetView)) {
                // isZeroHeightView is true only when the height fix flag is on, so with that flag
                // off, zero-height views fall into the half-screen branches.
                if (isBackAnim) {
                    return AnimDetail.FULL_BACK_TO_HALF;
                } else {
                    return AnimDetail.FULL_GO_TO_DIALOG;
                }
            }

            // 3.1.3 目标是半屏
            else {
                if (isBackAnim) {
                    return AnimDetail.FULL_BACK_TO_HALF;
                } else {
                    return AnimDetail.FULL_GO_TO_HALF;
                }
            }

        }

        // 3.2 current页面是软视图, 打开的弹窗
        else if (isZeroHeightView(currentContentView)) {

            // 3.2.1 目标是全屏
            if (BraletroUtil.isFullScreen(targetView)) {

                if (isBackAnim) {
                    return AnimDetail.DIALOG_BACK_TO_FULL;
                } else {
                    // A forward move from a zero-height view to a full one reuses HALF_GO_TO_FULL,
                    // so it gets the same fade and backdrop as a half view, computed from the
                    // current view's height of 0.
                    return AnimDetail.HALF_GO_TO_FULL;
                }
            }

            // 3.2.2 目标是软视图
            else if (isZeroHeightView(targetView)) {

                if (isBackAnim) {
                    return AnimDetail.HALF_BACK_TO_HALF;
                } else {
                    return AnimDetail.HALF_GO_TO_DIALOG;
                }
            }

            // 3.2.3 目标是半屏
            else {

                if (isBackAnim) {
                    return AnimDetail.DIALOG_BACK_TO_HALF;
                } else {
                    return AnimDetail.HALF_GO_TO_HALF;
                }

            }

        }

        // 3.3 current 是半屏
        else {
            // 3.3.1 目标是全屏
            if (BraletroUtil.isFullScreen(targetView)) {
                if (isBackAnim) {
                    return AnimDetail.HALF_BACK_TO_FULL;
                }else {
                    return AnimDetail.HALF_GO_TO_FULL;
                }
            }

            // 3.3.2 目标是软视图
            else if (isZeroHeightView(targetView)) {

                // 半屏到软视图的退出动画
                if (isBackAnim) {
                    return AnimDetail.HALF_BACK_TO_HALF;
                }
                // 半屏到软视图的进入动画
                else {
                    return AnimDetail.HALF_GO_TO_DIALOG;
                }

            }

            // 3.3.3 目标是半屏
            else {
                if (isBackAnim) {
                    return AnimDetail.HALF_BACK_TO_HALF;
                } else {
                    return AnimDetail.HALF_GO_TO_HALF;
                }
            }

        }
    }

    /**
     * Flag-gated: with fixHeight0NoAnimationEndCallback false this returns false for every view,
     * however tall.
     */
    private boolean isZeroHeightView(View currentContentView) {
        return currentContentView != null && currentContentView.getHeight() == 0 && this.fixHeight0NoAnimationEndCallback;
    }

    /**
     * Returns the value read at construction, so callers see the flag this helper was built with.
     */
    public boolean isUseNewAnimLogic() {
        return useNewAnimLogic;
    }
}
