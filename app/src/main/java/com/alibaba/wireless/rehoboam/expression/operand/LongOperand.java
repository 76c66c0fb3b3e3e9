/*
 * Operand holding a Long, passed unchanged to the Operand constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operand;

/**
 * <p/>
 * Long 操作数
 */
public class LongOperand extends Operand<Long> {
    public LongOperand(Long val) {
        super(val);
    }
}
