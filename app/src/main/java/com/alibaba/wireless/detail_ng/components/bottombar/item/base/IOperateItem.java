/*
 * Base type for a bottom-bar item. onCreate(bottomBar, type) stores the owning bar and the item
 * type. createItemView then builds the item's view, onItemClick handles taps on it, and onDestroy
 * is the teardown hook.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;

import java.util.HashMap;

public abstract class IOperateItem {
    public String type;
    public String arg1 = ""; // 扩展
    /**
     * Public so that callers can attach tracking data; nothing here reads it.
     */
    public HashMap<String, String> trackInfo;
    protected BottomBar bottomBar;

    /**
     * Must run before any subclass code that uses bottomBar or type; until then both are null.
     */
    public void onCreate(BottomBar bottomBar, String type) {
        this.bottomBar = bottomBar;
        this.type = type;
    }

    /**
     * 空实现，对于普通按钮来说不需要知道底栏的其他数据信息，只有特殊按钮，我们才会根据整体考虑
     */
    public void onCreate() {

    }

    public abstract View createItemView(Context context, int operationItemIndex, BottomBarModel bottomBarModel, BaseItemModel rightItemModel, ViewGroup bottomBarParent, boolean oneFullWidthBtn);

    public abstract void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel);

    public abstract void onDestroy();
}
