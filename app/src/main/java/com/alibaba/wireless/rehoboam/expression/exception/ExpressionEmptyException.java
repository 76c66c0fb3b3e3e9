/*
 * Checked exception for an empty expression, holding only the given message.
 */
package com.alibaba.wireless.rehoboam.expression.exception;

/**
 * <p/>
 * 表达式为空异常
 */
public class ExpressionEmptyException extends Exception {
    public ExpressionEmptyException(String info) {
        super(info);
    }
}
