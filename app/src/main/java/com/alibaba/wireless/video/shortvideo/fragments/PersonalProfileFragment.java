/*
 * Hosts a web page in a lazily loading fragment whose web view keeps no back history. The client
 * installed in onCreateView clears history after every page load. setUrl retargets the page,
 * resets the inherited isDataInitiated flag and blanks the current view.
 */
package com.alibaba.wireless.video.shortvideo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.zenlarex.web.fragment.LazyAliZenlarexFragment;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.WebView;

public class PersonalProfileFragment extends LazyAliZenlarexFragment {

    private PreloadWebViewClient webViewClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The client is created here, not at construction, so setUrl only works once onCreateView
        // has run; before that webViewClient is still null.
        webViewClient = new PreloadWebViewClient(getContext()) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (null != mWebView) {
                    if (!mWebView.startOfHistory()) {
                        mWebView.clearHistory();
                    }
                }
            }
        };
        setWebViewClient(webViewClient);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void setUrl(String url) {
        this.url = url;
        webViewClient.setMainFrameUrl(url);
        isDataInitiated = false;
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }
    }
}
