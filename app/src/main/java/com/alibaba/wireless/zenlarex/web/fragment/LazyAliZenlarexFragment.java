/*
 * Shows one web page in a fragment that starts with an empty FrameLayout and only builds and loads
 * its web view when fetchData runs. When WVCore reports UC support and the url carries a non-empty
 * pha_html parameter, getWebView first asks PreRenderManager2 for a pre-rendered web view and
 * marks it loaded so fetchData skips loadUrl; otherwise it falls back to a new AliWebView. The
 * loaded flag, mRootView and mWebView are shared between getWebView, fetchData and onDestroy, and
 * fetchData expects onCreateView to have created mRootView. Visibility handling mirrors the plain
 * fragment: onResume/onPause, onHiddenChanged and setUserVisibleHint funnel into pageAppear and
 * pageDisAppear, which report to DataTrack, and hidden and user-visible changes are passed to
 * child fragments. It also holds an spm value and a map of tracking arguments for callers.
 */
package com.alibaba.wireless.zenlarex.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.extra.api.ISPMSetter;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager2;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.AliWebChromeClient;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.alibaba.wireless.cybertron.bundle.LazyFragment;

import java.util.HashMap;
import java.util.Map;

import bizcheck.WebViewBizCheck;
import logging.AppLog;
import logging.GlobalFlags;

public class LazyAliZenlarexFragment extends LazyFragment implements ISPMSetter {

    private static String TAG = "LazyAliZenlarexFragment";
    protected AliWebView mWebView = null;
    private PreloadWebViewClient mWebclient = null;
    private AliWebChromeClient mChromeClient = null;
    protected String url = null;
    public static String URL = "url";
    /**
     * Read from the "isLazy" argument; newInstance does not set it, so fragments made there keep
     * false.
     */
    protected boolean isLazy = false;
    protected boolean fragHiddenState = false;

    /**
     * Set by getWebView once the pre-render factory returns a web view; while true, fetchData
     * never calls loadUrl.
     */
    private boolean loaded = false;

    private Activity enhancedActivity;
    protected String pageSpm;

    /**
     * Created in onCreateView; the web view is added into it only later, in fetchData.
     */
    protected  FrameLayout mRootView;

    /**
     * getUTArgs returns this same mutable map, so changes made by callers are seen by every later
     * caller.
     */
    protected Map<String, String> utArgs = new HashMap<>();

    public static LazyAliZenlarexFragment newInstance(String url){
        Bundle args = new Bundle();
        LazyAliZenlarexFragment fragment = new LazyAliZenlarexFragment();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds or reuses the web view, attaches it to mRootView only when it has no parent yet, so
     * repeated calls do not add it twice, then loads the url unless a pre-rendered view was used.
     */
    @Override public void fetchData() {
        getWebView();
        if(mWebView!=null && mWebView.getParent()==null) {
            mRootView.addView(mWebView);
        }
        // A null url, or no activity to build the web view, skips loading and only logs.
        if(url!=null && mWebView != null) {   //可能由preRender缓存创建的mWebView 则不需要重复loadUrl
            if (!loaded) {
                mWebView.loadUrl(url);
            }

        } else{
            AppLog.logDebug(TAG,"image urls is null");
        }
    }

    @Override
    public String getPageName() {
        if(!TextUtils.isEmpty(url)){
            return CamelCaseUtil.urlToCamelCase(url);
        }
        return "AliZenlarexFragment";
    }

    /**
     * True only for a non-empty url whose pha_html query parameter is itself non-empty; a url with
     * "pha_html=" and no value gives false.
     */
    private boolean isTemplateUrl(){
        boolean res = false;
        if (!TextUtils.isEmpty(url)){
            res = !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("pha_html"));
        }
        return res;
    }

    /**
     * 获取WebView
     *
     * @return {@link WVUCWebView}
     */
    public WVUCWebView getWebView(){
        // Built once and cached; onDestroy nulls the field so a new one would be built afterwards.
        if(mWebView ==null){

            final Activity context  = this.enhancedActivity == null ? getActivity() : enhancedActivity;
            if(context ==null){
                return  null;
            }

            // The pre-render path is tried only when both the UC check and isTemplateUrl pass;
            // otherwise mWebView is still null and falls through to a plain AliWebView.
            if (WVCore.getInstance().isUCSupport() && isTemplateUrl()){
                try{
                    HashMap<String,Object> data = new HashMap<>();
                    data.put("useTemplateKey","true");
                    // Any Throwable from the factory is swallowed, leaving mWebView null so the
                    // plain web view is created below.
                    mWebView = PreRenderManager2.getFactory().getPreRenderWebView(getContext(), url,data);
                }catch (Throwable t){
                    // 预渲染失败时下面会创建普通 WebView
                }
                if (mWebView != null){
                    //成功才，才走预渲染逻辑
                    loaded = true;
                    AppLog.logInfo("PreInit","getPreRender by key=["+url+"] success");
                }
                // Whenever the pre-render path is tried, WebViewBizCheck.check decides here
                // whether the biz code "zenlarex_multi" is set, whatever the factory returned.
                if (!WebViewBizCheck.check(getContext())) {
                    WVUCWebView.setBizCode("zenlarex_multi");
                }

            }
            //兜底创建 创建出来不为preRender的mWebView 则需要走正常逻辑
            if (mWebView instanceof PreRenderWebView){
                ((PreRenderWebView) mWebView).setOuterContext(context);
                if(GlobalFlags.isDebuggable()){
                    ToastUtils.showToastSafe(0, "单页preload成功！",false);
                }
            }else{
                // Only a PreRenderWebView is kept; anything else, including null, is replaced by a
                // new AliWebView built on the chosen activity.
                mWebView = new AliWebView(context);
            }

            // Stored clients are applied to whichever web view was chosen; null ones were never
            // stored, so nothing is set for them.
            setWebViewClient(mWebclient);
            setWebchormeClient(mChromeClient);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(lp);
            // 将当前 fragment 绑定到 webview
            mWebView.attachFragment(this);

            // The nav start time here is the moment the web view is obtained, not when the
            // fragment was constructed.
            mWebView.setTag(AliWebView.WEBVIEW_NAV_START_TIME_TAG,System.currentTimeMillis());

            // Every web view built here gets the same fixed id, R.id.fragment_webview.
            mWebView.setId(R.id.fragment_webview);
        }
        return mWebView;
    }

