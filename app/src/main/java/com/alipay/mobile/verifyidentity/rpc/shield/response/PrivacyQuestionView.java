/*
 * Serializable description of one privacy question, with its text, its display and question types,
 * and the options a user picks from.
 */
package com.alipay.mobile.verifyidentity.rpc.shield.response;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class PrivacyQuestionView implements Serializable {


    private static final long serialVersionUID = -4300001552913865071L;

    //题目id
    public String questionId;

    //用户信息字段
    public String propName;

    //题目文本
    public String text;

    //显示类型
    public String displayType;

    //题目选项
    public List<PrivacyQuestionOptionView> options;
    //题目类型
    public String questionType;

    //正确选项数量
    public int    correctNum;

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }
}
