package com.alibaba.wireless.detail_dx.uikit.titlebar;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

/**
 * 菜单子View 适配器
 */
public interface IODItemAdapter <T extends MenuInfo> {


    /**
     * 生成菜单项View
     * @param parent 父窗口
     * @param item 菜单项
     */
    View onCreateView(ViewGroup parent, T item);

    /**
     * 绑定菜单项View
     * @param parent
     * @param view
     * @param item
     * @param position
     */
    void onBinderView(ViewGroup parent, View view, T item, int position);


    /**
     * Returns items of type T, the same type onCreateView and onBinderView take, so an adapter can
     * require a MenuInfo subclass.
     */
    ArrayList<T> getMenus();
}
