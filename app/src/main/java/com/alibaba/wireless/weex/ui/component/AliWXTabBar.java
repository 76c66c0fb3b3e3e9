/*
 * Adapts a WXTabBarView as a Weex tab-bar component. The tab type, the JSON tab data, the selected
 * indices and the colours arrive through setProperty and the @WXComponentProp setters, and are
 * then pushed into the view. The selected tab is taken from the data itself when a tab's category
 * matches the instance's mCategory. User actions reported by the view are turned into a "selected"
 * event sent back to the page. The host view must exist before any setter that writes to
 * v6TabBarView runs.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dpl.component.tab.biz.CapsuleTab;
import com.alibaba.wireless.dpl.component.tab.biz.DPLRushTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTabBarView;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliWXTabBar extends WXComponent<WXTabBarView> implements View.OnClickListener, CapsuleTab.OnCapsuleTabClickListener,
        DPLRushTabLayout.OnRushPageChangeListener, OnPopItemSelectListener, StickOffsetListener {
    /**
     * 中间带分割线的类型
     */
    public static final String TAB_TYPE_MIDDLE = "subsection";
    /**
     * 普通无分割线的类型
     */
    public static final String TAB_TYPE_NORMAL = "normal";
    /**
     * 枢纽型
     */
    public static final String TAB_TYPE_CASCADE = "cascade";
    /**
     * Top-level selected position, 0 by default; setDataSource overwrites it when a category
     * matches, and setSelectIndex overwrites it when given a valid index.
     */
    private int mSelectIndex = 0;
    /**
     * Only stored here; the view receives it on the next setData call from setDataSource or
     * commitData.
     */
    private int mSelectSubIndex = 0;
    /**
     * -1 means "not set yet"; text colours go to the view only once both this and selectedColor
     * are set.
     */
    private int normalColor = -1;
    private int selectedColor = -1;
    private OnAppointTargetTabListener mOnAppointTargetTabListener;
    private String type = "";
    private boolean hasSetDataSource = false;


    public AliWXTabBar(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }


    /**
     * Registers this component for all four view callbacks and keeps the view, which the setters
     * below write to.
     */
    @Override
    protected WXTabBarView initComponentHostView(Context context) {
        WXTabBarView tabBarView = new WXTabBarView(context);
        tabBarView.setTabClickListener(this);
        tabBarView.setCapsuleTabClickListener(this);
        tabBarView.setOnRushPageChangeListener(this);
        tabBarView.setOnPopItemSelectListener(this);
        v6TabBarView = tabBarView;
        return tabBarView;
    }

    /**
     * 发生选择事件
     */
    private void responseCapsuleTabClickEvent(int pIndex, int cIndex) {
        // Payload for a two-level tab; for example, the second child under the first parent fires
        // {index:0, subIndex:1}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", pIndex);
        params.put("subIndex", cIndex);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "selected", params);
    }

    /**
     * Reads the view's current position and looks up the category at that index, so mDataList must
     * hold an entry at that position. For example, data [{category:"a"},{category:"b"}] with
     * position 1 fires {index:1, category:"b"}.
     */
    private void responseTabClickEvent() {
        setCurrentTableIndex(v6TabBarView.getCurrentPosition());
        HashMap<String, Object> params = new HashMap<>();
        int index = v6TabBarView.getCurrentPosition();
        String category = mDataList.get(index).getString("category");
        params.put("index", index);
        params.put("category", category);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "selected", params);
    }

    private void setCurrentTableIndex(int currentPosition) {

    }

    /**
     * Plain clicks, page selection and pop-item selection all go through the same event path.
     */
    @Override
    public void onClick(View v) {
        responseTabClickEvent();
    }

    @Override
    public void onCapsuleTabClick(int pIndex, int cIndex) {
        responseCapsuleTabClickEvent(pIndex, cIndex);
    }

    @Override
    public void onPageSelect(int position) {
        // The position argument is not used; the index is re-read from the view.
        responseTabClickEvent();
    }

    @Override
    public void onPageReSelect(int position) {

    }

    @Override
    public void onPopItemSelect(int position) {
        responseTabClickEvent();
    }

    private WXTabBarView v6TabBarView;
    private List<JSONObject> mDataList = new ArrayList<>();
    private String mDataSource = "";

    /**
     * Before handling the key, any call first fills in the type and dataSource from the DOM
     * attributes if they are still unset. This lets the data load no matter which property arrives
     * first.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        if (TextUtils.isEmpty(type)) {
            String type = (String) getDomObject().getAttrs().get("type");
            if (!TextUtils.isEmpty(type)) {
                this.type = type;
                setType(this.type);
            }
        }
        // 尚未设置数据时，从dom属性中取dataSource，没有type时按普通类型处理
        if (TextUtils.isEmpty(mDataSource) && getDomObject().getAttrs().get("dataSource") != null) {
            // setDataSource pushes data to the view only when a type is known, so a missing type
            // falls back to "normal".
            if (TextUtils.isEmpty(type)) {
                this.type = "normal";
                setType(this.type);
            }
            Object dataSource = getDomObject().getAttrs().get("dataSource");
            // Converted to text so the attribute can be parsed as a JSON array whether it arrives
            // as a string or as a JSON value.
            String dataStr = dataSource.toString();
            setDataSource(dataStr);
        }
        switch (key) {
            case "type":
            case "statusTexts":
                // Consumed here and never passed to the superclass: the type was already read from
                // the attributes above, and statusTexts is read inside setDataSource.
                return true;
            case "dataSource":
                // A null or empty value falls through to setDataSource, which ignores it.
                String tabBarData = WXUtils.getString(param, null);
                setDataSource(tabBarData);
                return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "dataSource")
    public void setDataSource(String tabBarData) {
        // Identical text to the last applied source is a no-op, so repeated setProperty calls do
        // not rebuild the tabs.
        if (TextUtils.isEmpty(tabBarData) || mDataSource.equals(tabBarData)) {
            return;
        }
        // statusTexts is read from the DOM attributes each time new data is applied.
        String statusTexts = (String) getDomObject().getAttrs().get("statusTexts");
        if (!TextUtils.isEmpty(statusTexts)) {
            v6TabBarView.setStatusTexts(statusTexts);
        }
        // The source is recorded and the list cleared before parsing. An empty array therefore
        // leaves an empty list, and the view is not updated.
        mDataSource = tabBarData;
        mDataList.clear();
        JSONArray data = JSON.parseArray(tabBarData);
        if (data == null || data.size() == 0) {
            // 空数据不往下走
            return;
        }
        // The last tab whose category matches wins; if none matches, mSelectIndex keeps its
        // previous value. For example, mCategory "b" and data [a,b,c] give mSelectIndex 1.
        for (int i = 0; i < data.size(); i++) {
            JSONObject object = data.getJSONObject(i);
            mDataList.add(object);
            String category = object.getString("category");
            if (!TextUtils.isEmpty(category) && category.equals(((AliWXSDKInstance) getInstance()).mCategory)) {
                mSelectIndex = i;
            }
        }
        // When no type is set yet, setType pushes this data later through commitData.
        if (!TextUtils.isEmpty(this.type)) {
            v6TabBarView.setData(mDataList, mSelectIndex, mSelectSubIndex);
        }
    }

    /**
     * 设置一级的index
     * @param selectIndex 一级的主类目index
     */
    @WXComponentProp(name = "selectIndex")
    public void setSelectIndex(String selectIndex) {
        // Ignored for the subsection type, and for empty or negative input. If no data is loaded
        // yet, the index is only stored and applied on the next setData.
        if (type.equals(TAB_TYPE_MIDDLE) || TextUtils.isEmpty(selectIndex)) {
            return;
        }
        int index = WXUtils.getInt(selectIndex);
        if (index < 0) {
            return;
        }
        mSelectIndex = index;
        if (mDataList != null && mDataList.size() > 0) {
            v6TabBarView.setSelectIndex(mSelectIndex);
        }

    }

    /**
     * 设置二级的index
     * @param selectSubIndex 子类目index
     */
    @WXComponentProp(name = "selectSubIndex")
    public void setSelectSubIndex(String selectSubIndex) {
        if (TextUtils.isEmpty(selectSubIndex)) {
            return;
        }
        // Stored only; it takes effect when the data is next pushed.
        int index = WXUtils.getInt(selectSubIndex);
        if (index < 0) {
            return;
        }
        mSelectSubIndex = index;
    }

    @WXComponentProp(name = "bgColor")
    public void setBgColor(String bgColor) {
        // Only '#'-prefixed strings are accepted, and the call is skipped if the view does not
        // exist yet.
        if (TextUtils.isEmpty(bgColor) || !bgColor.startsWith("#") || v6TabBarView == null) {
            return;
        }
        int color = WXResourceUtils.getColor(bgColor);
        v6TabBarView.setTabBackgroundColor(color);
    }

    @WXComponentProp(name = "indicatorColor")
    public void setIndicatorColor(String indicatorColor) {
        if (TextUtils.isEmpty(indicatorColor) || !indicatorColor.startsWith("#") || v6TabBarView == null) {
            return;
        }
        int color = WXResourceUtils.getColor(indicatorColor);
        // A parsed value of -1 is skipped, and the indicator keeps its current colour.
        if (color == -1) {
            return;
        }
        v6TabBarView.setSelectedTabIndicatorColor(color);
    }

    @WXComponentProp(name = "textColor")
    public void setTextColor(String textColor) {
        if (TextUtils.isEmpty(textColor) || !textColor.startsWith("#") || v6TabBarView == null) {
            return;
        }
        // Paired with setTextSelectColor: each setter stores its colour and applies the pair once
        // the other is set, so the two may arrive in either order.
        normalColor = WXResourceUtils.getColor(textColor);
        if (selectedColor == -1) {
            return;
        }
        v6TabBarView.setTabTextColors(normalColor, selectedColor);
    }

    @WXComponentProp(name = "textSelectColor")
    public void setTextSelectColor(String textSelectColor) {
        if (TextUtils.isEmpty(textSelectColor) || !textSelectColor.startsWith("#") || v6TabBarView == null) {
            return;
        }
        selectedColor = WXResourceUtils.getColor(textSelectColor);
        if (normalColor == -1) {
            return;
        }
        v6TabBarView.setTabTextColors(normalColor, selectedColor);
    }

    /**
     * Maps the type string to the view's code 0, 1 or 2. An unknown string leaves the view type
     * unchanged but still re-pushes the data.
     */
    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 0: 普通, 1: 分段, 2: 枢纽
        if (TAB_TYPE_NORMAL.equals(type)) {
            v6TabBarView.setType(0);
        } else if (TAB_TYPE_MIDDLE.equals(type)) {
            v6TabBarView.setType(1);
        } else if (TAB_TYPE_CASCADE.equals(type)) {
            v6TabBarView.setType(2);
        }
        commitData();
    }

    /**
     * Re-sends the current list with both stored indices; does nothing while the list is empty.
     */
    private void commitData() {
        if (mDataList != null && mDataList.size() > 0) {
            v6TabBarView.setData(mDataList, mSelectIndex, mSelectSubIndex);
        }
    }

    public interface OnAppointTargetTabListener {
        void onAppointTargetTab();
    }


    public void setOnAppointTargetTabListener(OnAppointTargetTabListener listener) {
        this.mOnAppointTargetTabListener = listener;
    }

    @Override
    public void onComputeStickyOffset(int top, int stickyTop) {

    }

    @Override
    public void onComputeStickyOffsetEnd() {

    }
}
