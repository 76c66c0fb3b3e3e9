/*
 * Pairs a vendor's message-source tag and token-type string with the Operator that handles it, all
 * fixed at construction; init just hands the Context to that operator.
 */
package org.android.agoo.assist.common;

import android.content.Context;

import org.android.agoo.assist.filter.Operator;

public class PhoneType {

    // 厂商标识
    private final String msgSource;
    // 获取token的type
    private final String tokenType;
    // 该厂商的处理
    private final Operator operator;

    public PhoneType(String msgSource, String tokenType, Operator operator) {
        this.msgSource = msgSource;
        this.tokenType = tokenType;
        this.operator = operator;
    }

    // 对该厂商的处理进行初始化
    public void init(Context context) {
        // A null operator from the constructor surfaces here as a NullPointerException, since
        // nothing checks it earlier.
        operator.init(context);
    }

    public String getMsgSource() {
        return msgSource;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Operator getOperator() {
        return operator;
    }
}