    public boolean isParentVisible(){
        Fragment parentFragment = getParentFragment();
        return  parentFragment == null || (parentFragment.getUserVisibleHint() && !parentFragment.isHidden());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In non-lazy mode the inherited isVisibleToUser flag is forced to true before the result
        // is forwarded.
        if(!isLazy){
            isVisibleToUser = true;
        }
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.enhancedActivity = activity;
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    public boolean onBackPressed(){
        // getWebView may create the web view here; it returns false when there is no context or no
        // back history.
        if(getWebView()!=null && getWebView().canGoBack()){
            getWebView().goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(URL);
            // Compared case-insensitively, so "TRUE" counts as lazy while a missing argument or
            // any other value gives false.
            isLazy = "true".equalsIgnoreCase(bundle.getString("isLazy"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only an empty full-size container is returned; nothing is loaded until fetchData adds
        // the web view.
        mRootView = new FrameLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mRootView.setLayoutParams(lp);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // The web view is hidden, emptied and detached from its parent before destroy, then
        // nulled.
        if(mWebView !=null){
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if(mWebView.getParent()!=null){
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView =null;
        }
        enhancedActivity = null;
        // An exception from the superclass teardown is logged by message instead of propagating.
        try {
            super.onDestroy();
        }catch (Exception e){
            AppLog.errorText(TAG,e.getMessage());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike the base fragment, no visibility event is posted to JS here, and the state is
        // always recorded, after pageDisAppear and before pageAppear, because both read it.

        // 2.2 面向用户的可见 Hint 变化
        if(hidden){
            // pageDisAppear sees fragHiddenState still false on the first hide and reports one
            // leave; a repeated hide reports none.
            pageDisAppear(true);
            fragHiddenState = hidden;
        }else{
            fragHiddenState = hidden;
            pageAppear();
        }
        // 3. 更新 fragment
        if(isAdded() && getChildFragmentManager() !=null && getChildFragmentManager().getFragments() !=null){
            for(Fragment fragment : getChildFragmentManager().getFragments()){
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // The web view is paused before the superclass callback; the leave report with false fires
        // only if the page was visible.
        if(mWebView!=null){
            mWebView.onPause();
        }
        super.onPause();
        pageDisAppear(false);
    }

    @Override
    public void onResume() {
        if(mWebView!=null){
            mWebView.onResume();
        }
        super.onResume();
        pageAppear();
    }

    public void pageAppear(){
        // Enter is reported only when the own hint, own hidden state, parent visibility, activity
        // and fragHiddenState all allow it.
        if(getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity()!=null && !fragHiddenState) {
            getActivity().getIntent().putExtra("URL", "");
            getActivity().getIntent().putExtra("nav_url", "");
            DataTrack.getInstance().pageEnter(getActivity(), getPageName());
            DataTrack.getInstance().updatePageName(getActivity(),getPageName());


            if (!TextUtils.isEmpty(url)){
                DataTrack.getInstance().updatePageUrl(getActivity(), url);
                DataTrack.getInstance().updatePageProperty(getActivity(), "url", url);
            }

        }
    }

    public void pageDisAppear(boolean isHiddenChanged){
        // Passing true skips the hint, hidden and parent checks, but a missing activity or a true
        // fragHiddenState still suppresses the leave.
        if((isHiddenChanged || (getUserVisibleHint() && !isHidden() && isParentVisible())) && getActivity()!=null && !fragHiddenState) {
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before an activity exists nothing is reported and children are left untouched; the
        // superclass still records the hint.
        if(getActivity() == null){
            return;
        }

        if(isVisibleToUser){
            pageAppear();
        }else{
            pageDisAppear(true);
        }

        if(getChildFragmentManager() !=null && getChildFragmentManager().getFragments() !=null){
            for(Fragment fragment : getChildFragmentManager().getFragments()){
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * 增加 WebView 监听器
     *
     * @param ali {@link PreloadWebViewClient}
     */
    public void setWebViewClient(PreloadWebViewClient ali){
        // A null client is ignored; a non-null one is kept so getWebView can apply it to a web
        // view built later.
        if(ali !=null){
            mWebclient = ali;
            if(mWebView != null){
                mWebView.setWebViewClient(mWebclient);
            }
        }
    }

    /**
     * 增加 ChromeClient
     *
     * @param ali {@link AliWebChromeClient}
     */
    public void setWebchormeClient(AliWebChromeClient ali){
        if(ali !=null){
            mChromeClient = ali;
            if(mWebView != null){
                mWebView.setWebChromeClient(mChromeClient);
            }
        }
    }

    public Map<String, String> getUTArgs() {
        return utArgs;
    }

    @Override
    public void setSpm(String spm) {
        // Only stored here; the shown code does not read pageSpm elsewhere.
        this.pageSpm = spm;
    }
}
