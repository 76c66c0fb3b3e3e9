/*
 * Wraps a pull-to-refresh layout as a Weex container and turns its callbacks into page events. The
 * host view is built with the current enable flag and this component as its pull listener, so
 * onRefresh and onPullDistance fire "refresh" and "pullingdown" only when the page listens for
 * them. The "enable" property updates the flag and pushes it to the layout once the layout exists.
 * A "display" value of "hide" ends a running refresh on a parent list or scroller.
 */
package com.alibaba.wireless.shop.weex.component;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex container hosting a pull-to-refresh layout. It fires "refresh" and "pullingdown" events to
 * the page.
 */
public class AliRefresh extends WXVContainer<TriverSwipeRefreshLayout> implements TriverSwipeRefreshLayout.OnPullRefreshListener {

    /**
     * Defaults to disabled. Applied when the host view is built and again whenever setEnable runs.
     */
    private boolean mRefreshEnable = false;

    public AliRefresh(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliRefresh(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected TriverSwipeRefreshLayout initComponentHostView(@NonNull Context context) {
        TriverSwipeRefreshLayout refreshLayout = new TriverSwipeRefreshLayout(context);
        // setEnable may run before the host view exists, so the stored flag is what carries an
        // early value into the new layout.
        refreshLayout.enablePullRefresh(mRefreshEnable);
        refreshLayout.setOnPullRefreshListener(this);
        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        // Fires only when the component is live and the page registered a refresh handler.
        if (!isDestoryed() && getEvents().contains("refresh")) {
            fireEvent("refresh");
        }
    }


    @Override
    public void onPullDistance(int dy) {
        // Without this guard, an empty event set would fail on contains.
        if (getEvents() == null) return;
        if (getEvents().contains("pullingdown")) {
            Map<String, Object> params = new HashMap<>();
            // The layout's dy is passed through unchanged as pullingDistance.
            params.put("pullingDistance", dy);
            fireEvent("pullingdown", params);
        }
    }

    @Override
    public void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader.RefreshState newState) {

    }

    @Override
    public int getLayoutTopOffsetForSibling() {
        // Under a Scrollable parent, siblings are pulled up by this component's height, rounded: a
        // height of 120.4 gives -120. Any other parent gives 0.
        return getParent() instanceof Scrollable ? -Math.round(getLayoutHeight()) : 0;
    }

    /**
     * This fires the same "pullingdown" event as onPullDistance, but with three fields: dy,
     * pullingDistance and viewHeight.
     */
    public void onPullingDown(float dy, int pullOutDistance, float viewHeight) {
        if (getEvents() == null) return;
        if (getEvents().contains("pullingdown")) {
            Map<String, Object> params = new HashMap<>();
            params.put("dy", dy);
            params.put("pullingDistance", pullOutDistance);
            params.put("viewHeight", viewHeight);
            fireEvent("pullingdown", params);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "display":
                // A null display is skipped, yet the key still returns true and never reaches
                // super.
                String display = WXUtils.getString(param, null);
                if (display != null) {
                    setDisplay(display);
                }
                return true;
            case "enable":
                // Values that cannot be read as a boolean disable refresh.
                boolean isEnable = WXUtils.getBoolean(param, false);
                setEnable(isEnable);
                return true;

        }
        // Any key other than these two falls through to the base container's handling.
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "display")
    public void setEnable(Boolean isEnable) {
        mRefreshEnable = isEnable;
        // If the host view is not built yet, only the flag is stored; initComponentHostView
        // applies it later.
        if (getHostView() != null) {
            getHostView().enablePullRefresh(mRefreshEnable);
        }
    }

    @WXComponentProp(name = "display")
    public void setDisplay(String display) {
        // Only "hide" under a list or scroller parent acts, and only while that parent's swipe
        // layout is refreshing. Any other value or parent does nothing.
        if (!TextUtils.isEmpty(display)
                && display.equals("hide")
                && (getParent() instanceof WXListComponent || getParent() instanceof WXScroller)) {
            if (((BaseBounceView) getParent().getHostView()).getSwipeLayout().isRefreshing()) {
                ((BaseBounceView) getParent().getHostView()).finishPullRefresh();
                ((BaseBounceView) getParent().getHostView()).onRefreshingComplete();
            }
        }
    }
}
