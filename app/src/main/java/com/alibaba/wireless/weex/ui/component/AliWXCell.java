/*
 * Extends the list cell so that a layoutParam property can set the host view's width to
 * wrap-content or match-parent. A value that arrives before the host view or its layout params
 * exist is kept in a field instead of being applied.
 */
package com.alibaba.wireless.weex.ui.component;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXCell;

/**
 * 阿里无线Cell
 */
public class AliWXCell extends WXCell {

    /**
     * Holds a layoutParam value that could not be applied; cleared to empty once a value is
     * applied.
     */
    private String mLayoutParam = "";

    public AliWXCell(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXCell(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "layoutParam")
    public void setLayoutParam(String layoutParam) {
        // Applies the value only when it is non-empty and the host view and its layout params
        // exist; in every other case the value is stored in mLayoutParam.
        if(!TextUtils.isEmpty(layoutParam) && getHostView() != null) {
            ViewGroup.LayoutParams layoutParams = getHostView().getLayoutParams();
            if(layoutParams != null) {
                // Matching is exact: "warp_content" gives WRAP_CONTENT and "match_parent" gives
                // MATCH_PARENT. Any other string keeps the width but still re-applies the params.
                if(layoutParam.equals("warp_content")) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if(layoutParam.equals("match_parent")) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Setting the params again makes the view pick up the changed width.
                getHostView().setLayoutParams(layoutParams);
                mLayoutParam = "";
                return;
            }
        }
        mLayoutParam = layoutParam;
    }
}
