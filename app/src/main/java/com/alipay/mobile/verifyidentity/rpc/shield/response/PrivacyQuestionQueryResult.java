/*
 * Serializable result of a privacy question query: the questions to show plus token, sceneCode and
 * strategyId, the same three fields the check request carries.
 */
package com.alipay.mobile.verifyidentity.rpc.shield.response;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class PrivacyQuestionQueryResult implements Serializable {

    private static final long serialVersionUID = 4036456865065555191L;
    public List<PrivacyQuestionView> privacyQuestionQueryView;
    public String token;
    public String sceneCode;
    public String strategyId;

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }
}
