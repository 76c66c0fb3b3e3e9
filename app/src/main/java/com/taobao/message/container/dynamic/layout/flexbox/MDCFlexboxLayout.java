/*
 * Implements the "flexbox" layout style by wrapping the views added to a container in one
 * FlexboxLayout per container. The string overload parses the style with FlexboxProtocol.parse and
 * hands it to the typed overload. That overload reuses or creates the container's flexbox,
 * reapplies any container settings, adds the view with item LayoutParams and attaches the flexbox
 * to the container.
 */
package com.taobao.message.container.dynamic.layout.flexbox;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.taobao.message.container.common.layout.MDCLayout;

import java.util.HashMap;
import java.util.Map;

public class MDCFlexboxLayout implements MDCLayout<FlexboxProtocol.FlexboxInfo> {

    @Override
    public String getStyleType() {
        return "flexbox";
    }

    @Override
    public void addView(FlexboxProtocol.FlexboxInfo flexboxInfo, View view, ViewGroup container) {
        if (flexboxInfo == null || view == null || container == null) {
            return;
        }
        // The flexbox is looked up by container instance, so every view added to the same
        // container shares one flexbox.
        FlexboxLayout targetLayout = mViewByLayout.get(container);
        if(targetLayout == null){ // create new layout
            targetLayout = new FlexboxLayout(container.getContext());
            mViewByLayout.put(container, targetLayout);
        }
        // Container settings are reapplied on every call, so the latest description wins for the
        // shared flexbox.
        if (flexboxInfo.container != null) {
            FlexboxProtocol.setContainerInfo(targetLayout, flexboxInfo.container);
        }

        FlexboxProtocol.FlexboxItemInfo item = flexboxInfo.item;
        // A missing item still yields LayoutParams, built from an all-default FlexboxItemInfo with
        // null width and height.
        if (item == null) {
            item = new FlexboxProtocol.FlexboxItemInfo();
        }
        targetLayout.addView(view, FlexboxProtocol.convertItemInfo(item));

        // a cached layout is already attached to the container
        if (targetLayout.getParent() == null) {
            // Only a parentless flexbox is attached, which is the new one on the first call for a
            // container; adding a view that already has a parent throws IllegalStateException.
            container.addView(targetLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private Map<ViewGroup, FlexboxLayout> mViewByLayout = new HashMap<>();

    @Override
    public void addView(String wrapperStyle, View view, ViewGroup container) {
        FlexboxProtocol.FlexboxInfo flexboxInfo = FlexboxProtocol.parse(wrapperStyle);
        addView(flexboxInfo, view, container);
    }

}
