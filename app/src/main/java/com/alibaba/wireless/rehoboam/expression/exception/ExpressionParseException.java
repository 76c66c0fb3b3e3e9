/*
 * Checked exception that ExpressionParser.parse declares, holding only the given message.
 */
package com.alibaba.wireless.rehoboam.expression.exception;

/**
 * <p/>
 * 表达式解析异常
 */
public class ExpressionParseException extends Exception {
    public ExpressionParseException(String message) {
        super(message);
    }
}
