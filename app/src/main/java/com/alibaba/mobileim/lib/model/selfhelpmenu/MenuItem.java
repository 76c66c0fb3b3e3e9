/*
 * Marks this menu entry type as first level by fixing getLevel at 1.
 */
package com.alibaba.mobileim.lib.model.selfhelpmenu;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *             菜单项实体类
 */
public class MenuItem extends BaseMenuItem {

    static {
        ReportUtil.addClassCallTime(-235941667);
    }

    @Override
    public int getLevel() {

        return 1;

    }
}
