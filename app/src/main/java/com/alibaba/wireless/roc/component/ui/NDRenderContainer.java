/*
 * Hosts a view rendered from a URL by an NDSDKInstance inside this FrameLayout. renderByUrl
 * creates the instance and registers this container as its listener, and the instance hands its
 * view back through onViewCreated, which attaches it. updateData then sends new data to that same
 * instance.
 */
package com.alibaba.wireless.roc.component.ui;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.dynamic.INDRenderListener;
import com.alibaba.wireless.dynamic.NDSDKInstance;

import java.util.Map;

public class NDRenderContainer extends FrameLayout implements INDRenderListener {

    /**
     * Null until renderByUrl runs; each call replaces it with a new instance, so updateData
     * targets the latest render.
     */
    private NDSDKInstance mInstance;

    public NDRenderContainer(@NonNull Context context) {
        super(context);
    }

    public NDRenderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NDRenderContainer(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void renderByUrl(String viewName, String url, Map<String,String> paramMap, String str) {
        mInstance = new NDSDKInstance(getContext());
        // Registered before rendering starts so that callbacks raised during rendering reach this
        // container.
        mInstance.registerRenderListener(this);
        mInstance.renderByUrl(url);
    }

    @Override
    public void onViewCreated(NDSDKInstance instance, View view) {
        // A null view is ignored and nothing is attached.
        if (view != null) {
            addView(view);
            requestLayout();
        }
    }

    @Override
    public void onRenderSuccess(NDSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(NDSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(NDSDKInstance instance, String errCode, String msg) {

    }

    public void updateData(String data) {
        // Calls made before renderByUrl are dropped, because no instance exists yet.
        if(mInstance != null) {
            mInstance.refreshData(data);
        }
    }
}
