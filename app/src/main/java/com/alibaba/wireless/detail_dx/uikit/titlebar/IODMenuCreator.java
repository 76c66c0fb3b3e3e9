package com.alibaba.wireless.detail_dx.uikit.titlebar;

import android.content.Context;

import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

/**
 * 默认菜单创建
 */
public interface IODMenuCreator {

    /** 创建默认菜单 */
    public ArrayList<MenuInfo> createDefaultMenu(Context context);
}
