package com.alibaba.wireless.v5.detail.pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.widget.PullToRefreshWebView;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.v5.detail.util.PagerPullRefreshUtil;
import com.uc.webview.export.WebView;

/**
 * The offer's "detail" tab: its picture-and-text description page (the offer's comDetailUrl, with
 * the offer id as __offerKey__) in a pull-to-refresh web view.
 */
public class PicturePager extends Pager<OfferDetailData> {
    private WebView mExtendedWebView;

    PicturePager(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "detail";
    }

    @Override
    public View getMainView() {
        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "getMainView");
        }
        if (mMainView == null) {
            PullToRefreshWebView refreshWebView = (PullToRefreshWebView) LayoutInflater.from(mContext).inflate(R.layout.detail_webview, null);
            mExtendedWebView = refreshWebView.getRefreshableView().getRealWebView();
            PagerPullRefreshUtil.addCustomFooter(refreshWebView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(refreshWebView, "下拉，返回商品基本信息");
            mMainView = refreshWebView;
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(OfferDetailData data) {
        super.onDataArrive(data);
        String url = data.getOfferModel().getComDetailUrl();
        if (mExtendedWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        mExtendedWebView.resumeTimers();
        mExtendedWebView.getSettings().setDomStorageEnabled(true);
        mExtendedWebView.getSettings().setJavaScriptEnabled(true);
        mExtendedWebView.getSettings().setUseWideViewPort(true);
        mExtendedWebView.getSettings().setLoadWithOverviewMode(true);
        mExtendedWebView.getSettings().setSupportZoom(true);
        mExtendedWebView.loadUrl(url + (url.contains("?") ? "&" : "?") + "__offerKey__=" + data.getOfferModel().getOfferId());
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(mTitle) ? "详情" : mTitle;
    }
}
