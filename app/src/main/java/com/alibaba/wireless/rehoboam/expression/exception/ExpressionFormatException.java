/*
 * Checked format exception whose message is whatever b_2.c returns for the message, a fixed text
 * and the expression.
 */
package com.alibaba.wireless.rehoboam.expression.exception;

import android.taobao.windvane.jsbridge.b_2;

/**
 * <p/>
 * 表达式格式错误
 */
public class ExpressionFormatException extends Exception {
    public ExpressionFormatException(String message, String exp) {
        super(b_2.c(message, "。错误的表达式为： ", exp));
    }
}
