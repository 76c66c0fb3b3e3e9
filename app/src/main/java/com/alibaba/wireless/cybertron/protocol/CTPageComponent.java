/*
 * Builds a page whose components can be moved out of the normal list into six side lists (top,
 * bottom, float, pin, fold and slot). A component moves when the "layoutType" entry of its style
 * binding names one of these lists. init creates the lists after the parent's init.
 * createRocUIComponent files each matching UI component and returns null in its place.
 * getAllComponents joins top, normal, bottom and float in that order. onDestroy destroys the
 * side-list components after the parent's own cleanup. Data binding is handled by a
 * PageDataBindingManager built around this page.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;
import java.util.Map;

public class CTPageComponent extends NativePageComponent implements ICTPageComponent {

    /**
     * Each side list is created in init and filled only by createRocUIComponent.
     */
    protected ArrayList<RocUIComponent> mTopComponents;
    protected ArrayList<RocUIComponent> mBottomComponents;
    protected ArrayList<RocUIComponent> mFloatComponents;
    protected ArrayList<RocUIComponent> mPinComponents;
    protected ArrayList<RocUIComponent> mFoldComponents;
    protected ArrayList<RocUIComponent> mSlotComponents;

    /**
     * All constructors pass their arguments straight to NativePageComponent.
     */
    public CTPageComponent(Context context, CTPageProtocol pageProtocol) {
        super(context, pageProtocol);
    }

    public CTPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> headObject) {
        super(context, pageProtocol, headObject);
    }

    public CTPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> headObject, Object container) {
        super(context, pageProtocol, headObject, container);
    }

    public CTPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> headObject, Object container,
                           Converter.Factory converterFactory) {
        super(context, pageProtocol, headObject, container, converterFactory);
    }

    @Override
    public DataBindingManager createDataBindingManager() {
        return new PageDataBindingManager(this);
    }

    @Override
    public RocUIComponent createRocUIComponent(RocComponent component) {
        // Example: a style binding with layoutType "float" puts the UI component in
        // mFloatComponents and returns null, while "grid", an empty string or no style returns the
        // component unchanged.
        RocUIComponent uiComponent = super.createRocUIComponent(component);
        if (uiComponent != null && component.getComponentDO() != null) {
            Map<String, Object> style = component.getComponentDO().getStyleBinding();
            if (style != null) {
                // A non-String value under "layoutType" throws ClassCastException here.
                String layoutType = (String) style.get("layoutType");
                if (!TextUtils.isEmpty(layoutType)) {
                    // 按layoutType放入对应列表，不作为普通组件返回
                    switch (layoutType) {
                        case "bottom":
                            // Needs init to have run, since the lists are created there.
                            mBottomComponents.add(uiComponent);
                            return null;
                        case "top":
                            mTopComponents.add(uiComponent);
                            return null;
                        case "float":
                            mFloatComponents.add(uiComponent);
                            return null;
                        case "fold":
                            mFoldComponents.add(uiComponent);
                            return null;
                        case "slot":
                            mSlotComponents.add(uiComponent);
                            return null;
                        case "pin":
                            mPinComponents.add(uiComponent);
                            return null;
                    }
                }
            }

        }
        // Reached when the parent returned null, the component has no ComponentDO or style, or
        // layoutType is empty or matches no case.
        return uiComponent;
    }

    @Override
    public void init() {
        super.init();
        // Each call replaces all six lists with empty ones, dropping earlier entries.
        mTopComponents = new ArrayList<>();
        mBottomComponents = new ArrayList<>();
        mFloatComponents = new ArrayList<>();
        mPinComponents = new ArrayList<>();
        mFoldComponents = new ArrayList<>();
        mSlotComponents = new ArrayList<>();
    }

    @Override
    public CTPageProtocol getPageProtocol() {
        // The container object is cast to CTPageProtocol; any other type throws
        // ClassCastException.
        return (CTPageProtocol) mPageContainerDO;
    }

    @Override
    public ArrayList<RocUIComponent> getAllComponents() {
        // Builds a new list on each call and leaves out pin, fold and slot. Example: 1 top, 3
        // normal, 0 bottom and 2 float give 6 entries, with top first and float last.
        ArrayList<RocUIComponent> components = new ArrayList<>();
        if (mTopComponents != null && mTopComponents.size() > 0) {
            components.addAll(mTopComponents);
        }
        if (mUIComponents != null && mUIComponents.size() > 0) {
            components.addAll(mUIComponents);
        }
        if (mBottomComponents != null && mBottomComponents.size() > 0) {
            components.addAll(mBottomComponents);
        }
        if (mFloatComponents != null && mFloatComponents.size() > 0) {
            components.addAll(mFloatComponents);
        }
        return components;
    }

    @Override
    public ArrayList<RocUIComponent> getTopComponents() {
        // Returns the stored list itself, so callers' changes affect the page; null before init.
        return mTopComponents;
    }

    @Override
    public ArrayList<RocUIComponent> getBottomComponents() {
        return mBottomComponents;
    }


    @Override
    public ArrayList<RocUIComponent> getFloatComponents() {
        return mFloatComponents;
    }

    public ArrayList<RocUIComponent> getPinComponents() {
        return mPinComponents;
    }

    public ArrayList<RocUIComponent> getFoldComponents() {
        return mFoldComponents;
    }

    public ArrayList<RocUIComponent> getSlotComponents() {
        return mSlotComponents;
    }

    @Override
    public void onDestroy() {
        // The parent cleans up first, then every component in each side list is destroyed; the
        // lists must exist, so init must have run.
        super.onDestroy();
        for (RocUIComponent component : mTopComponents) {
            component.onDestroy();
        }
        for (RocUIComponent component : mFloatComponents) {
            component.onDestroy();
        }
        for (RocUIComponent component : mBottomComponents) {
            component.onDestroy();
        }
        for (RocUIComponent component : mPinComponents) {
            component.onDestroy();
        }
        for (RocUIComponent component : mFoldComponents) {
            component.onDestroy();
        }
        for (RocUIComponent component : mSlotComponents) {
            component.onDestroy();
        }
    }
}
