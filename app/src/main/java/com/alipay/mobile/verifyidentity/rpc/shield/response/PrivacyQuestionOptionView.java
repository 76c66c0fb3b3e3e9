/*
 * Serializable description of one selectable option of a privacy question: its display text,
 * display URL and value.
 */
package com.alipay.mobile.verifyidentity.rpc.shield.response;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class PrivacyQuestionOptionView implements Serializable {
    //显示（选择）文本值
    public String displayText;
    //显示Url
    public String displayUrl;
    //选项值
    public String value;

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }
}
