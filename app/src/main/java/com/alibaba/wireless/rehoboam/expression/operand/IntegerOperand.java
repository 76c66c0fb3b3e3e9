/*
 * Operand holding an Integer, passed unchanged to the Operand constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operand;

/**
 * <p/>
 * 整型 操作数
 */
public class IntegerOperand extends Operand<Integer> {
    public IntegerOperand(Integer val) {
        super(val);
    }
}
