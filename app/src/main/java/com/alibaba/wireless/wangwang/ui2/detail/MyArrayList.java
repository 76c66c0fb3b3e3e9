/*
 * An empty class with only a no-argument constructor.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MyArrayList{
    static {
        ReportUtil.addClassCallTime(-942738857);
    }

    public MyArrayList() {
    }
}
