/*
 * Serializable request that bundles the user's privacy question answers with the token, sceneCode
 * and strategyId.
 */
package com.alipay.mobile.verifyidentity.rpc.shield.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrivacyQuestionCheckRequest implements Serializable {
    private static final long serialVersionUID = -8978916883946130466L;
    /**
     * Starts as an empty list, so callers can add answers without a null check.
     */
    public List<PrivacyQuestionAnswerView> privacyQuestionAnswerViews = new ArrayList<PrivacyQuestionAnswerView>();
    public String token;
    public String sceneCode;
    public String strategyId;

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }
}
