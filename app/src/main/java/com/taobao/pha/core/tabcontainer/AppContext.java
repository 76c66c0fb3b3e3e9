/*
 * Holds the state of one page shown in a PHA container: its URL, the owning container, its web
 * view, a WindVane plugin entry manager and display settings. The constructor stores the given
 * values and works out whether the navigation bar is hidden from the page URL itself. Callers
 * attach the web view and entry manager later through setters, and destroy() drops these
 * references and shuts the entry manager down.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.phacontainer.IPHAContainer;

public class AppContext {
    private String mPageUrl;
    private IPHAContainer mActivity;
    private IWVWebView mIWVWebView;
    private boolean mDisableNativeStatistic;
    private boolean isNavigationBarHidden;
    private String mContainerType;
    private int mNavigationBarHeight;
    private WVPluginEntryManager mEntryManager = null;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    public AppContext(IPHAContainer activity, String pageUrl, boolean disableNativeStatistic, String containerType, int navigationBarHeight) {
        this.mActivity = activity;
        this.mPageUrl = pageUrl;
        this.mDisableNativeStatistic = disableNativeStatistic;
        this.mContainerType = containerType;
        this.mNavigationBarHeight = navigationBarHeight;
        Uri uri = Uri.parse(pageUrl);
        // The bar is hidden only when the query parameter disableNav equals exactly "YES", so
        // "?disableNav=YES" gives true while "?disableNav=yes" or a missing parameter gives false.
        this.isNavigationBarHidden = uri != null && "YES".equals(uri.getQueryParameter("disableNav"));
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public IPHAContainer getActivity() {
        return mActivity;
    }

    public boolean isDisableNativeStatistic() {
        return mDisableNativeStatistic;
    }

    public boolean isNavigationBarHidden() {
        return isNavigationBarHidden;
    }

    public String getContainerType() {
        return mContainerType;
    }

    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }

    /**
     * Returns null once destroy() has cleared the container, so callers must expect no context
     * after teardown.
     */
    public Context getContext() {
        if (getActivity() != null) {
            return getActivity().getContext();
        }
        return null;
    }

    public void destroy() {
        mActivity = null;
        if (null != mIWVWebView) {
            mIWVWebView = null;
        }
        if (mEntryManager != null) {
            // onDestroy is called before the reference is dropped, so the manager is told to shut
            // down rather than just being released.
            mEntryManager.onDestroy();
            mEntryManager = null;
        }
    }

    public WVPluginEntryManager getEntryManager(){
        return mEntryManager;
    }

    public void setEntryManager(WVPluginEntryManager mEntryManager) {
        this.mEntryManager = mEntryManager;
    }

    public IWVWebView getIWVWebView(){
        return mIWVWebView;
    }

    public void setIWVWebView(IWVWebView mIWVWebView) {
        this.mIWVWebView = mIWVWebView;
    }

    /**
     * A null argument is ignored, so this setter never clears the container; only destroy() does.
     */
    public void setActivity(IPHAContainer mActivity) {
        if(mActivity!=null){
            this.mActivity = mActivity;
        }
    }
}
