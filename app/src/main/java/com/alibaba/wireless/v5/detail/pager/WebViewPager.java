/*
 * Shows a product's extra detail page in a pull-to-refresh web view inside the detail pager.
 * getMainView inflates the wrapper once, caches it in mMainView, keeps its inner web view and sets
 * the pull hint texts. onDataArrive uses that inner web view, so getMainView must have run before
 * data arrives. When data comes, it takes the address of the top navigation tab whose key is
 * "webview", turns on the web view settings and loads the address.
 */
package com.alibaba.wireless.v5.detail.pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.v5.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.widget.PullToRefreshWebView;
import com.uc.webview.export.WebView;

import java.util.List;

public class WebViewPager extends Pager<OfferDetailData> {
    /**
     * Inner web view taken from the wrapper; it is assigned only in getMainView and stays null
     * until the first call there.
     */
    private WebView mExtendedWebView;
    private static final String URL = "http://view.m.market.example/cms/native/offerdetail.html";

    WebViewPager(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "webview";
    }

    @Override
    public View getMainView() {
        if (Global.isDebug()){
            Log.i("Pager", getClass() + "getMainView");
        }
        // The view is created once; later calls return the same wrapper, so the header and footer
        // texts are set only once.
        if (mMainView == null) {
            if (Global.isDebug()){
                Log.i("Pager", getClass() + "createMainView");
            }
            PullToRefreshWebView refreshWebView = (PullToRefreshWebView) LayoutInflater.from(mContext).inflate(R.layout.detail_webview, null);
            mExtendedWebView = refreshWebView.getRefreshableView().getRealWebView();
            PagerPullRefreshUtil.addCustomFooter(refreshWebView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(refreshWebView,"下拉返回上一页");
            mMainView = refreshWebView;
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
        // 取导航栏中 webview 标签对应的地址（有多个时取最后一个）
        List<TopNavbar> webViewList=mData.getOfferModel().getTopNavbarList();
        // Without a tab keyed "webview", url stays empty and loadUrl is still called with the
        // empty string.
        String url="";
        for(int i=0;i<webViewList.size();i++){
            if("webview".equals((webViewList.get(i)).getTabKey())){
                url=(webViewList.get(i)).getHrefUrl();
            }
        }
        // The settings are applied again on every data arrival, just before the load, so they hold
        // for each new page.
        mExtendedWebView.getSettings().setDomStorageEnabled(true);
        mExtendedWebView.getSettings().setJavaScriptEnabled(true);

        mExtendedWebView.getSettings().setAppCacheEnabled(true);
        mExtendedWebView.getSettings().setCacheMode(-1);
        mExtendedWebView.getSettings().setUseWideViewPort(true);
        mExtendedWebView.getSettings().setLoadWithOverviewMode(true);//设置 页面全屏状态

        mExtendedWebView.getSettings().setSupportZoom(true);
        mExtendedWebView.loadUrl(url);

    }

    @Override
    public String getTitle() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the fixed title.
        return TextUtils.isEmpty(mTitle) ? "详情" : mTitle;
    }
}
