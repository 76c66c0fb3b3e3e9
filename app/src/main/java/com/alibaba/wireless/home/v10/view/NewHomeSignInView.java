/*
 * Renders the home page's top-right entry in one of two modes: a sign-in image or Lottie driven by
 * fields inherited from HomeTopSideView, or a compact plus card with icon, text and link. initView
 * picks the mode from three values cached by an earlier response, so the card can appear before
 * any network result. dataLoad calls doRequest, whose response does one of two things. It either
 * fills the sign-in fields, renders them and resets the cached plus values, or it builds the plus
 * card and caches its text and link. setRightTop then shows a badge text, falling back to values
 * the sign-in branch stored in preferences.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.home.v10.model.HomePageBrowItemBean;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.DensityUtil2;

import storage.CacheStore;

import app.nav2.NavRouter;

import logging.AppLogger;

import logging.TaskExecutor2;

import service.ServiceLocator;

import java.util.HashMap;
import java.util.Objects;

public class NewHomeSignInView extends HomeTopSideView {
    /**
     * Suffix naming the container cache that initView and loadExtraLottie read the plus-card
     * values from.
     */
    private static final String CACHE_SUFFIX = "cache_home_right_view";
    private static final String SIGN_IN_IMG_URL = "https://img.example/home/sign-in.png";
    private static final String SIGN_IN_JUMP_URL = "https://activity.example/sign-in/index.html";
    private static final String PLUS_IMG_URL = "https://img.example/home/plus-icon.png";
    /**
     * Created on first use by getContainerCache and reused for every later read.
     */
    private ContainerCacheFacade containerCache = null;
    /**
     * These three are assigned inside showPlusView's posted block, so they stay null until it has
     * run once; hideViews checks them for that reason.
     */
    TextView cTextView = null;
    ImageView cBgView = null;
    ImageView cIconView = null;
    //活动的额外urlLottie
    String eventLottieUrl = "";

    public NewHomeSignInView(@NonNull Context context) {
        super(context);
    }

    public NewHomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewHomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null unless both colours are given. Color.parseColor throws IllegalArgumentException
     * on text it cannot parse, so values must look like "#FF6A00". The result is a rectangle with
     * a two-stop linear gradient, using GradientDrawable's default top-to-bottom orientation, and
     * corners of 24dp converted to pixels.
     */
    @Nullable
    private GradientDrawable generateGradientDrawable(@Nullable String colorStart, @Nullable String colorEnd) {
        int color1;
        int color2;

        if (colorStart != null && colorEnd != null) {
            color1 = Color.parseColor(colorStart);
            color2 = Color.parseColor(colorEnd);
        } else {
            return null;
        }
        int sideColors[] = {color1, color2};
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 设置绘制形状
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // 设置2种颜色
        gradientDrawable.setColors(sideColors);
        // 设置渐变的方式
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        int radius = DensityUtil2.dipToPx(24.0F);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    @Override
    public String getViewName() {
        return "Task";
    }

    /**
     * Lazy creation keeps every cache read in this view on one facade instance.
     */
    private ContainerCacheFacade getContainerCache() {
        if (containerCache == null) {
            containerCache = new ContainerCacheFacade(CACHE_SUFFIX);
        }
        return containerCache;
    }

    /**
     * The whole body is posted, so it runs on the view's UI queue whatever thread calls it. The
     * three child lookups happen before the empty check, so the fields are set even when the card
     * is not shown. If any of url, text or linkUrl is empty, nothing visible changes.
     */
    final void showPlusView(String url, String text, String linkUrl, HashMap<String, String> args) {
        post(() -> {
            cTextView = findViewById(R.id.c_tv_plus);
            cBgView = findViewById(R.id.c_iv_bg_view);
            cIconView = findViewById(R.id.c_icon_view);
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(text) || TextUtils.isEmpty(linkUrl)) {
                return;
            }
            if (flIcon != null) {
                flIcon.setVisibility(GONE);
            }
            // Shrinks the whole view to 26dp tall and content width to fit the pill card;
            // getLayoutParams is non-null only once the view has layout params from its parent.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = DensityUtil2.dipToPx(26.0F);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(url)) {
                cIconView.setVisibility(VISIBLE);
                getImageService().bindImage(cIconView, url);
            }
            if (!TextUtils.isEmpty(text)) {
                cTextView.setVisibility(VISIBLE);
                cTextView.setText(text);
            }
            if (!TextUtils.isEmpty(linkUrl)) {
                cBgView.setVisibility(VISIBLE);
                // A tap navigates to linkUrl; the click is logged only when args is given, and
                // initView passes null, so a card restored from cache logs neither click nor
                // exposure.
                cBgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavRouter.create(getContext()).navigate(Uri.parse(linkUrl));
                        if (args != null) {
                            UTLog.pageButtonClickExt("homePlusViewClick", args);
                        }
                    }
                });
            }
            if (args != null) {
                UTLog.viewExpose("homePlusViewExposure", args);
            }
            // Hides the sign-in icon and drops the whole-view click listener, so only the card
            // background reacts to taps.
            findViewById(R.id.iv_icon).setVisibility(GONE);
            setOnClickListener(null);
        });
    }

    @Override
    public FrameLayout.LayoutParams getLottieViewLayoutParams() {
        return new FrameLayout.LayoutParams(DensityUtil2.dipToPx(67.0F), DensityUtil2.dipToPx(33.0F));
    }

    @Override
    public void initView() {
        imgUrl = SIGN_IN_IMG_URL;
        jumpUrl = SIGN_IN_JUMP_URL;
        LayoutInflater.from(getContext()).inflate(getLayoutID(), this);
        flIcon = findViewById(R.id.fl_icon);
        imageView = findViewById(R.id.iv_icon);
        // The view itself is the listener, so taps on the icon and, in sign-in mode, on the whole
        // view go to the same handler.
        imageView.setOnClickListener(this);
        String plusText = CacheStore.getString(getContainerCache(), "plus_text", "");
        String plusImgUrl = CacheStore.getString(getContainerCache(), "plus_jump_url", "");
        String showPlus = CacheStore.getString(getContainerCache(), "show_plus", "");
        topIcon = (TextView) findViewById(R.id.iv_top_icon);
        topIconBg = (ImageView) findViewById(R.id.iv_top_icon_bg);
        if (TextUtils.isEmpty(showPlus) || Objects.equals(showPlus, "false")) {
            render(false);
            setOnClickListener(this);
        } else {
            showPlusView(PLUS_IMG_URL, plusText, plusImgUrl, null);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.home_top_sign_view_new;
    }

    @Override
    public void loadExtraLottie() {
        String showPlus = CacheStore.getString(getContainerCache(), "show_plus", "");
        //配置内容了就不展示
        if (TextUtils.isEmpty(showPlus) || Objects.equals(showPlus, "false")) {
            lotUrl = eventLottieUrl;
            //渲染lottie
            imageView.setTag(R.id.POP_ANIM_TARGET, spmc);
            render(true);
            setOnClickListener(this);
        }
    }

    @Override
    public void dataLoad(HomePageBrowItemBean homePageBrowItemBean) {
        doRequest();
    }

    @Deprecated
    public void doRequest() {
        final MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.cbu.app.homepage.headResource";
        api.VERSION = "1.0";
        // The same id is looked up as a key in the response below, so both must change together.
        api.put("resourceId", "32915063");

        JSONObject params = new JSONObject();
        params.put("isGray", AppDebugFlags.taobaoDebug);
        api.put("params", params.toJSONString());
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String action, int progress, int sum) {

            }

            @Override
            public void onDataArrive(final NetResult netResult) {
                final NewHomeSignInView homeView = NewHomeSignInView.this;
                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // These locals shadow the fields lotUrl, spmc and eventLottieUrl; the
                        // second branch reuses them for the icon URL, text and link of the plus
                        // card.
                        JSONObject jsonObject;
                        String imageUrl;
                        String lotUrl;
                        String spmc;
                        String eventLottieUrl;
                        String topText;
                        String imageUrl2;

                        // Any failed call or missing level returns silently, leaving whatever is
                        // already rendered unchanged.
                        if (netResult != null && netResult.isApiSuccess()) {
                            if (netResult.getData() != null && netResult.getData() instanceof MtopResponseData) {
                                MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
                                if (mtopResponseData.getData() == null) {
                                    return;
                                }
                                HashMap mResult = mtopResponseData.getData();

                                if (mResult.get("data") == null) {
                                    return;
                                }
                                JSONObject mData = (JSONObject) mResult.get("data");
                                if (mData == null) {
                                    return;
                                }
                                // Two response shapes are handled: data nested under the
                                // resource-id key drives sign-in mode, and a top-level data object
                                // drives the plus card.
                                if (mData.containsKey("32915063")) {
                                    if (!mData.getJSONObject("32915063").containsKey("data")) {
                                        return;
                                    }
                                    jsonObject = mData.getJSONObject("32915063").getJSONObject("data");
                                    imageUrl = "imageUrl";
                                    // Both keys must exist; afterwards linkUrl must be non-empty
                                    // and at least one of imageUrl or lottieUrl must be non-empty.
                                    // For example, imageUrl "" with lottieUrl "a.json" passes, but
                                    // both empty returns.
                                    if (!jsonObject.containsKey(imageUrl) || !jsonObject.containsKey("linkUrl")) {
                                        return;
                                    }
                                    String imageUrlx = jsonObject.getString(imageUrl);
                                    String linkUrlx = jsonObject.getString("linkUrl");
                                    lotUrl = jsonObject.getString("lottieUrl");
                                    spmc = jsonObject.getString("spm");
                                    eventLottieUrl = jsonObject.getString("eventLottieUrl");
                                    topText = jsonObject.getString("dynamicIconText");
                                    imageUrl2 = jsonObject.getString("dynamicIconUrl");
                                    if (TextUtils.isEmpty(linkUrlx)) {
                                        return;
                                    }
                                    if (TextUtils.isEmpty(imageUrlx) && TextUtils.isEmpty(lotUrl)) {
                                        return;
                                    }
                                    // Fields are written before render(true) so rendering reads
                                    // the new values.
                                    homeView.imgUrl = imageUrlx;
                                    homeView.jumpUrl = linkUrlx;
                                    homeView.lotUrl = lotUrl;
                                    homeView.topText = topText;
                                    homeView.newImgUrl = imageUrl2;
                                    homeView.spmc = spmc;
                                    homeView.eventLottieUrl = eventLottieUrl;

                                    if (homeView.imageView != null) {
                                        homeView.imageView.setTag(R.id.POP_ANIM_TARGET, homeView.spmc);
                                    }

                                    homeView.render(true);
                                    // Restoring the whole-view listener and hiding the plus-card
                                    // children are posted to the UI queue; this undoes what
                                    // showPlusView did for a cached card.
                                    homeView.post(() -> {
                                        homeView.setOnClickListener(homeView);
                                        hideViews();
                                    });
                                    // Stored so setRightTop can fall back to them when the fields
                                    // are empty on a later start.
                                    homeView.putSpString(CacheStore.getPreferences(), "right_top_text", homeView.topText);
                                    homeView.putSpString(CacheStore.getPreferences(), "right_top_img", homeView.newImgUrl);
                                    // Clearing the plus values and setting show_plus to "false"
                                    // makes the next initView start in sign-in mode.
                                    CacheStore.putString("plus_text", "");
                                    CacheStore.putString("plus_jump_url", "");
                                    CacheStore.putString("show_plus", "false");

                                } else if (mData.containsKey("data")) {
                                    jsonObject = mData.getJSONObject("data");
                                    //请求成功,后端数据没配置,不显示坑位
                                    if (jsonObject == null) {
                                        return;
                                    }
                                    // Each read can throw, for example when actionText is absent
                                    // and getJSONArray returns null. Values read before the
                                    // failure keep their values and later ones stay null, so a
                                    // missing actionText leaves text and link null and
                                    // showPlusView shows nothing.
                                    HashMap<String, String> args = new HashMap<>();
                                    topText = null;
                                    spmc = null;
                                    eventLottieUrl = null;
                                    try {
                                        topText = jsonObject.getString("icon");
                                        spmc = jsonObject.getJSONArray("actionText").getJSONObject(0)
                                                .getString("text");
                                        eventLottieUrl = jsonObject.getString("action");
                                        args.put("trackInfo", mData.getJSONObject("trackInfo").toJSONString());
                                    } catch (Exception e) {
                                        AppLogger.error("NewHomeSignInView", e.toString());
                                    }
                                    // Here topText carries the icon URL, spmc the card text and
                                    // eventLottieUrl the card link.
                                    homeView.showPlusView(topText, spmc, eventLottieUrl, args);
                                    // Text and link are cached only when non-empty; show_plus is
                                    // never reset here, so an earlier "true" stays when either is
                                    // missing.
                                    if (!TextUtils.isEmpty(spmc)) {
                                        CacheStore.putString("plus_text", spmc);
                                    }
                                    if (!TextUtils.isEmpty(eventLottieUrl)) {
                                        CacheStore.putString("plus_jump_url", eventLottieUrl);
                                    }
                                    // "show_plus" is set to "true" only when both text and link
                                    // are present, so the next initView can render the plus card.
                                    if (!TextUtils.isEmpty(spmc) && !TextUtils.isEmpty(eventLottieUrl)) {
                                        CacheStore.putString("show_plus", "true");
                                    }
                                }
                            }
                        }
                    }

                    // Null checks are needed because the fields exist only once showPlusView has
                    // run.
                    private void hideViews() {
                        final NewHomeSignInView homeView = NewHomeSignInView.this;
                        if (homeView.cTextView != null) {
                            homeView.cTextView.setVisibility(GONE);
                        }
                        if (homeView.cBgView != null) {
                            homeView.cBgView.setVisibility(GONE);
                        }
                        if (homeView.cIconView != null) {
                            homeView.cIconView.setVisibility(GONE);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void setRightTop() {
        if (TextUtils.isEmpty(topText)) {
            topText = getSpString(CacheStore.getPreferences(), "right_top_text", "");
        }
        if (TextUtils.isEmpty(newImgUrl)) {
            newImgUrl = getSpString(CacheStore.getPreferences(), "right_top_img", "");
        }
        if (TextUtils.isEmpty(topText)) {
            topIcon.setVisibility(GONE);
            topIconBg.setVisibility(GONE);
        } else {
            if (shouldDisplayFatigueReminder()) {
                toShow();
            } else {
                topIcon.setVisibility(GONE);
                topIconBg.setVisibility(GONE);
            }
        }
    }

    /**
     * Background styling is left to setTopIconBg after the text is set.
     */
    private void toShow() {
        topIcon.setVisibility(VISIBLE);
        topIcon.setText(topText);
        setTopIconBg();
    }

}
