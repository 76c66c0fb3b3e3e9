/*
 * Operand holding a Boolean, passed unchanged to the Operand constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operand;

/**
 * <p/>
 * Boolean 操作数
 */
public class BooleanOperand extends Operand<Boolean> {
    public BooleanOperand(Boolean val) {
        super(val);
    }
}
