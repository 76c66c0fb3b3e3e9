/*
 * Contract for one bottom-bar button: createItemView builds its view for a given position,
 * onItemClick handles taps, and onCreate/onDestroy are lifecycle hooks.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;

import java.util.HashMap;

public abstract class IOperateItem {
    /***
     * 创建按钮视图
     *
     * @param position 按钮位置
     */
    public abstract View createItemView(Context context, int position, BottomBarModel componentModel, BaseItemModel itemModel, ViewGroup viewGroup, boolean isServiceBar);

    public abstract void onItemClick(View currentView, Context context, BottomBarModel componentModel, BaseItemModel itemModel);

    public abstract void onCreate();

    public abstract void onDestroy();

    /**
     * Public and null until a caller assigns it; nothing in this class fills it.
     */
    public HashMap<String, String> trackInfo;
}
