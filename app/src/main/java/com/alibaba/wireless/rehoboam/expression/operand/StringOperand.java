/*
 * Operand holding a String, passed unchanged to the Operand constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operand;

/**
 * <p/>
 * 字符串 操作数
 */
public class StringOperand extends Operand<String> {
    public StringOperand(String val) {
        super(val);
    }
}
