/*
 * Plain holder for header fields parsed by TemplateMsgPacker.unpackBiz; strings default to empty
 * except the strategy and action JSON, which stay null when absent.
 */
package com.alibaba.mobileim.channel.message.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 构造所有需要合并的业务字段
 */
class Business{
    String mTitle = "";
    String mSummary = "";
    String mIcon = "";
    String mGroupid = "";
    int mGroupType = 0;
    String mDegreeType;//本string为要解析的json：{"appkey1":降级方案值,...}
    int mDegradeDefaultType = 0;//1:文字 2:不显示
    String mDegreeText = "";
    String mActionJson;
    int mExpTime = 0;

    static {
        ReportUtil.addClassCallTime(1126671641);
    }
}
