/*
 * Base for single-operand operators: TYPE1 is the input operand's value type, TYPE2 is the
 * result's, and operate may throw ExpressionOperatorException.
 */
package com.alibaba.wireless.rehoboam.expression.operator;

import com.alibaba.wireless.rehoboam.expression.exception.ExpressionOperatorException;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;

public abstract class UnaryOperator<TYPE1, TYPE2> extends Operator
{
  public UnaryOperator(int priority)
  {
    super(priority);
  }

  public abstract Operand<TYPE2> operate(Operand<TYPE1> paramOperand) throws ExpressionOperatorException;
}
