/*
 * Exposes a staggered multi-column list as a MUS UI node backed by an XSListView and its module.
 * Initial props are held as node attributes, with sizes converted from rpx to pixel Floats.
 * onMount reads them back, applies them to the module, commits padding and then loads the data
 * source. Refresh handlers skip the attributes and update the mounted module directly. The one
 * static context is shared by every instance and is filled in by install.
 */
package com.taobao.android.alimuise.xslist;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.ui.MUSNodeProp;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeType;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;

/**
 * WATERFLOW
 *
 */
public class MusXSList extends UINode{

    /**
     * The field is volatile so that a context written by install on one thread is visible to
     * getContext on another. It stays null until install runs.
     */
    private static volatile Context APPLICATION = null;

    /**
     * install registers this class with the engine under this tag name.
     */
    public static final String COMPONENT_NAME = "mus-xslist";

    /**
     * These prop names also serve as attribute keys. The initial setters store values under them
     * and onMount reads them back, so both sides have to use the same key.
     */
    private static final String KEY_DATASOURCE = "dataSource";
    private static final String KEY_COLUMN_WIDTH = "columnWidth";
    private static final String KEY_COLUMN_COUNT = "columnCount";
    private static final String KEY_COLUMN_GAP = "columnGap";
    private static final String KEY_LEFT_GAP = "leftGap";
    private static final String KEY_RIGHT_GAP = "rightGap";
    private static final String KEY_END_REACHED_THRESHOLD = "endReachedThreshold";

    public MusXSList(int nodeId) {
        super(nodeId);
    }

    /**
     * This must run before the component is used. It stores the application context and registers
     * the "mus-xslist" tag.
     */
    public static void install(Application application) {
        APPLICATION = application;
        MUSEngine.registerUINode(COMPONENT_NAME, MusXSList.class);
    }

