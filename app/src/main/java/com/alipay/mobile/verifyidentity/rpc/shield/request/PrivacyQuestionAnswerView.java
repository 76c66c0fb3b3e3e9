/*
 * Serializable holder for one answer to a privacy question, tied to its question by questionId and
 * carrying the typed answer and the chosen option values.
 */
package com.alipay.mobile.verifyidentity.rpc.shield.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class PrivacyQuestionAnswerView implements Serializable {
    public static final long serialVersionUID = -2549677155854695406L;

    //输入型选项取值
    public String answer;
    //选择型选项取值
    public List<String> multipleAnswer;
    //用户信息字段
    public String propName;
    //题目id
    public String questionId;

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }
}
