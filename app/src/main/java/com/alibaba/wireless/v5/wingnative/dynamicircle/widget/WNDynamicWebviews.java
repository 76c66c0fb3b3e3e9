/*
 * Shows one WNUcWebView per integer group, stacked in a FrameLayout, with one visible at a time.
 * setWebViewRelativeDatas reads "group", "url" and "refresh" from a JSON object. It then gets the
 * group's webview from the map, or makes one through initWNWebview, which both adds it as a child
 * and stores it. Last, it brings that webview to the front and loads the url when needed. onPause,
 * onResume and onDestroy walk the same map and pass each lifecycle call on to every stored
 * webview.
 */
package com.alibaba.wireless.v5.wingnative.dynamicircle.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.winport.uikit.webview.WNUcWebView;
import com.pnf.dex2jar2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用于加载展示商家、行业的动态等界面
 */
public class WNDynamicWebviews extends FrameLayout {
    /**
     * 当前选中的是动态还是商家
     */
    private int mCurrentIndex = -1;
    /**
     * 按group缓存的webview，首次切换时创建，之后复用
     */
    private Map<Integer, WNUcWebView> mWNUCWebviews = new HashMap<>();

    /**
     * White shows wherever no webview covers the layout, such as before the first
     * setWebViewRelativeDatas call.
     */
    public WNDynamicWebviews(Context context) {
        super(context);
        //默认白色背景
        setBackgroundColor(Color.WHITE);
    }

    public WNDynamicWebviews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public WNDynamicWebviews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 暂停所有webview
     */
    public void onPause() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (mWNUCWebviews != null) {
            Iterator iterator = mWNUCWebviews.keySet().iterator();
            while (iterator.hasNext()) {
                // Keys are always stored from a primitive int group, so unboxing here never meets
                // a null key.
                int group = (int) iterator.next();
                WNUcWebView wnucWebview = mWNUCWebviews.get(group);
                if (wnucWebview != null) {
                    wnucWebview.onPause();
                }
            }
        }
    }

    /**
     * 恢复所有webview
     */
    public void onResume(){
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        Iterator iterator = mWNUCWebviews.keySet().iterator();
        while (iterator.hasNext()){
            int group = (int) iterator.next();
            WNUcWebView wnucWebview = mWNUCWebviews.get(group);
            if (wnucWebview != null) {
                wnucWebview.onResume();
            }
        }
    }

    /**
     *完全销毁webview动作，回收资源
     */
    public void onDestroy(){
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Only webviews still attached to a parent are destroyed and removed. Map entries stay
        // after this call.
        Iterator iterator = mWNUCWebviews.keySet().iterator();
        while (iterator.hasNext()){
            int group = (int) iterator.next();
            WNUcWebView wnucWebview = mWNUCWebviews.get(group);
            if (wnucWebview != null) {
                // After one onDestroy the webviews have no parent, so calling it again skips them
                // all.
                ViewParent parent = wnucWebview.getParent();
                if(parent instanceof ViewGroup){
                    wnucWebview.destroy();
                    ((ViewGroup) parent).removeView(wnucWebview);
                }
            }
        }
    }

    /**
     * 将切换到对应下表的数据
     *
     * @param data
     */
    public void setWebViewRelativeDatas(JSONObject data) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (data != null) {
            boolean refresh = false;//每次点击切换是否需要刷新
            String url = null;
            // Data without "group" all share the Integer.MIN_VALUE group and therefore one
            // webview.
            int group = Integer.MIN_VALUE;//webview分组标识
            if (data.containsKey("group")) {
                // A "group" key whose value is null yields 0 from getIntValue, not
                // Integer.MIN_VALUE.
                group = data.getIntValue("group");
            }
            if (data.containsKey("url")) {
                url = data.getString("url");
            }
            if (data.containsKey("refresh")) {
                // With no "refresh" key, or a null value, refresh stays false and a revisited
                // group keeps its current page.
                refresh = data.getBooleanValue("refresh");
            }
            // Each group gets one webview, created on first use. The first visit always loads the
            // url. Later visits reload only when "refresh" is true.
            WNUcWebView wnucWebview = mWNUCWebviews.get(group);
            boolean isHave = true;
            if (wnucWebview == null) {
                isHave = false;
                wnucWebview = initWNWebview(getContext(), group);
            }
            // A FrameLayout stacks its children. The other webviews stay loaded behind the front
            // one.
            bringChildToFront(wnucWebview);
            if(!isHave){
                wnucWebview.loadUrl(url);
            }else{
                // For example, {group:1,url:a} loads a, and a later {group:1,url:b} without
                // refresh still shows page a.
                if(refresh){
                    wnucWebview.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void bringChildToFront(View child) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.bringChildToFront(child);
        // Before API 19, bringChildToFront does not relayout or redraw by itself, so both are
        // requested here.
        if(Build.VERSION.SDK_INT < 19) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * addView appends the webview as the last child, so it is already on top before
     * setWebViewRelativeDatas calls bringChildToFront. Storing it under its group lets later calls
     * for that group reuse it instead of making another.
     */
    private WNUcWebView initWNWebview(Context context, final int group) {
        WNUcWebView wnucWebview = new WNUcWebView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(wnucWebview, lp);
        mWNUCWebviews.put(group, wnucWebview);

        return wnucWebview;
    }
}
