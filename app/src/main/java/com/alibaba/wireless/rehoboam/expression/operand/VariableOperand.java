/*
 * Operand whose value is a Variable model object, passed unchanged to the Operand constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operand;

import com.alibaba.wireless.rehoboam.expression.operand.model.Variable;

/**
 * <p/>
 * 变量操作数
 */
public class VariableOperand extends Operand<Variable> {
    public VariableOperand(Variable val) {
        super(val);
    }
}
