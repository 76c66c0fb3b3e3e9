/*
 * Operand holding a Double, passed unchanged to the Operand constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operand;

/**
 * <p/>
 * Double 操作数
 */
public class DoubleOperand extends Operand<Double> {
    public DoubleOperand(Double val) {
        super(val);
    }
}
