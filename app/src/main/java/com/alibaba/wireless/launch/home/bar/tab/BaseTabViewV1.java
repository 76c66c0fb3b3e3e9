/*
 * Renders one bottom-bar tab by inflating a layout with an icon, a title, a badge frame and a tip
 * bubble, then filling them from a HomeBarTabEntity. The selection state decides which icon URL
 * pair is loaded, and a non-empty Lottie URL is used in place of a plain image URL. The first time
 * the tab is drawn unselected, a dynamic icon is shown once if the entity has one. Showing the
 * dynamic icon, a badge or a tip sends an exposure log and a network log keyed by tab type. Once
 * onShow registers the view on the EventBus, a refresh event arms a pop-in animation, and a splash
 * event can replace the badge with a one-shot Lottie animation.
 */
package com.alibaba.wireless.launch.home.bar.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.home.bar.HomeBarNetUtil;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.launch.home.bar.BarAnimationHelper;
import com.alibaba.wireless.launch.home.bar.ITabClickListener;
import com.alibaba.wireless.launch.home.bar.databean.HomeBarTabEntity;
import com.alibaba.wireless.splash.SplashResultEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.view.HomeBarRedDot;
import com.taobao.phenix.intf.event.IPhenixListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import refresh.HomeTabRefreshEvent;
import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

public class BaseTabViewV1 extends BaseAlibabaTabView {

    /**
     * Static hook checked at the top of each non-constructor method: when InstrumentAPI.support
     * reports that it handles the method's key, the call is handed to it with the receiver and
     * arguments, and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Main icon view; init sizes it, and every icon load and the pop-in animation target it.
     */
    protected SafeLottieView lottieAnimationView;

    /**
     * Badge view, created lazily by setBadge or by the splash event; it stays null until one of
     * them runs, so it is null-checked before use.
     */
    protected SafeLottieView bageView;

    private GestureDetector mGestureDetector;

    private ITabClickListener mTabClickListener;
    /**
     * Set when unSelectMode shows the dynamic icon; the next selectMode reads it to log a
     * dynamic-icon click instead of a default-icon click, then clears it.
     */
    private boolean isDynamicLottie = false;

    /**
     * Holds the badge and the red dot; it is assigned by init, so setBadge and initRedDot need the
     * layout to be inflated first.
     */
    protected FrameLayout frameLayout;

    /**
     * Created only by initRedDot.
     */
    protected HomeBarRedDot redDot;

    private TextView textView;

    protected final ContainerCacheFacade mCache = new ContainerCacheFacade("HOME_PAGE_TAB_BAR");
    //记录first show 一次性的事件
    private boolean clickOnce = true;
    //索引
    private int index;

    protected boolean reverse = true;

    /**
     * Armed by a HomeTabRefreshEvent and cleared by the public init; the next reverse-type Lottie
     * load consumes it, playing the pop-in animation once and clearing it.
     */
    private boolean isOutClicked;

