/*
 * Checked exception for operator errors, holding only the given message.
 */
package com.alibaba.wireless.rehoboam.expression.exception;

/**
 * <p/>
 * 运算符异常
 */
public class ExpressionOperatorException extends Exception {
    public ExpressionOperatorException(String message) {
        super(message);
    }
}
