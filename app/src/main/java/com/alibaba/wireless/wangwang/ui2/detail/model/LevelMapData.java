/*
 * Plain holder for one account level, pairing its id with its display name.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 账号等级
 */
public class LevelMapData {
    public String levelId; // 账号等级id
    public String levelName; // 账号等级名称

    static {
        ReportUtil.addClassCallTime(1109316252);
    }
}