    /**
     * This returns null if install has not run yet.
     */
    public static Context getContext() {
        return APPLICATION;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new XSListView(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object mountContent) {
        // The cast holds because onCreateMountContent always creates an XSListView.
        XSListView view = (XSListView) mountContent;
        view.mount(this);
        XSListModule module = view.getModule();
        // An attribute that is missing or of another type is skipped, so the module keeps its
        // defaults: one column, threshold 1 and zero gaps.
        Object attr = getAttribute(KEY_COLUMN_WIDTH);
        // The rpx setters store pixel values as Float, and onMount truncates them to int.
        if(attr instanceof Float){
            module.updateColumnWidth(((Float) attr).intValue());
        }
        attr = getAttribute(KEY_COLUMN_COUNT);
        // setColumnCount and setEndReached store autoboxed int values, so these two keys are
        // checked as Integer rather than Float.
        if(attr instanceof Integer){
            module.updateColumnCount((Integer) attr);
        }
        attr = getAttribute(KEY_COLUMN_GAP);
        if(attr instanceof Float){
            module.updateColumnGap(((Float) attr).intValue());
        }

        attr = getAttribute(KEY_LEFT_GAP);
        if(attr instanceof Float){
            module.updateLeftGap(((Float) attr).intValue());
        }

        attr = getAttribute(KEY_RIGHT_GAP);
        if(attr instanceof Float){
            module.updateRightGap(((Float) attr).intValue());
        }

        attr = getAttribute(KEY_END_REACHED_THRESHOLD);
        if(attr instanceof Integer){
            module.updateReachEndThreshold((Integer) attr);
        }
        // The gap values are applied as padding only here, after all of them are set. The data
        // source comes last so the first layout uses the final spacing.
        module.commitAttrs();
        attr = getAttribute(KEY_DATASOURCE);
        // A missing data source reads as null, and updateDataSource treats null as an empty list
        // and clears it.
        module.updateDataSource((JSONArray) attr);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object mountContent) {
        XSListView view = (XSListView) mountContent;
        view.unmount();
    }

    @Override
    public UINodeType getNodeType() {
        // VIEW fits a node that mounts its own Android view through onCreateMountContent.
        return UINodeType.VIEW;
    }

    /**
     * Initial props are only stored as attributes. onMount applies them to the module that the
     * mount creates.
     */
    @MUSNodeProp(name = KEY_DATASOURCE)
    public void setDataSource(JSONArray data){
        setAttribute(KEY_DATASOURCE, data);
    }

    /**
     * Refresh handlers go straight to the mounted view's module, so they rely on the node being
     * mounted.
     */
    @MUSNodeProp(name = KEY_DATASOURCE, refresh = true)
    public void refreshDataSource(JSONArray data){
        XSListView view = (XSListView) getMountContent();
        XSListModule module = view.getModule();
        if(module != null){
            module.updateDataSource(data);
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH)
    public void setColumnWidth(float width){
        // The width is converted from rpx to pixels once, here, before being stored.
        setAttribute(KEY_COLUMN_WIDTH, MUSSizeUtil.attrFloatRpxToPixel(width));
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH, refresh = true)
    public void refreshColumnWidth(float width){
        XSListView view = (XSListView) getMountContent();
        XSListModule module = view.getModule();
        if(module != null){
            // The refresh uses the same rpx-to-pixel conversion as the setter. The int cast
            // truncates, just as onMount truncates the stored Float, so 10.7 px becomes 10.
            module.updateColumnWidth((int) MUSSizeUtil.attrFloatRpxToPixel(width));
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT)
    public void setColumnCount(int count){
        // The raw count is stored here, and updateColumnCount clamps anything at or below zero to
        // 1 when it is applied.
        setAttribute(KEY_COLUMN_COUNT, count);
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT, refresh = true)
    public void refreshColumnCount(int count){
        XSListView view = (XSListView) getMountContent();
        XSListModule module = view.getModule();
        if(module != null){
            module.updateColumnCount(count);
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP)
    public void setColumnGap(float gap){
        // The gap is converted to pixels here. Each regular cell takes half of it on each side,
        // and a full gap goes below it as row spacing.
        setAttribute(KEY_COLUMN_GAP, MUSSizeUtil.attrFloatRpxToPixel(gap));
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP, refresh = true)
    public void refreshColumnGap(float gap){
        XSListView view = (XSListView) getMountContent();
        XSListModule module = view.getModule();
        if(module != null){
            // updateColumnGap only stores the value. The list padding is recomputed in
            // commitAttrs, which this class calls from onMount, while item offsets pick up the new
            // gap on the next layout.
            module.updateColumnGap((int) MUSSizeUtil.attrFloatRpxToPixel(gap));
        }
    }

    @MUSNodeProp(name = KEY_LEFT_GAP)
    public void setLeftGap(float gap){
        setAttribute(KEY_LEFT_GAP, MUSSizeUtil.attrFloatRpxToPixel(gap));
    }

    @MUSNodeProp(name = KEY_LEFT_GAP, refresh = true)
    public void refreshLeftGap(float gap){
        XSListView view = (XSListView) getMountContent();
        XSListModule module = view.getModule();
        if(module != null){
            // The left gap feeds both the padding in commitAttrs and the negative offset that
            // full-span cells use.
            module.updateLeftGap((int) MUSSizeUtil.attrFloatRpxToPixel(gap));
        }
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP)
    public void setRightGap(float rightGap){
        setAttribute(KEY_RIGHT_GAP, MUSSizeUtil.attrFloatRpxToPixel(rightGap));
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP, refresh = true)
    public void refreshRightGap(float rightGap){
        XSListView view = (XSListView) getMountContent();
        XSListModule module = view.getModule();
        if(module != null){
            // The right gap is handled the same way as the left gap: it is stored now and used in
            // padding and full-span offsets.
            module.updateRightGap((int) MUSSizeUtil.attrFloatRpxToPixel(rightGap));
        }
    }

    @MUSNodeProp(name = KEY_END_REACHED_THRESHOLD)
    public void  setEndReached(int threshold){
        // The threshold counts items from the end of the list. With 20 items and a threshold of 1,
        // "endreached" fires once the last visible position reaches 19.
        setAttribute(KEY_END_REACHED_THRESHOLD, threshold);
    }

    @MUSNodeProp(name = KEY_END_REACHED_THRESHOLD, refresh = true)
    public void refreshEndReached(int threshold){
        XSListView view = (XSListView) getMountContent();
        XSListModule module = view.getModule();
        if(module != null){
            // The new threshold is used from the next scroll callback onward.
            module.updateReachEndThreshold(threshold);
        }
    }
}
