/*
 * Shares one list of tribe members through a public static field that any code can read or
 * replace; it starts as null.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TribeDataShare {
    public static List<TribeUserModel> mtribeMember = null;

    static {
        ReportUtil.addClassCallTime(-342757184);
    }
}
