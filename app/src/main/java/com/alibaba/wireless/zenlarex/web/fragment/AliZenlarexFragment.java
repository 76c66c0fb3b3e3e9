/*
 * Shows one web page inside a fragment whose content view is a lazily built AliWebView, loaded
 * with the url read from the "url" argument in onCreate. Lifecycle callbacks forward pause,
 * resume, activity results and back presses to the web view and destroy it with the fragment.
 * Visibility changes from onResume/onPause, onHiddenChanged and setUserVisibleHint all funnel into
 * pageAppear and pageDisAppear, which report page enter and leave to DataTrack only when this
 * fragment, its direct parent and fragHiddenState all agree it is shown. Hidden and user-visible
 * changes are passed down to the child fragments, and a real hidden change is also posted to the
 * page's JavaScript as an "isVisibility" event.
 */
package com.alibaba.wireless.zenlarex.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.AliWebChromeClient;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;

import logging.AppLog;

/**
 * Fragment 容器，支持 Fragment 嵌套，hidden 与可见状态会同步给子 Fragment
 */

public class AliZenlarexFragment extends Fragment {

    private static final String TAG = "AliZenlarexFragment";
    protected AliWebView mWebView = null;
    private PreloadWebViewClient mWebclient = null;
    private AliWebChromeClient mChromeClient = null;
    /**
     * Filled from the arguments in onCreate; stays null when no arguments were set, in which case
     * onCreateView loads nothing.
     */
    protected String url = null;
    public static String URL = "url";
    /**
     * Last hidden value recorded by onHiddenChanged; while it is true, both pageAppear and
     * pageDisAppear report nothing.
     */
    protected boolean fragHiddenState = false;

    /**
     * Taken when the fragment object is constructed, so the nav start time stored on the web view
     * counts from construction rather than from web view creation.
     */
    protected long createTime = System.currentTimeMillis();

    /**
     * Activity captured in onAttach; getWebView prefers it over getActivity, and onDestroy clears
     * it.
     */
    private Activity enhancedActivity;

    /**
     * The url goes into the arguments under URL, which onCreate reads back into the url field.
     */
    public static AliZenlarexFragment newInstance(String url){
        Bundle args = new Bundle();
        AliZenlarexFragment fragment = new AliZenlarexFragment();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty url is converted by CamelCaseUtil.urlToCamelCase; a null or empty url gives the
     * fixed name "AliZenlarexFragment".
     */
    public String getPageName() {
        if(!TextUtils.isEmpty(url)){
            return CamelCaseUtil.urlToCamelCase(url);
        }
        return "AliZenlarexFragment";
    }

    /**
     * 获取WebView
     *
     * @return {@link WVUCWebView}
     */
    public WVUCWebView getWebView(){
        // Built once and cached in mWebView; later calls return the same instance until onDestroy
        // nulls it.
        if(mWebView ==null){

            final Activity context  = this.enhancedActivity == null ? getActivity() : enhancedActivity;
            // With neither an attached nor a current activity there is nothing to build on, so
            // null is returned and callers must check for it.
            if(context ==null){
                return  null;
            }

            mWebView = new AliWebView(context);
            // Re-applies clients stored earlier through the setters; since those setters ignore
            // null, no client is set here if none was supplied.
            setWebViewClient(mWebclient);
            setWebchormeClient(mChromeClient);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(lp);
            // 将当前 fragment 绑定到 webview
            mWebView.attachFragment(this);

            mWebView.setTag(AliWebView.WEBVIEW_NAV_START_TIME_TAG,createTime);

            // Only the exact value "1" of the __immersive__ query parameter turns this on; "true",
            // an absent parameter or a null url all give false.
            boolean isImmersive = url != null && "1".equals(Uri.parse(url).getQueryParameter("__immersive__"));
            mWebView.initStatusBarImmersive(isImmersive);
        }
        return mWebView;
    }

    public boolean isParentVisible(){
        Fragment parentFragment = getParentFragment();
        // A top-level fragment counts as visible; otherwise only the direct parent's user-visible
        // hint and hidden state are checked, not any further ancestors.
        return  parentFragment == null || (parentFragment.getUserVisibleHint() && !parentFragment.isHidden());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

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
        // getWebView may create the web view here if none exists yet; false is returned when there
        // is no context or no history to go back to, leaving the back press to the caller.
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The web view itself is the fragment's root view, so this returns null when no activity
        // was available to build it.
        getWebView();
        if(url!=null && mWebView != null) {
            mWebView.loadUrl(url);
        } else{
            AppLog.logDebug(TAG,"image urls is null");
        }
        return mWebView;
    }

    @Override
    public void onDestroy() {
        // The view is hidden, emptied and removed from its parent before destroy, and the field is
        // nulled so a later getWebView call would build a new one.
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
        // The JS event fires only on a real change; hiding an already hidden fragment, with both
        // values true, posts nothing.
        if(mWebView!=null && hidden != fragHiddenState){
            JSONObject data = new JSONObject();
            data.put("isHidden", hidden);
            WVStandardEventCenter.postNotificationToJS(mWebView,"isVisibility",data.toJSONString());
        }
        // This must be updated after pageDisAppear and before pageAppear run, because both check
        // fragHiddenState.

        // 2.2 面向用户的可见 Hint 变化
        if(hidden){
            // pageDisAppear runs while fragHiddenState is still false, so the first hide reports
            // one leave; a repeated hide finds it true and reports none.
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
        // The web view is paused before the superclass callback, and the leave report passes false
        // so it fires only if the page was actually visible.
        onWebViewPause();
        super.onPause();
        pageDisAppear(false);
    }

    @Override
    public void onResume() {
        onWebViewResume();
        super.onResume();
        pageAppear();
    }

    public void onWebViewPause(){
        if(mWebView!=null){
            mWebView.onPause();
        }
    }

    public void onWebViewResume(){
        if(mWebView!=null){
            mWebView.onResume();
        }
    }

    public void pageAppear(){
        // Enter is reported only when the own hint, own hidden state, parent visibility, activity
        // and fragHiddenState all allow it.
        if(getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity()!=null && !fragHiddenState) {
            // Both extras are overwritten with empty strings on the host activity's intent before
            // the page enter is recorded.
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
        // Before an activity is available nothing is reported and children are not updated either;
        // the superclass still stores the hint.
        if(getActivity() == null){
            return;
        }

        if(isVisibleToUser){
            pageAppear();
        }else{
            pageDisAppear(true);
        }

        if(getChildFragmentManager() !=null && getChildFragmentManager().getFragments() !=null){
            // Every child receives the same hint, so nested fragments report enter and leave
            // together with this one.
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
        // A null client is ignored; a non-null one is stored so getWebView can apply it to a web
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
}
