/*
 * Exposes a recycler-backed waterfall list as a UI node. Prop setters convert rpx sizes to pixels
 * and cache them as node attributes. onMount replays those cached values onto the MUSRecyclerView
 * built by onCreateMountContent, committing the layout attributes before handing over the data
 * source, while the refresh variants push a changed value straight to an already mounted view. The
 * node registers itself as the view's WaterfallEventListener, so sticky changes, scroll offsets
 * and end-of-list callbacks come back here and are re-fired as script events with small JSON
 * payloads. WaterfallCreator builds instances from a node id alone.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSProps;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.android.muise_sdk.ui.MUSNodeProp;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeCreator;
import com.taobao.android.muise_sdk.ui.UINodeType;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.widget.recycler.listener.WaterfallEventListener;

public class Waterfall extends UINode implements WaterfallEventListener{

    /**
     * Each key serves both as the prop name in the MUSNodeProp annotations and as the key into the
     * node's attribute store that onMount reads back.
     */
    private static final String KEY_COLUMN_WIDTH = "columnWidth";
    private static final String KEY_LEFT_GAP = "leftGap";
    private static final String KEY_RIGHT_GAP = "rightGap";
    private static final String KEY_COLUMN_COUNT = "columnCount";
    private static final String KEY_COLUMN_GAP = "columnGap";
    private static final String KEY_ROW_GAP = "rowGap";
    private static final String KEY_DATA_SOURCE = "dataSource";
    private static final String KEY_STICKY_OFFSET = "stickOffset";

    /**
     * Event names passed to fireEvent when the mounted recycler view calls back through
     * WaterfallEventListener.
     */
    private static final String EVENT_STICKY_CHANGE = "stickychange";
    private static final String EVENT_SCROLL = "scroll";
    private static final String EVENT_END_REACHED="endreached";

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public Waterfall(int nodeId) {
        super(nodeId);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new MUSRecyclerView(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        // The content comes from onCreateMountContent, which returns a MUSRecyclerView. The view
        // is bound to this node and given this node as its event listener before any layout value
        // is applied.
        MUSRecyclerView recyclerView = (MUSRecyclerView) content;
        recyclerView.mount(this);
        recyclerView.setWaterfallEventListener(this);
        // Each attribute is applied only when present with the expected boxed type, so an unset
        // prop (null) leaves the view's own value untouched. Stored widths and gaps are pixel
        // floats truncated to int here, e.g. 12.7f becomes 12.
        Object attachedValue = getAttribute(KEY_COLUMN_WIDTH);
        if(attachedValue instanceof Float){
            recyclerView.updateColumnWidth((int)(float)(Float)attachedValue);
        }
        attachedValue = getAttribute(KEY_COLUMN_COUNT);
        // Column count is stored unconverted as an Integer, unlike the width and gap values.
        if(attachedValue instanceof Integer){
            recyclerView.updateColumnCount((Integer)attachedValue);
        }
        attachedValue = getAttribute(KEY_COLUMN_GAP);
        if(attachedValue instanceof Float){
            recyclerView.updateColumnGap((int)(float)(Float)attachedValue);
        }
        attachedValue = getAttribute(KEY_ROW_GAP);
        if(attachedValue instanceof Float){
            recyclerView.updateRowGap((int)(float)(Float)attachedValue);
        }
        attachedValue = getAttribute(KEY_LEFT_GAP);
        if(attachedValue instanceof Float){
            recyclerView.updateLeftGap((int)(float)(Float)attachedValue);
        }
        attachedValue = getAttribute(KEY_RIGHT_GAP);
        if(attachedValue instanceof Float){
            recyclerView.updateRightGap((int)(float)(Float)attachedValue);
        }
        // The data source is applied only after the column and gap settings have been committed.
        recyclerView.commitAttrs();
        // Passes null through when no data source was ever set.
        recyclerView.updateDataSource((JSONArray) getAttribute(KEY_DATA_SOURCE));
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object content) {
        ((MUSRecyclerView) content).unmount();
    }

    /*******************************datasource********************************************************************/

    /**
     * 设置数据源
     */
    @MUSNodeProp(name = KEY_DATA_SOURCE)
    public void setDataSource(JSONArray array){
        // Only caches the array; it reaches the view in onMount or through refreshDataSource.
        setAttribute(KEY_DATA_SOURCE, array);
    }

    @MUSNodeProp(name = KEY_DATA_SOURCE, refresh = true)
    public void refreshDataSource(@Nullable JSONArray array){
        // Refresh handlers act only while a view is mounted; with no mount content the new value
        // is dropped here and nothing is cached.
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            recyclerView.updateDataSource(array);
        }
    }

    /**************************columnWidth*****************************************************************/
    /**
     * 设置单个column的px宽度
     */
    @MUSNodeProp(name= KEY_COLUMN_WIDTH)
    public void setColumnWidth(float value){
        // Stores the already converted pixel value, so onMount applies it without converting
        // again.
        setAttribute(KEY_COLUMN_WIDTH, MUSSizeUtil.attrFloatRpxToPixel(value));
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH, refresh = true)
    public void refreshColumnWidth(float value){
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            // Converts the same way as setColumnWidth, then truncates to int for the view.
            recyclerView.updateColumnWidth((int)MUSSizeUtil.attrFloatRpxToPixel(value));
        }
    }
    /**
     * 设置column数目
     */
    @MUSNodeProp(name = KEY_COLUMN_COUNT)
    public void setColumnCount(int value){
        setAttribute(KEY_COLUMN_COUNT, value);
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT, refresh = true)
    public void refreshColumnCount(int value){
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            recyclerView.updateColumnCount(value);
        }
    }

    /**
     * 设置column水平间距
     */
    @MUSNodeProp(name = KEY_COLUMN_GAP)
    public void setColumnGap(float value){
        setAttribute(KEY_COLUMN_GAP, MUSSizeUtil.attrFloatRpxToPixel(value));
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP, refresh = true)
    public void refreshColumnGap(float value){
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            recyclerView.updateColumnGap((int)MUSSizeUtil.attrFloatRpxToPixel(value));
        }
    }

    /**
     * 设置行间距
     */
    @MUSNodeProp(name = KEY_ROW_GAP)
    public void setRowGap(float value){
        setAttribute(KEY_ROW_GAP, MUSSizeUtil.attrFloatRpxToPixel(value));
    }

    @MUSNodeProp(name= KEY_ROW_GAP, refresh = true)
    public void refreshRowGap(float value){
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            recyclerView.updateRowGap((int)MUSSizeUtil.attrFloatRpxToPixel(value));
        }
    }

    /**
     * 设置左间距
     */
    @MUSNodeProp(name = KEY_LEFT_GAP)
    public void setLeftGap(float value){
        setAttribute(KEY_LEFT_GAP, MUSSizeUtil.attrFloatRpxToPixel(value));
    }

    @MUSNodeProp(name= KEY_LEFT_GAP, refresh = true)
    public void refreshLeftGap(float value){
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            recyclerView.updateLeftGap((int)MUSSizeUtil.attrFloatRpxToPixel(value));
        }
    }

    /**
     * 设置右间距
     */
    @MUSNodeProp(name = KEY_RIGHT_GAP)
    public void setRightGap(float value){
        setAttribute(KEY_RIGHT_GAP, MUSSizeUtil.attrFloatRpxToPixel(value));
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP, refresh = true)
    public void refreshRightGap(float value){
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            recyclerView.updateRightGap((int)MUSSizeUtil.attrFloatRpxToPixel(value));
        }
    }

    /**
     * Script-callable method marked to run on the UI thread; the id goes to showNoMore unchanged,
     * and nothing happens when no view is mounted.
     */
    @MUSMethod(uiThread = true)
    public void showNoLoadMore(String id){
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if(recyclerView!=null){
            recyclerView.showNoMore(id);
        }
    }

    @Override
    public void onStickyChange(int index, boolean isSticky) {
        // Example: index 3 becoming sticky fires stickychange with {sticky: true, index: 3}.
        JSONObject obj = new JSONObject();
        obj.put("sticky", isSticky);
        obj.put("index", index);
        fireEvent(EVENT_STICKY_CHANGE, obj);
    }


    @Override
    public void onScroll(int x, int y) {
        JSONObject obj = new JSONObject();
        obj.put("x", x);
        obj.put("y", y);
        fireEvent(EVENT_SCROLL, obj);
    }

    @Override
    public void onEndReached() {
        // Fires with no payload; the cast makes the null argument select the Object overload of
        // fireEvent.
        fireEvent(EVENT_END_REACHED, (Object)null);
    }

    public static class WaterfallCreator implements UINodeCreator<Waterfall>{

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        @Override
        public Waterfall create(MUSDKInstance muisInstance, int nodeId, @Nullable MUSProps source,
                                @Nullable MUSProps extra) {
            // Both prop arguments are ignored; the node is created from nodeId only.
            return new Waterfall(nodeId);
        }
    }
}
