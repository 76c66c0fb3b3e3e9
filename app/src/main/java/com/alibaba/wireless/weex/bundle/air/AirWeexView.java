/*
 * Configures page chrome from the page URL in the Bundle: the title bar, the nav-height spacer and
 * the retry/loading layout. It drives loading, error and dismiss states by posting
 * CommonAssembleEvents on its own EventBus, which is wired into the layout's
 * CommonAssembleFeature. onViewInit must run first, because it picks the navigator adapter,
 * registers it with WXSDKEngine, and sets the title and the loading-delay flag. The loading state
 * is posted after a delay and cancelled on render success or failure, so pages that finish quickly
 * never show it.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.DefWXNavigatorAdapter;
import com.alibaba.wireless.weex.WeexActivity;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class AirWeexView implements IWeexView {
    /**
     * Receives retry clicks from the layout and title changes from updateTitle.
     */
    private final AirWeexView.OnViewCallback mRetryCallback;
    private final Context context;
    /**
     * Only ever set to false, so once a page hides its title a later onViewInit on this instance
     * keeps it hidden.
     */
    private boolean showTitle = true;
    private String mTitle = "";
    /**
     * True for two specific hosts, which lengthens the loading delay.
     */
    private boolean isShow = false;
    /**
     * A private bus rather than a shared one, so events reach only the feature wired to it in
     * onViewInit.
     */
    protected EventBus mBus = new EventBus();

    private IActivityNavBarSetter mNavigatorAdapter;
    /**
     * Ensures the retry listener and bus are attached to the layout only on the first onViewInit.
     */
    boolean hasSet = false;

    public AirWeexView(Context context, AirWeexView.OnViewCallback retryCallback) {
        this.context = context;
        mRetryCallback = retryCallback;
    }

    @Override
    public void onViewInit(Bundle args, final View root) {

        // The page URL comes from WEEX_URL, falling back to the "URL" key.
        String url = args.getString(WeexActivity.WEEX_URL);

        if (TextUtils.isEmpty(url)) {
            url = args.getString("URL");
        }

        if (!hasSet) {
            TCommonAssembleLayout layout = (TCommonAssembleLayout) root.findViewById(R.id.assemble_layout);
            CommonAssembleFeature feature = (CommonAssembleFeature) layout.findFeature(CommonAssembleFeature.class);
            if (feature != null) {
                feature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRetryCallback.onRetry();
                    }
                });
                feature.setEventBus(mBus);
            }
        }

        /**
         * 用于是否隐藏导航条
         */
        WXTopBarView titleBar = (WXTopBarView) root.findViewById(R.id.title_container);
        Uri uri = Uri.parse(url);
        // In immersive mode the spacer is hidden so content extends under a fully transparent bar.
        // mutate() keeps the alpha change from reaching other views that share the same background
        // drawable.
        if (uri.getBooleanQueryParameter("wx_navbar_immersive", false)) {
            /**
             * 当导航栏是沉浸式之后，Weex的高度需要变更为全屏
             */
            root.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
            titleBar.findViewById(R.id.top_bar_root).getBackground().mutate().setAlpha(0);
        } else {
            root.findViewById(R.id.weex_nav_height).setVisibility(View.VISIBLE);
            titleBar.findViewById(R.id.top_bar_root).getBackground().mutate().setAlpha(255);

            /**
             * 用这个参数隐藏标题栏
             */
            if (!TextUtils.isEmpty(args.getString("__existtitle__")) && "1".equals(args.getString("__existtitle__"))) {
                showTitle = false;
            }
        }

        if (showTitle) {
            // When the adapter reports a nav overflow, the spacer is hidden.
            mNavigatorAdapter = new AliWXNavigatorAdapter(titleBar, new AliWXNavigatorAdapter.NavAdapterCallback() {

                @Override
                public void onNavOverflow() {
                    if (root != null) {
                        if (root.findViewById(R.id.weex_nav_height) != null) {
                            root.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Without a title, the bar and spacer are both hidden and the default adapter is used.
            titleBar.setVisibility(View.GONE);
            root.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
            mNavigatorAdapter = new DefWXNavigatorAdapter();
        }

        WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);

        try {
            Uri uri1 = Uri.parse(url);
            // "__showtitle__" is URL-decoded as UTF-8, and a missing value falls back to a fixed
            // default title. If parsing or decoding throws, mTitle keeps whatever was assigned
            // before the failure and isShow is not updated.
            mTitle = uri1.getQueryParameter("__showtitle__");
            if (!TextUtils.isEmpty(mTitle)) {
                mTitle = URLDecoder.decode(mTitle, "UTF-8");
            } else {
                mTitle = "1688";
            }
            isShow = "show.market.example".equals(uri1.getHost()) || "air.market.example".equals(uri1.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
            final AliWXNavigatorAdapter navigatorAdapter = (AliWXNavigatorAdapter) mNavigatorAdapter;
            if (!TextUtils.isEmpty(mTitle)) {
                navigatorAdapter.setTitle(mTitle);
            } else {
                navigatorAdapter.setTitle("1688");
            }
            // The adapter also receives the full URL so it can apply its own URL-driven settings.
            navigatorAdapter.handleURL(url);
        }

        hasSet = true;
    }

    @Override
    public void updateTitle(String title) {
        // Empty titles and titles equal to the current one are ignored.
        if (!TextUtils.isEmpty(title) && !title.equals(mTitle)) {
            mTitle = title;
            if (null != mRetryCallback) {
                mRetryCallback.onUpdateTitle(mTitle);
            }
            if (null != mNavigatorAdapter && mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
                final AliWXNavigatorAdapter navigatorAdapter = (AliWXNavigatorAdapter) mNavigatorAdapter;
                // The bar is updated only when the page component has not set a title itself. The
                // posted task reads mTitle when it runs, so the latest title wins.
                if (!navigatorAdapter.mComponentSetTitle) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            navigatorAdapter.setTitle(mTitle);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onArgsInit(Bundle args) {
    }

    @Override
    public void setPageSpm(String spm) {
        pageSpm = spm;
    }

    private String pageSpm;

    @Override
    public String getPageSpm() {
        return pageSpm;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public IActivityNavBarSetter getNavigatorAdapter() {
        return mNavigatorAdapter;
    }


    @Override
    public View onWrappWeexView(WXSDKInstance instance, View view) {
        return view;
    }

    @Override
    public void onWeexPageLoading() {
        // Loading is shown after 150 ms, or 400 ms for the two hosts flagged in onViewInit.
        int delay = 150;
        if (isShow) {
            delay = 400;
        }

        Handler_.getInstance().postDelayed(loadingRunnable, delay);
    }

    @Override
    public void onWeexPageFaild(String errorCode, String errorMsg) {
        // Cancels a pending loading post. "wx_network_error" and "NO_NET" both map to NO_NET,
        // "NO_DATA" maps to NO_DATA, and any other code simply dismisses.
        Handler_.getInstance().removeCallbacks(loadingRunnable);

        if ("wx_network_error".equals(errorCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        } else if ("NO_NET".equals(errorCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        } else if ("NO_DATA".equals(errorCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        } else {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        }
    }

    @Override
    public void onWeexRenderSuccess(WXSDKInstance instance, int w, int h) {
        Handler_.getInstance().removeCallbacks(loadingRunnable);
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }

    @Override
    public void onWeexPageSuccess() {
    }

    @Override
    public boolean onWeexException(WXSDKInstance instance, boolean fallback, String errorCode, String msg) {
        return fallback;
    }

    /**
     * A single shared instance, so removeCallbacks matches the exact runnable posted in
     * onWeexPageLoading.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    };

}
