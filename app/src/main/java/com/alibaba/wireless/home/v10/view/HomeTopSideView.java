/*
 * Shows a home-page header entry that renders either a Lottie animation or a static image from a
 * bean's URLs, and opens a link when tapped. Every constructor inflates the layout and calls
 * render(false). dataLoad and loadExtraLottie copy bean fields into the protected fields and call
 * render(true). render posts work to the view's message queue, prefers Lottie when lotUrl is
 * non-empty, falls back to the image when the Lottie load fails, and logs an exposure event.
 * Subclasses supply getViewName for event names and setRightTop, and a date stored in shared
 * preferences limits the daily reminder.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.taobao.windvane.thread.a_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nav2.NavRouter;

import storage.CacheStore;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.model.HomePageBrowItemBean;
import com.alibaba.wireless.home.v10.tab.SafeLottieView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import logging.ProcessUtils2;

import service.ServiceLocator;

public abstract class HomeTopSideView extends FrameLayout implements View.OnClickListener {

    /**
     * Static, so every instance and subclass reads and writes the same stored date.
     */
    protected static String key = "top_LastDisplayDate";

    protected FrameLayout flIcon;
    protected ImageView imageView;
    protected ImageView topIconBg;
    protected TextView topIcon;
    /**
     * render's posted runnable reads these fields when it runs, not when render is called, so the
     * latest values set before it runs are the ones used.
     */
    protected String lotUrl;
    protected String imgUrl;
    protected String jumpUrl;
    protected String newImgUrl;
    protected String topText;
    protected String spmc;

    /**
     * Created on the first loadLottie call and added to this layout once; later loads reuse it.
     */
    private SafeLottieView safeLottieView;
    private ImageService imageService;
    /**
     * Stays null until dataLoad or loadExtraLottie(bean) runs; loadExtraLottie() dereferences it,
     * so one of those must come first.
     */
    private HomePageBrowItemBean itemBean;

    public HomeTopSideView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeTopSideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTopSideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HomeTopSideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Loads the composition from lotUrl, then on success calls setAnimationFromUrl with the same
     * URL and plays it. On failure it shows the static image at 58x26 dp instead.
     */
    private void loadLottie() {
        if (safeLottieView == null) {
            safeLottieView = new SafeLottieView(getContext());
            FrameLayout.LayoutParams layoutParams = getLottieViewLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            safeLottieView.setLayoutParams(layoutParams);
            addView(safeLottieView, layoutParams);
        }
        LottieCompositionFactory.fromUrl(getContext(), lotUrl)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition result) {
                        // A rejected composition changes no visibility, so whatever the previous
                        // render showed stays on screen.
                        if (!preLoadLottie(result)) {
                            return;
                        }
                        safeLottieView.setVisibility(VISIBLE);
                        flIcon.setVisibility(GONE);
                        safeLottieView.setAnimationFromUrl(lotUrl);
                        safeLottieView.playAnimation();
                    }
                })
                .addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        getImageService().bindImage(imageView, imgUrl, ProcessUtils2.dpToPx(58.0F), ProcessUtils2.dpToPx(26.0F));
                        flIcon.setVisibility(VISIBLE);
                        safeLottieView.setVisibility(GONE);
                    }
                });
    }

    /**
     * Returns true when there are no image assets (null or empty map). Returns false as soon as
     * any asset has a non-empty directory name, e.g. a single asset with dirName "images/" gives
     * false.
     */
    private boolean preLoadLottie(LottieComposition result) {
        Map<String, LottieImageAsset> imageAssets = result.getImages();
        if (imageAssets != null) {
            Iterator<Map.Entry<String, LottieImageAsset>> it = imageAssets.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, LottieImageAsset> item = it.next();
                if (item != null) {
                    LottieImageAsset entity = item.getValue();
                    if (entity != null && !TextUtils.isEmpty(entity.getDirName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void dataLoad(HomePageBrowItemBean bean) {
        itemBean = bean;
        imgUrl = bean.imageUrl;
        jumpUrl = bean.linkUrl;
        lotUrl = bean.lottieUrl;
        topText = bean.topText;
        newImgUrl = bean.newImgUrl;
        spmc = bean.spmc;
        // getPopAnimTargetId reads this tag back.
        imageView.setTag(R.id.POP_ANIM_TARGET, spmc);
        render(true);
    }

    /**
     * Looked up once, then cached for later calls.
     */
    public ImageService getImageService() {
        if (imageService == null) {
            imageService = ServiceLocator.get(ImageService.class);
        }
        return imageService;
    }

    public int getLayoutID() {
        return R.layout.home_top_side_view;
    }

    /**
     * A 31 dp square by default; loadLottie sets gravity on the returned object, so an override
     * must return a new, mutable instance.
     */
    public FrameLayout.LayoutParams getLottieViewLayoutParams() {
        return new FrameLayout.LayoutParams(DensityUtil2.dipToPx(31.0F), DensityUtil2.dipToPx(31.0F));
    }

    public String getPopAnimTargetId() {
        Object popAnimTargetId= imageView.getTag(R.id.POP_ANIM_TARGET);
        // Null when the tag is absent or not a String.
        return popAnimTargetId instanceof String? (String) popAnimTargetId:null;
    }

    public abstract String getViewName();

    public String getSpString(SharedPreferences sp, @NonNull String spKey, String spDefVal) {
        // Checks contains first, so the default is returned whenever the key is missing.
        return sp.contains(spKey) ? sp.getString(spKey, spDefVal) : spDefVal;
    }

    /**
     * Runs from the superclass constructor, so a subclass override of getLayoutID or setRightTop
     * sees its own fields still uninitialized. The layout must contain fl_icon, iv_icon,
     * iv_top_icon and iv_top_icon_bg. The initial render(false) finds both URLs null, so it shows
     * nothing and logs nothing.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutID(), this);
        setOnClickListener(this);
        flIcon = (FrameLayout) findViewById(R.id.fl_icon);
        imageView = (ImageView) findViewById(R.id.iv_icon);
        // Both the root and the image listen, so a tap on either one triggers onClick.
        imageView.setOnClickListener(this);
        topIcon = (TextView) findViewById(R.id.iv_top_icon);
        topIconBg = (ImageView) findViewById(R.id.iv_top_icon_bg);
        render(false);
    }

    public void loadExtraLottie() {
        // 使用活动的eventLottieUrl替换lottieUrl
        imgUrl = itemBean.imageUrl;
        jumpUrl = itemBean.linkUrl;
        // Differs from dataLoad only here, where lotUrl comes from eventLottieUrl instead of
        // lottieUrl.
        lotUrl = itemBean.eventLottieUrl;
        spmc = itemBean.spmc;
        topText = itemBean.topText;
        newImgUrl = itemBean.newImgUrl;
        imageView.setTag(R.id.POP_ANIM_TARGET, spmc);
        render(true);
    }

    public void loadExtraLottie(HomePageBrowItemBean bean) {
        itemBean = bean;
        // loadExtraLottie() sets the same tag again from the same bean.
        imageView.setTag(R.id.POP_ANIM_TARGET, bean.spmc);
        loadExtraLottie();
    }

    @Override
    public void onClick(View v) {
        // With an empty jumpUrl a tap does nothing at all: no navigation and no click event.
        if (!TextUtils.isEmpty(jumpUrl)) {
            NavRouter.create(getContext()).navigate(Uri.parse(jumpUrl));
            HashMap<String, String> properties = new HashMap<>();
            properties.put("imageUrl", imgUrl);
            properties.put("jumpUrl", jumpUrl);
            properties.put("lottieUrl",lotUrl);
            UTLog.pageButtonClickExt("home" + getViewName() + "ViewClick", properties);
            // The first click of a day records today's date and leaves both reminder views as they
            // are. Later clicks on the same day hide them.
            if (!shouldDisplayFatigueReminder()) {
                topIcon.setVisibility(GONE);
                topIconBg.setVisibility(GONE);
            }
        }
    }

    public void putSpString(SharedPreferences sp, @NonNull String spKey, @NonNull String spVal) {
        a_2.c(sp, spKey, spVal);
    }

    public abstract void setRightTop();

    /**
     * Lottie takes priority over imgUrl. setRightTop is called only on the tracked image path,
     * never when Lottie is chosen.
     */
    public void render(boolean isTrack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(lotUrl)) {
                    loadLottie();
                } else if (!TextUtils.isEmpty(imgUrl)) {
                    getImageService().bindImage(imageView, imgUrl, ProcessUtils2.dpToPx(58.0F), ProcessUtils2.dpToPx(26.0F));
                    if (flIcon != null) {
                        flIcon.setVisibility(VISIBLE);
                    }
                    imageView.setVisibility(VISIBLE);
                    if (safeLottieView != null) {
                        safeLottieView.setVisibility(GONE);
                    }
                    if (isTrack) {
                        setRightTop();
                    }
                }
                // The exposure event is logged even when both URLs are empty and nothing was
                // rendered.
                if (isTrack) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("imageUrl", imgUrl);
                    properties.put("lottieUrl",lotUrl);
                    properties.put("jumpUrl", jumpUrl);
                    properties.put("spm-cnt", spmc);
                    UTLog.viewExpose("home" + getViewName() + "ViewExposure", properties);
                }
            }
        });
    }

    /**
     * Does nothing when newImgUrl is empty. Otherwise it waits for a layout pass so topIcon has a
     * measured size, then sizes the background to match before binding the image.
     */
    public void setTopIconBg() {
        if (!TextUtils.isEmpty(newImgUrl)) {
            topIconBg.setVisibility(VISIBLE);
            topIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the resize and bind run only once per setTopIconBg call.
                    topIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = topIcon.getWidth();
                    int height = topIcon.getHeight();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) topIconBg.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    topIconBg.setLayoutParams(lp);
                    getImageService().bindImage(topIconBg, newImgUrl);
                }
            });
        }
    }

    /**
     * Compares the stored string with today's yyyy-MM-dd in the default locale. A missing key
     * yields "", which never matches, so the first call of any day writes today's date and returns
     * true. Every later call that day returns false.
     */
    public boolean shouldDisplayFatigueReminder() {
        String value = getSpString(CacheStore.getPreferences(), key, "");
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (!currentDate.equals(value)) {
            putSpString(CacheStore.getPreferences(), key, currentDate);
            return true;
        }
        return false;
    }
}
