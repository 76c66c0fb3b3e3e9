/*
 * Base for one field of a log record. Subclasses pass their raw values to the varargs format,
 * which replaces each empty value with "-", rewrites reserved marker text through filter and joins
 * the values with the field separator. getDefault(count) builds the same shape with every value
 * set to "-". order lets array containers sort fields.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.formatter.ILogFormatter;

/**
 * 各字段属性需封装成LogField结构, 多个字段以fieldSeparator连接, 空值以"-"代替
 */
public abstract class LogField implements ILogFormatter {

    /**
     * Placeholder written for every empty value.
     */
    protected static final String fieldValue = "-";

    /**
     * Subclasses set this to true when their instances may be grouped in an array container.
     */
    protected boolean isSupportArray = false;
    protected String id;
    protected String fieldSeparator = StatisticConstants.FIELD_SEPARATOR[0];

    protected LogField(String name) {
        id = name;
    }
    
    public boolean isSupportArray() {
        return isSupportArray;
    }

    public String getId() {
        return id;
    }

    @Override
    public abstract String format();

    /**
     * Each replace swaps a marker's first form for its second form, in the fixed order listed.
     * Null or empty input is returned unchanged.
     */
    public String filter(String s) {
        if (TextUtils.isEmpty(s))
            return s;
        return s.replace(StatisticConstants.RECORD_START[0],
                StatisticConstants.RECORD_START[1])
                .replace(StatisticConstants.RECORD_END[0],
                        StatisticConstants.RECORD_END[1])
                .replace(StatisticConstants.CONTAINER_START[0],
                        StatisticConstants.CONTAINER_START[1])
                .replace(StatisticConstants.CONTAINER_END[0],
                        StatisticConstants.CONTAINER_END[1])
                .replace(StatisticConstants.CONTAINER_SEPARATOR[0],
                        StatisticConstants.CONTAINER_SEPARATOR[1])
                .replace(StatisticConstants.CONTAINER_ARRAY_SEPARATOR[0],
                        StatisticConstants.CONTAINER_ARRAY_SEPARATOR[1])
                .replace(StatisticConstants.FIELD_SEPARATOR[0],
                        StatisticConstants.FIELD_SEPARATOR[1])
                .replace(StatisticConstants.FIELD_SEPARATOR_ARRAY[0],
                        StatisticConstants.FIELD_SEPARATOR_ARRAY[1]);
    }

    protected String getValue(String s) {
        return TextUtils.isEmpty(s) ? fieldValue : s;
    }
    
    /**
     * For a count of 3 the result is "-", separator, "-", separator, "-". A zero or negative count
     * gives null.
     */
    protected String getDefault(int count) {
        if (count <= 0) {
            return null;
        }
        String tmp = fieldValue;
        for (int i = 0; i < count - 1; i++) {
            tmp = tmp + fieldSeparator + fieldValue;
        }
        return tmp;
    }

    /**
     * 处理字段中的非法字符(与切割符, record, container等重复的字符), 并以fieldSeparator连接各字段
     * 
     * @param s
     * @return
     */
    protected String format(String... s) {
        // A null or empty array gives null. Null and empty values are turned into "-" by getValue
        // before filter runs, so null never reaches filter or the output.
        if (s == null || s.length == 0) {
            return null;
        }
        String name = getValue(s[0]);
        name = filter(name);
        for (int i = 1; i < s.length; i++) {
            String ss = getValue(s[i]);
            ss = filter(ss);
            name += fieldSeparator + ss;
        }
        return name;
    }

    /**
     * get default value.
     */
    abstract public String getDefault();
    
    abstract public String getPrefix();
    
    /**
     * The default order is 0; array containers sort fields apart only when a subclass overrides
     * this.
     */
    public int order() {
        return 0;
    }

}
