/*
 * Loads the page linked from the offer's top navigation tab whose key is "webview" into a
 * pull-to-refresh web view. getMainView inflates the layout once and keeps the inner web view.
 * onDataArrive uses that web view without a null check, so getMainView must run first. It then
 * picks the tab URL, applies the web view settings and loads the page.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.widget.PullToRefreshWebView;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.uc.webview.export.WebView;

import java.util.List;

public class WebViewPager extends Pager<OfferDetailData> {

    /**
     * webview控件
     */
    private WebView mExtendedWebView;
    private static final String URL = "http://view.m.1688.com/cms/native/offerdetail.html";

    public WebViewPager(Context context) {
        super(context);
    }

    @Override
    public View getMainView() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "getMainView");
        }
        // Inflated only on the first call; later calls reuse the cached view and web view.
        if (mMainView == null) {
            if (Global.isDebug()) {
                Log.i("Pager", this.getClass() + "createMainView");
            }
            PullToRefreshWebView cbuWebView = (PullToRefreshWebView) LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_webview, null);
            mExtendedWebView = cbuWebView.getRefreshableView().getRealWebView();
            PagerPullRefreshUtil.addCustomFooter(cbuWebView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(cbuWebView, "下拉返回上一页");
            mMainView = cbuWebView;
        }
        return mMainView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDataArrive(OfferDetailData data) {
        super.onDataArrive(data);
        mExtendedWebView.resumeTimers();
        List<TopNavbar> navbars = mData.getOfferModel().getTopNavbarList();
        // Defaults to empty. If several tabs have the key, the last one wins; if none has it, the
        // empty URL is loaded.
        String url = "";
        for (int i = 0; i < navbars.size();i++){
            if ("webview".equals(navbars.get(i).getTabKey())){
                url = navbars.get(i).getHrefUrl();
            }
        }
        // Settings are reapplied on every data arrival, before loadUrl.
        mExtendedWebView.getSettings().setDomStorageEnabled(true);
        mExtendedWebView.getSettings().setJavaScriptEnabled(true);
        mExtendedWebView.getSettings().setAppCacheEnabled(true);
        mExtendedWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mExtendedWebView.getSettings().setUseWideViewPort(true);
        mExtendedWebView.getSettings().setLoadWithOverviewMode(true);
        mExtendedWebView.getSettings().setSupportZoom(true);
        mExtendedWebView.loadUrl(url);
    }

    @Override
    public String getTitle() {
        // A null or empty title falls back to the default detail label.
        return TextUtils.isEmpty(mTitle) ? "详情" : mTitle;
    }

    @Override
    public String getKey() {
        // Matches the tab key searched for in onDataArrive.
        return "webview";
    }
}
