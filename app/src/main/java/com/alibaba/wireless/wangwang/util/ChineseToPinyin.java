/*
 * Wraps the message kit's Pinyin first-character lookup and returns its result as a String;
 * loading the class reports to the code-tracking SDK.
 */
package com.alibaba.wireless.wangwang.util;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.message.kit.util.Pinyin;

/*
 *
 *  汉字转拼音
 * */
public class ChineseToPinyin {

    static {
        ReportUtil.addClassCallTime(570168701);
    }

    /**
     * 汉字转拼音.
     *
     * @param str 汉字
     * @return 拼音
     */
    public static String getPinyin(final String str) {
        return String.valueOf(Pinyin.getFirstChar(str));
    }
}
