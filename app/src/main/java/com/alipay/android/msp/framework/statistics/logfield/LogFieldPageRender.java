/*
 * Emits a single page name as the "page_render" field, returned as is with no prefix and "-" when
 * absent; array support is switched on, with the first entry of FIELD_SEPARATOR_ARRAY as its
 * separator.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;

/**
 * 定义日志写入字段对象 page_render
 */
public class LogFieldPageRender extends LogField {

    private String mPageName;

    public LogFieldPageRender() {
        super("page_render");

        isSupportArray = true;

        fieldSeparator = StatisticConstants.FIELD_SEPARATOR_ARRAY[0];
    }

    public LogFieldPageRender(String pageName) {
        this();
        mPageName = pageName;
    }

    @Override
    public String format() {
        return mPageName;
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return "-";
    }
}
