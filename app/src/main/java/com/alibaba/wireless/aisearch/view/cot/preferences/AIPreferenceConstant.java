/*
 * String constants naming who acted on a candidate answer, user or ai, and which kind of choice
 * the user made.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences;

public interface AIPreferenceConstant {

    /**
     * 候选答案操作的类型
     */
    String OPERATOR_USER = "user";
    String OPERATOR_AI = "ai";

    /**
     * 用户选择的类型
     */
    String ITEM_CHOICE = "item";
    String SERVICE_CHOICE = "service";
    String PRICE_CHOICE = "price";
    String USERDEFINE_CHOICE = "userDefine";

}
