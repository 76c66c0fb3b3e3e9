/*
 * Collects business ids in one static list. getBizList returns that live list, so callers see
 * later additions, and duplicates are kept.
 */
package com.alibaba.mobileim.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class IMSupportedBizList {
    private static List<String> bizList = new ArrayList<String>();

    static {
        ReportUtil.addClassCallTime(-1724271813);
    }

    public static List<String> getBizList() {
        return bizList;
    }

    public static void addBizId(String biz) {
        bizList.add(biz);
    }

}