    /**
     * Rebinds the view: it clears the pending pop-in flag, stores the entity, selection and index,
     * then inflates and fills the layout. clickOnce is not reset here, so a dynamic icon this
     * instance has already shown is not shown again.
     */
    @Override
    public void init(HomeBarTabEntity entity, boolean isSelect, int index, boolean isFirst, boolean isFromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, entity, isSelect, index, isFirst, isFromCache});
            return;
        }
        isOutClicked = false;
        this.entity = entity;
        this.select = isSelect;
        this.index = index;
        init(isFirst, isFromCache);
    }

    /**
     * Current selection state; loadLottieForUrl also reads it to choose between the selected and
     * normal Lottie types, so it must be set before any icon load.
     */
    private boolean select;

    @Override
    public boolean isSelect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{this})).booleanValue();
        }
        return select;
    }

    /**
     * Stores the state and reloads the icon right away; there is no change check, so setting the
     * same state again reloads the icon and logs another click.
     */
    @Override
    public void setSelect(boolean isSelect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, isSelect});
            return;
        }
        this.select = isSelect;
        changeSelect();
    }

    private void changeSelect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if(select) {
            selectMode();
        } else {
            unSelectMode();
        }
    }

    /**
     * Loads the selected icon pair and hides any badge, then logs a click named after the icon the
     * tab showed before it was selected.
     */
    public void selectMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        loadTabImage(entity.getSelectedLottieUrl(), entity.getSelectedImageUrl(), false);
        if (bageView != null) {
            bageView.setVisibility(GONE);
        }
        if (isDynamicLottie) {
            isDynamicLottie = false;
            UTLog.pageButtonClick("tabBarDynamicIcon_"+entity.getTabType());
        } else {
            UTLog.pageButtonClick("tabBarDefaultIcon_"+entity.getTabType());
        }
    }

    /**
     * The dynamic pair is used only while clickOnce is still true and the entity has a dynamic
     * Lottie or image URL; clickOnce is then cleared for good. Example: a tab bound unselected
     * with a dynamic URL shows the dynamic icon, is selected, and on its next unselect shows its
     * normal icon.
     */
    private void unSelectMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (clickOnce && (!TextUtils.isEmpty(entity.getDynamicLottieUrl())
                || !TextUtils.isEmpty(entity.getDynamicImageUrl())
        )) {
            isDynamicLottie = true;
            clickOnce = false;
            loadTabImage(entity.getDynamicLottieUrl(), entity.getDynamicImageUrl(), true);
            // Only the dynamic path sends an exposure and a dynamicIcon network log; the normal
            // path sends neither.
            UTLog.viewExpose("tabBarDynamicIcon_" + entity.getTabType());
            requestMtopLog(entity.getTabType(), "dynamicIcon");
        } else {
            loadTabImage(entity.getNormalLottieUrl(), entity.getNormalImageUrl(), false);
        }
    }

    /**
     * Only arms the flag; the animation itself runs on the next reverse-type Lottie load.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeTabRefreshEvent eventData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, eventData});
            return;
        }
        isOutClicked = true;
    }

    /**
     * A null or empty Lottie URL falls through to the plain image loader, which receives isDynamic
     * and the tab name; the Lottie path does not use isDynamic.
     */
    private void loadTabImage(String lottieUrl, String webImageUrl, boolean isDynamic) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, lottieUrl, webImageUrl, isDynamic});
            return;
        }
        if (!TextUtils.isEmpty(lottieUrl)) {
            loadLottieForUrl(lottieUrl);
        } else {
            BarAnimationHelper.getInstance().loadBarImage(lottieAnimationView, webImageUrl, isDynamic, getName());
        }
    }

    /**
     * The entity's Lottie type for the current state picks the loader: "reverse" goes to
     * scheduleImageLoad with 0 and false and may trigger the pop-in, and any other value goes to
     * showImage with the entity's local type for that state.
     */
    private void loadLottieForUrl(String lottieUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, lottieUrl});
            return;
        }
        String type = select ? entity.getSelectedLottieType() : entity.getNormalLottieType();
        if ("reverse".equals(type)) {
            BarAnimationHelper.getInstance().scheduleImageLoad(lottieAnimationView, lottieUrl, 0, false,getName());
            // Plays at most once per refresh event, then disarms.
            if(isOutClicked){
                homepageBarAnimation();
                isOutClicked = false;
            }
        } else {
            int localType = select ? entity.getLocalSelectedLottieType() : entity.getLocalNormalLottieType();
            BarAnimationHelper.getInstance().showImage(lottieAnimationView, lottieUrl, localType,getName());
        }
    }

    /**
     * 加载布局并设置图标、角标和气泡
     */
    public void init(boolean isFirst, boolean isFromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isFirst, isFromCache});
            return;
        }
        // Without an entity, nothing is logged, inflated or filled.
        if (null == entity) {
            return;
        }
        // Exposure is logged only on a first init; the args map holds isCache=true for
        // cache-sourced data and is empty otherwise.
        if (isFirst) {
            HashMap<String, String> args = new HashMap<String, String>(1);
            if (isFromCache) {
                args.put("isCache", String.valueOf(true));
            }
            UTLog.viewExpose("tabBarDefaultIcon_" + entity.getTabType(), args);
        }
        // With clipping off, children such as the badge and the tip bubble can draw outside the
        // tab's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.new_home_bar_recycle, this);
        lottieAnimationView = (SafeLottieView) findViewById(R.id.new_homebar_tab_img_0);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        // The icon is 60dp square for big-icon tabs and 49dp square otherwise.
        imageParams.width = DensityUtil2.dp2px(entity.isBigIcon() ? 60.0f : 49.0f);
        imageParams.height = DensityUtil2.dp2px(entity.isBigIcon() ? 60.0f : 49.0f);
        lottieAnimationView.setLayoutParams(imageParams);
        frameLayout = (FrameLayout) findViewById(R.id.new_homebar_plus_stab_0);
        ((TextView) findViewById(R.id.new_homebar_tab_title)).setText(entity.getDesc());
        // Order matters: changeSelect needs the icon view found above, setBadge needs frameLayout,
        // and setTips reads the index stored before this call.
        changeSelect();
        setBadge();
        setTips();
    }

    /**
     * 返回tab类型
     */
    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // The tab type also serves as the name passed to BarAnimationHelper with each icon load.
        return entity.getTabType();
    }

    /**
     * Returns the entity's local tab type, an int, as opposed to the string tab type returned by
     * getName.
     */
    public int getNameType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return ((Integer) surgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
        }
        return entity.getTabLocalType();
    }

    /**
     * 返回当前linkUrl
     */
    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return entity.getLinkUrl();
    }

    /**
     * 获取当前tab的索引
     */
    public int getCurrentIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return index;
    }

    /**
     * 返回当前的 tab
     */
    public HomeBarTabEntity getTabData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (HomeBarTabEntity) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return entity;
    }

    /**
     * Adds a new red dot at the bottom-left of the badge frame and makes the frame visible. It
     * needs init to have run so that frameLayout is set, and each call adds another dot.
     */
    public void initRedDot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        redDot = new HomeBarRedDot(getContext());
        frameLayout.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
        frameLayout.addView(redDot, params);
    }

    //曝光红点信息.
    public void exposeRedDot(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        UTLog.viewExpose("tabBarItemRedPoint_"+entity.getTabType());
    }

    /**
     * Shows the tab's tip bubble with an exposure and a "tips" network log. The bubble sits 50dp
     * above the bottom: index 0 pins it to the left edge with a 60dp inset, index 4 pins it to the
     * right edge with the same inset, and any other index centres it.
     */
    private void setTips() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        textView = (TextView) findViewById(R.id.tips);
        FrameLayout layout = (FrameLayout) findViewById(R.id.flow_view_stub);
        ImageView img = (ImageView) findViewById(R.id.tips_tripe);
        if(!TextUtils.isEmpty(entity.getTips())) {
            UTLog.viewExpose("tabBarTips_"+entity.getTabType());
            requestMtopLog(entity.getTabType(), "tips");
            img.setVisibility(VISIBLE);
            layout.setVisibility(VISIBLE);
            textView.setText(entity.getTips());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.bottomMargin = DisplayUtil.dipToPixel(50.0f);
            if (index == 0) {
                params.leftMargin = DisplayUtil.dipToPixel(60.0f);
                // -1 is RelativeLayout.TRUE, which switches the rule on.
                params.addRule(ALIGN_PARENT_LEFT, -1);
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
                layout.setLayoutParams(params);
            } else if (index == 4) {
                params.rightMargin = DisplayUtil.dipToPixel(60.0f);
                params.addRule(ALIGN_PARENT_RIGHT, -1);
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
                layout.setLayoutParams(params);
            } else {
                params.addRule(CENTER_HORIZONTAL, -1);
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
                layout.setLayoutParams(params);
            }
            // HideViewsRunnable hides the bubble and its image after 10 * 1000 ms, that is, 10
            // seconds.
            Handler_.getHandler().postDelayed(new HideViewsRunnable(layout, img), 10 * 1000);
        } else {
            // With no tip text, the bubble and its image are hidden.
            if (layout != null) {
                layout.setVisibility(GONE);
                img.setVisibility(GONE);
            }
        }
    }

    /**
     * 处理角标展示逻辑
     */
    public boolean setBadge() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return ((Boolean) surgeon.surgeon$dispatch("14", new Object[]{this})).booleanValue();
        }
        // Returns false and creates nothing when neither badge URL is set. Otherwise it returns
        // true at once, even though an image badge is only attached later, when its bitmap
        // arrives.
        if(TextUtils.isEmpty(entity.getBageImageUrl()) && TextUtils.isEmpty(entity.getBageLottieUrl())) {
            return false;
        } else {
            UTLog.viewExpose("tabBarBage_"+entity.getTabType());
            requestMtopLog(entity.getTabType(), "bage");
            bageView = new SafeLottieView(getContext());
            //存在角标
            frameLayout.setVisibility(VISIBLE);
            // A badge Lottie URL is used in place of a badge image URL; the Lottie badge is added
            // wrap-content at the bottom-left with local type -1.
            if (!TextUtils.isEmpty(entity.getBageLottieUrl())) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
                BarAnimationHelper.getInstance().showImage(bageView, entity.getBageLottieUrl(), -1,getName());
                frameLayout.addView(bageView, params);
            } else if (!TextUtils.isEmpty(entity.getBageImageUrl())) {

                ImageLoadRequest request = ImageLoader2.getInstance().load(entity.getBageImageUrl());
                request.listener = new IPhenixListener<ImageEvent>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public boolean onHappen(ImageEvent bitmapLoadEvent) {
                        BitmapLoadEvent event = (BitmapLoadEvent) bitmapLoadEvent;
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, event})).booleanValue();
                        }
                        BitmapDrawable drawable = event.drawable;
                        // A null drawable returns false and adds nothing.
                        if (drawable == null) {
                            return false;
                        }
                        int width = drawable.getIntrinsicWidth();
                        int height = event.drawable.getIntrinsicHeight();
                        // A zero width or height returns true without attaching the badge.
                        if(width==0 ||height == 0) {
                            return true;
                        }
                        // The badge is sized to a quarter of the bitmap's intrinsic size, taken as
                        // dips: a 120 x 76 bitmap gives 30 x 19 dip, placed at the bottom-left
                        // with a 2dp left margin.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(width / 4.0f), DisplayUtil.dipToPixel(height / 4.0f), Gravity.LEFT | Gravity.BOTTOM);
                        params.leftMargin = DisplayUtil.dipToPixel(2.0f);
                        frameLayout.addView(bageView, params);
                        bageView.setImageDrawable(event.drawable);
                        return true;
                    }
                };
                // Starts the load; the result arrives through the listener above.
                request.start();
            }
            return true;
        }
    }

    /**
     * Sends a network log for the tab type with a key naming what was shown: dynamicIcon, tips or
     * bage.
     */
    private void requestMtopLog(String tabType, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, tabType, key});
            return;
        }
        HomeBarNetUtil.INSTANCE.loadHomeBarData(tabType,key);
    }

    /**
     * The guard means repeated onShow calls register only once; registering also delivers any
     * sticky SplashResultEvent that was posted earlier.
     */
    @Override
    public void onShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters and drops the sticky SplashResultEvent so later subscribers do not receive it
     * again; both steps happen only if the view was registered.
     */
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().removeStickyEvent(SplashResultEvent.class);
        }
    }

    /**
     * Sticky, so a splash result posted before onShow still reaches the tab once it registers. The
     * event is used only if actionUrl and key are non-empty and the view's POP_ANIM_TARGET tag is
     * a String.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(SplashResultEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, event});
            return;
        }
        if (TextUtils.isEmpty(event.actionUrl)) {
            return;
        }
        if (TextUtils.isEmpty(event.key)) {
            return;
        }
        Object o = getTag(R.id.POP_ANIM_TARGET);
        if (!(o instanceof String)) {
            return;
        }
        // A key for another tab hides this tab's badge and stops here; only the tab whose tag
        // equals the key goes on.
        if (!event.key.equals(o)) {
            if (bageView != null) {
                bageView.setVisibility(GONE);
            }
        }
        if (!event.key.equals(o)) {
            return;
        }
        // The entity keeps the new URL as its badge Lottie URL.
        entity.setBageLottieUrl(event.actionUrl);
        if (bageView == null) {
            bageView = new SafeLottieView(getContext());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.dp2px(35.0f), DensityUtil2.dp2px(19.0f), Gravity.LEFT | Gravity.BOTTOM);
        // The reused badge view is detached first because Android's addView throws if a child
        // already has a parent; it is then re-added with the 35 x 19 dp params.
        if (bageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bageView.getParent()).removeView(bageView);
        }
        frameLayout.addView(bageView, params);
        // A repeat count of 0 plays the animation once.
        bageView.setRepeatCount(0);
        bageView.setVisibility(VISIBLE);
        frameLayout.setVisibility(VISIBLE);
        // The composition is fetched only to inspect it; playback starts only when preLoadLottie
        // finds no image asset with a directory name, and bageView is null-checked again inside
        // the callback.
        LottieCompositionFactory.fromUrl(getContext(), event.actionUrl).addListener(new LottieListener<LottieComposition>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResult(LottieComposition lottieComposition) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, lottieComposition});
                    return;
                }
                if (preLoadLottie(lottieComposition)) {
                    if (bageView != null) {
                        bageView.setVisibility(VISIBLE);
                        bageView.setAnimationFromUrl(event.actionUrl);
                        bageView.playAnimation();
                    }
                }
            }
        });

    }

    // 所有图片资源都没有目录时返回 true
    private boolean preLoadLottie(LottieComposition lottieComposition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return ((Boolean) surgeon.surgeon$dispatch("25", new Object[]{this, lottieComposition})).booleanValue();
        }
        // A null map, an empty map or one holding only null entries also yields true; the first
        // asset with a non-empty directory name returns false.
        Map<String, LottieImageAsset> images = lottieComposition.getImages();
        if (images != null) {
            Set<Map.Entry<String, LottieImageAsset>> entrySet = images.entrySet();
            for (Map.Entry<String, LottieImageAsset> next : entrySet) {
                if (next != null && next.getValue() != null) {
                    LottieImageAsset lottieImageAsset = next.getValue();
                    if (!TextUtils.isEmpty(lottieImageAsset.getDirName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Pop-in: the icon's alpha, scaleX and scaleY all run from 0 to 1 together over 150 ms.
     */
    private void homepageBarAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(lottieAnimationView, "alpha", 0.0f, 1.0f);
        alpha.setDuration(150);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(lottieAnimationView, "scaleX", 0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(lottieAnimationView, "scaleY", 0f, 1.0f);
        scaleX.setDuration(150);
        scaleY.setDuration(150);
        animatorSet.playTogether(alpha,scaleX,scaleY);
        animatorSet.start();
    }

    public BaseTabViewV1(@NonNull Context context) {
        super(context);
    }

    public BaseTabViewV1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabViewV1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseTabViewV1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binds and builds in one step by calling init(true, false), so the default-icon exposure is
     * logged as a first, non-cached show; isOutClicked keeps its default false.
     */
    public BaseTabViewV1(Context context, AttributeSet attrs, int defStyle, HomeBarTabEntity entity, boolean isSelect, int idx) {
        super(context, attrs, defStyle);
        this.entity = entity;
        this.select = isSelect;
        this.index = idx;
        init(true, false);
    }
}
