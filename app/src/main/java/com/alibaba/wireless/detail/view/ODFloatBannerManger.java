/*
 * Builds and animates a floating banner that is inserted beside a target view in that view's
 * parent. A caller opens it with expandBanner or expandBannerWithText (V1, one hint line sliding
 * in) or with setHintfloatV2 (V2, a scaling card whose switcher cycles through a list and then
 * collapses). Each expand wraps the inflated host in a fresh rounded container, and closeBanner or
 * rotateCloseImage(true) later detach it. Both compare the container they captured with the
 * current bannerContainer, so a late callback from an old banner cannot remove a newer one.
 * hasOpenBanner and overExpandTime pair repeated expand calls with close calls.
 */
package com.alibaba.wireless.detail.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.FloatHintTextList;
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout;
import com.alibaba.wireless.detail_dx.util.ODViewUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class ODFloatBannerManger {
    private Context context;
    /**
     * Scale for closeBanner's slide: the animator runs 0..MAX_PROGRESS and the offset is hostWidth
     * * progress / MAX_PROGRESS.
     */
    private final int MAX_PROGRESS = 100;

    // 边框的圆角大小
    private final int radius = 19;
    // 边框到屏幕边框的距离
    private final int bannerMargin = 17;
    /**
     * True from expandBanner until closeBanner or rotateCloseImage(true) clears it; while true,
     * further expandBanner calls only bump overExpandTime.
     */
    public boolean hasOpenBanner = false;
    /**
     * Counts expandBanner calls made while a banner was already open, and closeBanner spends one
     * count per call before it really closes. Example: expand, expand, close leaves the banner
     * open with the count back at 0, and the next close starts the slide-out.
     */
    private int overExpandTime = 0;
    /**
     * Remembered from the last expand so closeBanner slides the host out toward the same side
     * (positive x when true, negative when false).
     */
    private boolean directionFromRight = true;

    // 容器
    private ConstraintLayout mHost;
    // 边框
    private RoundFrameLayout frame;
    // 内部边框
    private RoundFrameLayout innerFrame;
    // 背景
    private ImageView bannerBackground;

    // 播放文案
    private TextView hintView;
    // 卡片所在容器,外部容器
    private RoundFrameLayout bannerContainer;
    // 卡片阴影
    private ImageView shadow;
    // 卡片所在边框布局
    private ConstraintLayout conRoot;
    // 卡片收缩或者展开中展动画的容器
    private View currentContainer;

    // 背景图
    private final String bannerBackgroundUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01GNLTMv1I2TdMquEeO_!!6000000000835-0-tps-424-76.jpg";
    // 阴影
    private final String containerShadow = "https://gw.alicdn.com/imgextra/i4/O1CN01Z04NYM1rUQM0bxeqV_!!6000000005634-2-tps-480-148.png";
    // 按钮图片
    private final String closeImgUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01ihxmgk1Y6AhGia7f7_!!6000000003009-2-tps-96-96.png";


    // 悬浮文案控件
    private LinearLayout textContainer;
    private ConstraintLayout centerArea;
    private ImageView closeAifloat;
    private AiFloatTextSwitcher hintTextSwitcher;
    // 底部文案列表
    private List<FloatHintTextList> hintList;

    private String hintTextStrV1;
    private View iconArrowRight;


    /**
     * Inflates the layout at once, so every view field is set after construction; nothing is
     * attached to the screen until an expand runs.
     */
    public ODFloatBannerManger(Context context){
        this.context = context;
        initView();
    }

    private String  bannerBgImgV2 = "https://gw.alicdn.com/imgextra/i2/O1CN011wnbxy1F9rBYB9K8q_!!6000000000445-49-tps-1216-176.webp";

    /**
     * Looks up the child views, applies the default corner radius to both frames and binds the V1
     * background image; setHintfloatV2 later overrides the radius, sizes and background.
     */
    private void initView(){
        mHost = (ConstraintLayout)LayoutInflater.from(context).inflate(R.layout.od_float_banner, null);
        hintView = mHost.findViewById(R.id.hint_text);
        conRoot = mHost.findViewById(R.id.cons_root);
        frame = mHost.findViewById(R.id.round_frameLayout);
        frame.setRadius(radius);
        innerFrame  = mHost.findViewById(R.id.inner_frameLayout);
        innerFrame.setRadius(radius);
        shadow = mHost.findViewById(R.id.shadow);
        bannerBackground = mHost.findViewById(R.id.banner_back_image);
        ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);
        imageService.bindImage(bannerBackground, bannerBackgroundUrl);


        centerArea = mHost.findViewById(R.id.center_area);
        textContainer = mHost.findViewById(R.id.text_container);
        closeAifloat = mHost.findViewById(R.id.close_ai_float);
        hintTextSwitcher = mHost.findViewById(R.id.hint_text_switcher);
        iconArrowRight = mHost.findViewById(R.id.icon_arrow_right);
        // Owned list, refilled in setHintfloatV2; the switcher click handler and closeAiTextfloat
        // index into it with positions reported by the switcher.
        hintList = new ArrayList<FloatHintTextList>();
    }

    public View getView() {
        return mHost;
    }

    /**
     * Only the first call while closed does work. The layout is built in a runnable posted to
     * Handler_, which reads HintfloatV2 when it runs, so setHintfloatV2 sets that flag before
     * calling here.
     */
    public void expandBanner(View targetView, boolean directionFromRight){
        if(hasOpenBanner){
            overExpandTime ++;
            return;
        }
        hasOpenBanner = true;
        this.directionFromRight = directionFromRight;
        Handler_.getInstance().post(()-> {
            if(HintfloatV2){
                expandFromDirectionV2(targetView, directionFromRight);
            }else {
                expandFromDirectionV1(targetView, directionFromRight);
            }
        });
    }

    /**
     * Chooses the V2 expand path; set only by setHintfloatV2 and never reset in this class.
     */
    private boolean HintfloatV2 = false;
    /**
     * Called after rotateCloseImage(true) has detached the banner.
     */
    interface OnShowAiIconListener {
        void onShowAiIcon();
    }

    private OnShowAiIconListener aiIconListener;


    /**
     * Switches the shared views into the V2 look (switcher and close icon visible, 44dp center
     * area, 42dp frame, radius 21), copies hintList, then opens the banner from the right. The
     * switcher listeners are set in this same call, so they are in place before the expand
     * animation ends and starts the scroll.
     */
    public void setHintfloatV2(View targetView, List<FloatHintTextList> hintList, OnShowAiIconListener aiIconListener) {
        HintfloatV2 = true;
        this.aiIconListener = aiIconListener;
        hintView.setVisibility(View.GONE);
        closeAifloat.setVisibility(View.VISIBLE);
        hintTextSwitcher.setVisibility(View.VISIBLE);
        centerArea.getLayoutParams().height = DisplayUtil.dipToPixel(44);
        ((ViewGroup.MarginLayoutParams)centerArea.getLayoutParams()).rightMargin = DisplayUtil.dipToPixel(3);
        centerArea.setLayoutParams(centerArea.getLayoutParams());
        frame.getLayoutParams().height = DisplayUtil.dipToPixel(42);
        innerFrame.setRadius(21);
        frame.setRadius(21);
        int padding = DisplayUtil.dipToPixel(15);
        conRoot.setPadding(0, 0, padding, 0);
        ((ImageService)ServiceManager.get(ImageService.class)).bindImage(bannerBackground, bannerBgImgV2);
        // Holds the caller's items in this class's own list, so later changes to the caller's list
        // do not alter what the switcher indexes; a null argument would throw here.
        this.hintList.clear();
        this.hintList.addAll(hintList);

        expandBanner(targetView, true);

        hintTextSwitcher.setAIHintTextChangeListener(new AiFloatTextSwitcher.OnAIHintTextListener() {
            @Override
            public void onAIHintText(String textStr,Integer postion) {
                // Records the shown position for closeAiTextfloat's close tracking, then resizes
                // the bar to fit the new text.
                clickPosition = postion;
                expandTextAnimator(textStr, postion);
            }
        });

        hintTextSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = hintTextSwitcher.getCurrentPosition();
                // -1 means the switcher has no current item; otherwise the position indexes
                // hintList, the same list the switcher was given through setDataList.
                if(currentPosition != -1){
                    FloatHintTextList hintTextObj = ODFloatBannerManger.this.hintList.get(currentPosition);
                    // Items without a link do nothing on tap; tracking is sent only when trackInfo
                    // is present, and navigation follows it.
                    if(!TextUtils.isEmpty(hintTextObj.getLinkUrl())){
                        TrackInfoDo trackInfoDo = hintTextObj.getTrackInfo();
                        if(trackInfoDo != null){
                            ClickHelper.clickComponent("od_ai_entry_click",trackInfoDo);
                        }
                        Nav.from(context).to(Uri.parse(hintTextObj.getLinkUrl()));
                    }
                }
            }
        });

    }

    /**
     * Last position reported by the switcher; it starts at 0, and closeAiTextfloat checks it
     * against hintList bounds before use.
     */
    private int clickPosition;

    /**
     * Stops cycling, collapses the card through rotateCloseImage(true) and logs a close event for
     * the last shown item; any exception is printed instead of propagating.
     */
    public void closeAiTextfloat(){
        try{
            hintTextSwitcher.stopScroll();
            rotateCloseImage(true);
            if(hintList.size()>0){
                if(clickPosition>=0 && clickPosition<hintList.size()){
                    FloatHintTextList floatHintTextList = hintList.get(clickPosition);
                    TrackInfoDo trackInfoDo = floatHintTextList.getTrackInfo();
                    if(trackInfoDo != null){
                        ClickHelper.clickComponent("od_ai_entry_click_close",trackInfoDo);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * V1 entry point: the text is set before expanding so it is in place when the slide-in starts.
     */
    public void expandBannerWithText(View targetView, boolean directionFromRight, String hintText){
        this.hintTextStrV1 = hintText;
        hintView.setText(hintText);
        expandBanner(targetView, directionFromRight);
    }

    /**
     * Only the V1 hint text view gets this listener; the V2 switcher has its own click handler set
     * in setHintfloatV2.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        hintView.setOnClickListener(clickListener);
    }

    /**
     * V2 layout: detaches the host from any earlier container, wraps it in a new container with
     * radius 21 and inserts it into targetView's parent, then scales and fades it in.
     */
    private void expandFromDirectionV2(View targetView, boolean directionFromRight) {
        ODViewUtil.removeFromParent(mHost);
        ViewGroup parent = (ViewGroup)targetView.getParent();
        int yPosition = (int)targetView.getY();
        this.bannerContainer = new RoundFrameLayout(context);
        bannerContainer.setRadius(21);
        currentContainer = bannerContainer;

        // 默认插在最后一个子View的位置，若存在ODFloatView则插在它的位置
        int specificChildIndex = parent.getChildCount() - 1;

        // Adding at an existing index places the banner before that child, so it is drawn beneath
        // the first ODFloatView, or beneath the last child when none is found.
        for(int i = 0; i < parent.getChildCount(); ++i) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ODFloatView) {
                specificChildIndex = i;
                break;
            }
        }
        int leftMarginScreen;
        int bottomMarginFinal;
        FrameLayout.LayoutParams frameLayoutParams;

        // 从右侧展开
        if (directionFromRight) {
            // 容器宽度为wrap_content，不需要右边距
            leftMarginScreen = DisplayUtil.dipToPixel(0F);
            // 卡片的顶部位置
            bottomMarginFinal = yPosition - DisplayUtil.dipToPixel(bannerMargin ) + DisplayUtil.dipToPixel(12) ;
            // bottomMarginFinal is targetView's y minus 17dp plus 12dp, i.e. 5dp above it; at
            // density 2 with y = 800 that is 800 - 34 + 24 = 790px. The container is 84dp tall and
            // pinned to the parent's top and right.
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, DisplayUtil.dipToPixel(84));
                // 对齐父布局右上角
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeLayoutParams.setMargins(0, bottomMarginFinal, leftMarginScreen, 0);
                bannerContainer.setLayoutParams(relativeLayoutParams);
            } else if (parent instanceof FrameLayout) {
                frameLayoutParams = new FrameLayout.LayoutParams(-2, DisplayUtil.dipToPixel(84));
                frameLayoutParams.gravity = 53;
                frameLayoutParams.setMargins(0, bottomMarginFinal, leftMarginScreen, 0);
                bannerContainer.setLayoutParams(frameLayoutParams);
            } else {
                // Only RelativeLayout and FrameLayout parents are handled; for any other parent
                // the method returns before the container is attached.
                return;
            }
        }

        // Only the right-side branch sets layout params; when directionFromRight is false the
        // container is added with the parent's default params.
        parent.addView(bannerContainer, specificChildIndex);

        bannerContainer.addView(mHost);
        // The arrow stays hidden until expandTextAnimator shows the first hint text.
        iconArrowRight.setVisibility(View.GONE);
        mHost.setVisibility(View.VISIBLE);
        ValueAnimator va = ValueAnimator.ofFloat(1.0F, 0.0F);

        va.setDuration(10L);
        va.start();
        // Scales from 0.2 to full size and fades in over 600ms, all three at once.
        ObjectAnimator moveRight = ObjectAnimator.ofFloat(mHost, "scaleX", 0.2F, 1.0F);
        ObjectAnimator moveTop = ObjectAnimator.ofFloat(mHost, "scaleY", 0.2F, 1.0F);
        ObjectAnimator moveAlpha = ObjectAnimator.ofFloat(mHost, "alpha", 0.0F, 1.0F);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{moveRight, moveTop, moveAlpha});
        set.setDuration(600L);
        set.start();

        // Rotates the close icon 180 degrees without tearing anything down.
        rotateCloseImage(false);
        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // Scrolling starts only once the card is fully grown; each position change comes
                // back through onAIHintText to expandTextAnimator.
                hintTextSwitcher.setDataList(hintList);
                hintTextSwitcher.startScroll(3000);

            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * V1 layout: the same detach, wrap and insert steps as V2, but a 74dp container placed against
     * targetView's horizontal center, with the host sliding in 100px from the right.
     */
    private void expandFromDirectionV1(View targetView, boolean directionFromRight) {
        ODViewUtil.removeFromParent(mHost);
        ViewGroup parent = (ViewGroup)targetView.getParent();

        // targetView在父布局中的水平中心坐标
        int centerXPosition = (int)targetView.getX() + targetView.getWidth() / 2;
        // centerXPosition is in parent coordinates but is subtracted from the screen width below,
        // so the margin lines up with the target when the parent starts at the screen's left edge.
        int yPosition = (int)targetView.getY();

        this.bannerContainer = new RoundFrameLayout(context);
        bannerContainer.setRadius(this.radius);
        currentContainer = bannerContainer;

        // Same insertion rule as V2: before the first ODFloatView, otherwise before the last
        // child.
        int mIndex = parent.getChildCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ODFloatView) {
                mIndex = i;
                break;
            }
        }
        int leftMargin;
        int bottomMargin;
        // 从右侧展开
        if (directionFromRight) {
            // targetView中心到屏幕右边缘的距离
            leftMargin = DisplayUtil.getScreenWidth() - centerXPosition;
            // 卡片顶部位置，相对targetView向上偏移
            bottomMargin = yPosition - DisplayUtil.dipToPixel(bannerMargin ) - DisplayUtil.dipToPixel(5);
            // Right margin is screenWidth - centerX - 9.5dp, and top margin is y - 22dp. Example
            // at density 2: screen 1080, target x 960 and width 96 give center 1008 and right
            // margin 1080 - 1008 - 19 = 53px; y 800 gives 800 - 34 - 10 = 756px.
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, DisplayUtil.dipToPixel(74));
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeLayoutParams.setMargins(0, bottomMargin, leftMargin - DisplayUtil.dipToPixel(9.5F), 0);
                bannerContainer.setLayoutParams(relativeLayoutParams);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, DisplayUtil.dipToPixel(74));
                params.gravity = 53;
                params.setMargins(0, bottomMargin, leftMargin - DisplayUtil.dipToPixel(9.5F), 0);
                bannerContainer.setLayoutParams(params);
            } else {
                return;
            }
        }

        parent.addView(bannerContainer, mIndex);
        bannerContainer.addView(mHost);
        // Kept invisible until the animator starts, so it never shows at its resting place before
        // the slide begins.
        mHost.setVisibility(View.INVISIBLE);

        ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);
        imageService.bindImage(shadow, containerShadow);

        AnimatorSet set = new AnimatorSet();
        // Only the translation changes (100px to 0 over 200ms, decelerating); both scale animators
        // run from 1 to 1.
        set.playTogether(ObjectAnimator.ofFloat(mHost, View.TRANSLATION_X,
                        new float[]{100.0F, 0.0F}),
                ObjectAnimator.ofFloat(mHost, View.SCALE_X, 1f, 1f),
                ObjectAnimator.ofFloat(mHost, View.SCALE_Y, 1f, 1f));

        set.setDuration(200L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mHost.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        set.start();

    }

    // banner收起动画

    public void closeBanner() {
        // Closes only when no extra expand is pending; each surplus expandBanner call absorbs one
        // closeBanner call here.
        if(overExpandTime>0){
            overExpandTime --;
            return;
        }
        // Nothing happens if no banner was opened or the host Activity is finishing or destroyed,
        // so no animation is started for a dead window.
        if (currentContainer != null && mHost != null && hasOpenBanner) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            // Cleared before the animation so a new expandBanner can start right away;
            // closingContainer pins the container this close belongs to.
            hasOpenBanner = false;
            final RoundFrameLayout closingContainer = bannerContainer;
            Handler_.getInstance().post(() -> {
                    ValueAnimator animator = ValueAnimator.ofInt(0, MAX_PROGRESS).setDuration(500);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // A newer expand has replaced bannerContainer: stop this slide and
                            // remove only the old container, leaving the new banner alone.
                            if (bannerContainer != closingContainer) {
                                animation.cancel();
                                ODViewUtil.removeFromParent(closingContainer);
                                return;
                            }
                            int hostWidth = mHost.getWidth();
                            // Frames are skipped until the host has been measured, since a zero
                            // width would give no movement.
                            if (hostWidth == 0) {
                                return;
                            }
                            mHost.setVisibility(View.VISIBLE);
                            // The offset grows linearly with progress; a 600px host at progress 50
                            // moves to x = 300, or -300 when it opened from the left.
                            int distance = hostWidth * (int) animation.getAnimatedValue() / MAX_PROGRESS;
                            mHost.setX(directionFromRight ? distance : -distance);
                            // Teardown happens on the frame that reaches MAX_PROGRESS, which ofInt
                            // delivers as its final value.
                            if ((int) animation.getAnimatedValue() == MAX_PROGRESS) {
                                ODViewUtil.removeFromParent(mHost);
                                ODViewUtil.removeFromParent(bannerContainer);
                            }
                        }
                    });
                    animator.start();
            });
        }
    }

    // 文案切换时，底部栏的伸缩动画
    private void expandTextAnimator(String textStr, int postion){

        // Resizes the V2 switcher to the new text over 300ms, reveals it with the arrow, fades in
        // the shadow for the first item and schedules the collapse after the last item.
        ViewGroup.LayoutParams layoutParams = hintTextSwitcher.getLayoutParams();

        int fromWidth = layoutParams.width;
        // The target width is 12dp plus getTextWidth's measurement, which dipToPixel scales as if
        // it were dp; the start width is whatever the layout params currently hold.
        int toWidget = DisplayUtil.dipToPixel(12) +
                DisplayUtil.dipToPixel(getTextWidth(textStr));

        ValueAnimator animator = ValueAnimator.ofInt(fromWidth, toWidget).setDuration(300);
        // Hidden here and shown again from onAnimationStart below.
        hintTextSwitcher.setVisibility(View.INVISIBLE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.width = (Integer) animation.getAnimatedValue();
                hintTextSwitcher.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // For the first item, the margins of the center area (left 5dp) and arrow (right
                // 6dp) are set 10ms after the start, before the text appears; later items only
                // show the views and text.
                if(postion==0){
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)centerArea.getLayoutParams();
                            layoutParams.leftMargin = DisplayUtil.dipToPixel(5);
                            centerArea.setLayoutParams(layoutParams);

                            ViewGroup.MarginLayoutParams iconArrowLayoutParams = (ViewGroup.MarginLayoutParams)iconArrowRight.getLayoutParams();
                            iconArrowLayoutParams.rightMargin = DisplayUtil.dipToPixel(6);
                            iconArrowRight.setLayoutParams(iconArrowLayoutParams);


                            iconArrowRight.setVisibility(View.VISIBLE);
                            hintTextSwitcher.setVisibility(View.VISIBLE);
                            // 设置文案
                            hintTextSwitcher.setTextStr(textStr);
                        }
                    }, 10);
                }else {
                    iconArrowRight.setVisibility(View.VISIBLE);
                    hintTextSwitcher.setVisibility(View.VISIBLE);
                    // 设置文案
                    hintTextSwitcher.setTextStr(textStr);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

        // Only the first item swaps in the shadow drawable and fades it from 0 to 1 over 150ms;
        // rotateCloseImage(true) hides it again.
        if(postion==0){
            shadow.setImageDrawable(context.getResources().getDrawable(R.drawable.float_background_dow));
            ValueAnimator scaleShadowLeftAnimator = ValueAnimator.ofFloat(1.0F, 0f);
            scaleShadowLeftAnimator.setDuration(5L);
            scaleShadowLeftAnimator.start();
            ObjectAnimator showShadowAnimator = ObjectAnimator.ofFloat(shadow, "alpha", 0.0F, 1.0F);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(showShadowAnimator);
            set.setDuration(150L);
            set.start();
        }

        // 已展示到最后一条文案，切换到收起状态
        if(hintList != null && hintList.size()>0){
            // After the last item (position 2 of a 3-item list) cycling stops and the card
            // collapses 3 seconds later.
            if(postion == hintList.size()-1){
                hintTextSwitcher.stopScroll();
                // 到达底部文案后，停留3s收起动画
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateCloseImage(true);
                    }
                }, 3000);
            }
        }
    }

    // 旋转关闭按钮，收起时同时清除控件
    private void rotateCloseImage(boolean isCloseRootView) {
        // true collapses and tears down, false only spins the icon; the icon turns -180 or 180
        // degrees about its center over 500ms.
        float toDegrees = 180f;
        if (isCloseRootView) {
            toDegrees = -180f;

            shadow.setVisibility(View.GONE);
            // Marks the banner closed at once, so a later expandBanner builds a fresh banner.
            hasOpenBanner = false;
            ValueAnimator scaleShadowLeftAnimator = ValueAnimator.ofFloat(1.0F, 0f);
            scaleShadowLeftAnimator.setDuration(500L);
            scaleShadowLeftAnimator.start();


            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)centerArea.getLayoutParams();
            layoutParams.leftMargin = DisplayUtil.dipToPixel(0);
            centerArea.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams mHostlayoutParams = mHost.getLayoutParams();
            // The host shrinks from its current width to 70dp over 500ms; the width animation
            // stops early if a newer banner has replaced closingContainer.
            int fromWidth = mHost.getWidth();
            int toWidth = DisplayUtil.dipToPixel(70);
            final RoundFrameLayout closingContainer = bannerContainer;
            ValueAnimator hostAnim = ValueAnimator.ofInt(fromWidth, toWidth).setDuration(500);
            hostAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (bannerContainer != closingContainer) {
                        animation.cancel();
                        return;
                    }
                    mHostlayoutParams.width = (int)animation.getAnimatedValue();
                    mHost.setLayoutParams(mHostlayoutParams);
                }
            });
            hostAnim.start();

            // Runs as the 500ms shrink ends: removes the host and its container, then calls
            // onShowAiIcon; a stale run removes only its own container.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bannerContainer != closingContainer) {
                        ODViewUtil.removeFromParent(closingContainer);
                        return;
                    }
                    ODViewUtil.removeFromParent(mHost);
                    ODViewUtil.removeFromParent(bannerContainer);
                    if(aiIconListener != null){
                        aiIconListener.onShowAiIcon();
                    }
                }
            }, 500);
        }

        RotateAnimation rotateAnimation = new RotateAnimation(0, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        closeAifloat.startAnimation(rotateAnimation);
    }

    /**
     * Measures with a fresh Paint at text size 14 pixels and the default typeface, truncating to
     * int; an empty string gives 0.
     */
    private int getTextWidth(String textStr) {
        Paint paint = new Paint();
        paint.setTextSize(14f);
        return (int)paint.measureText(textStr);
    }
}
