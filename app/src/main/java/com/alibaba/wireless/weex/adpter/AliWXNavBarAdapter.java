/*
 * Navigation-bar module adapter for Weex. It forwards title, subtitle, icon, style and left-item
 * requests to the nav-bar setter held by WXSDKEngine, but only when that setter is an
 * AliWXNavigatorAdapter. Each method answers with a WXError: null where nothing failed, or a
 * filled object carrying either a "WX_FAILED" result with a message or, for getHeight, the value
 * itself. The remaining operations return null without acting.
 */
package com.alibaba.wireless.weex.adpter;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;

import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

public class AliWXNavBarAdapter extends INavigationBarModuleAdapter{

    @Override
    public WXError hasMenu(WXSDKInstance instance, JSONObject options) {
        return null;
    }

    @Override
    public WXError getHeight(WXSDKInstance instance) {
        // Reports a fixed 47 dp bar height in pixels, rounded by adding 0.5 and truncating: at
        // density 2.0 that is 94.5 → 94, at 3.0 it is 141.5 → 141. The value travels in the result
        // field of a WXError, not as a failure.
        DisplayMetrics  dm  =  instance.getContext().getResources().getDisplayMetrics();
        final  float  scale  =  dm.density;
        WXError err = new WXError();
        err.result = String.valueOf((int) ((47 * scale) + 0.5f));
        return err;
    }

    /**
     * 设置标题
     *
     * @param options  title:标题  subtitle:副标题 icon:图标
     */
    @Override
    public WXError setTitle(WXSDKInstance instance, JSONObject options) {
        // Missing keys give null from fastjson's getString, which TextUtils.isEmpty treats as
        // empty.
        String title = options.getString("title");//标题
        String icon = options.getString("icon");//图标
        String subtitle = options.getString("subtitle");//副标题
        // The subtitle is applied on its own, before and regardless of the icon-or-title choice
        // below.
        if(!TextUtils.isEmpty(subtitle)){
            if(WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter() instanceof  AliWXNavigatorAdapter) {
                ((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setSubTitle(subtitle);
            }
        }
        // An icon takes precedence, and the title is then ignored. Failure is reported only if the
        // setter is an AliWXNavigatorAdapter and its setIcon returns false; any other setter
        // yields null.
        if (!TextUtils.isEmpty(icon)) {
            if(WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter() instanceof AliWXNavigatorAdapter && !((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setIcon(icon)) {
                WXError error =  new WXError();
                error.result = "WX_FAILED";
                error.message = "set faild";
                return error;
            }
            return null;
        } else if (!TextUtils.isEmpty(title)) {
            if(WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter() instanceof  AliWXNavigatorAdapter) {
                ((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setTitle(title);
            }
            return null;
        } else {
            // Neither icon nor title is a parameter error, even if a subtitle was just applied.
            WXError error = new WXError();
            error.result = "WX_FAILED";
            error.message = "paramerror";
            return error;
        }
    }

    /**
     * 设置更多
     */
    @Override
    public WXError setMoreItem(WXSDKInstance instance, JSONObject options, OnItemClickListener onItemClickListener) {
        return null;
    }

    /**
     * 设置左边
     *
     * @param onItemClickListener 不为null时，点击事件回调给此处
     */
    @Override
    public WXError setLeftItem(WXSDKInstance instance, JSONObject options, final OnItemClickListener onItemClickListener) {
        // The wrapped listener always reports index 0, and a null callback makes clicks do
        // nothing.
        if(WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter() instanceof  AliWXNavigatorAdapter) {
            ((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setLeftItem(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(0);
                    }
                }
            });
        }
        return null;
    }

    /**
     * 设置右边
     */
    @Override
    public WXError setRightItem(WXSDKInstance instance, JSONObject options, final OnItemClickListener onItemClickListener) {
        return null;
    }

    /**
     * 设置badge
     */
    @Override
    public WXError setBadgeStyle(WXSDKInstance instance, JSONObject options) {
        return null;
    }

    /**
     * 设置样式
     */
    @Override
    public WXError setStyle(WXSDKInstance instance, JSONObject options) {
        // A null options object is a parameter error. Otherwise failure is reported only when the
        // AliWXNavigatorAdapter setter rejects the style, and a setter of another type yields
        // null.
        if(options != null){
            if(WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter() instanceof  AliWXNavigatorAdapter && !((AliWXNavigatorAdapter)WXSDKEngine.getActivityNavBarSetter()).setStyle(options)) {
                WXError error = new WXError();
                error.result = "WX_FAILED";
                error.message = "set faild";
                return error;
            }

            return null;
        }else{
            WXError error = new WXError();
            error.result = "WX_FAILED";
            error.message = "paramerror";
            return error;
        }
    }

    /**
     * 设置透明
     */
    @Override
    public WXError setTransparent(WXSDKInstance instance, JSONObject options) {
        return null;
    }

    @Override
    public WXError getStatusBarHeight(WXSDKInstance instance) {
        return null;
    }

    /**
     * 设置显示
     */
    @Override
    public WXError show(WXSDKInstance instance, JSONObject options) {
        return null;
    }

    /**
     * 设置隐藏
     */
    @Override
    public WXError hide(WXSDKInstance instance, JSONObject options) {
        return null;
    }

    public boolean onCreateOptionsMenu(WXSDKInstance instance,Menu menu){
        return false;
    }
}
