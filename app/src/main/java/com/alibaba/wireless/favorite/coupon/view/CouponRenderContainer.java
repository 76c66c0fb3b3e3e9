/*
 * A frame layout that hosts a page rendered by a PageSDKInstance. On first use, render creates the
 * instance and registers this view as its render listener. It then renders a URL with default
 * options merged with the caller's parameters. When the instance reports its view, onViewCreated
 * swaps that view in as the only child.
 */
package com.alibaba.wireless.favorite.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;

import java.util.HashMap;
import java.util.Map;

public class CouponRenderContainer extends FrameLayout implements IRenderContainer, ICTRenderListener{

    private PageSDKInstance mInstance;

    public CouponRenderContainer(@NonNull Context context) {
        super(context);
    }

    public CouponRenderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void render(Context context, String url, Map<String, String> params) {
        // The instance is created once and reused on later render calls, so the listener is
        // registered only once.
        if (mInstance == null) {
            mInstance = new PageSDKInstance(context);
            mInstance.registerRenderListener(this);
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("disable_refresh", "true");
        stringMap.put("enable_loadmore", "false");
        stringMap.put("bgColor", "#ffffff");
        // Caller params are merged after the defaults, so a matching key wins: passing
        // bgColor=#000000 replaces #ffffff.
        if (params != null && params.size() > 0) {
            stringMap.putAll(params);
        }
        mInstance.render(url, stringMap, "");
    }

    @Override
    public void renderByUrl(String s, String s1, Map<String, String> map, String s2) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // Clearing first leaves the newly created view as the only child, even after earlier
        // renders.
        removeAllViews();
        addView(view);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String msg) {

    }
}
