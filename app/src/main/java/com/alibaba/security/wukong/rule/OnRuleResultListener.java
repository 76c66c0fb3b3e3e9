/*
 * Callback that receives whether an action is allowed, with a return message.
 */
package com.alibaba.security.wukong.rule;

public interface OnRuleResultListener {

    void onResult(boolean allow, String retMsg);
}
