/*
 * Null-safe map emptiness check: a null reference and a map holding zero entries are both reported
 * as empty.
 */
package com.alibaba.wireless.wangwang.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/*
 *
 * 描述：MAP工具类
 * */
public class MapUtil {
    static {
        ReportUtil.addClassCallTime(-823538454);
    }

    /**
     * 判断map是空
     */
    public static boolean isEmpty(final Map map) {
        return map == null || map.size() == 0;
    }
}
