/*
 * Base for operators taking two operands: TYPE1 and TYPE2 are the first and second operands' value
 * types, TYPE3 is the result's, and the priority is passed to Operator.
 */
package com.alibaba.wireless.rehoboam.expression.operator;

import com.alibaba.wireless.rehoboam.expression.exception.ExpressionOperatorException;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;

public abstract class BinaryOperator<TYPE1, TYPE2, TYPE3>
  extends Operator
{
  public BinaryOperator(int priority)
  {
    super(priority);
  }

  public abstract Operand<TYPE3> operate(Operand<TYPE1> paramOperand1, Operand<TYPE2> paramOperand2)
    throws ExpressionOperatorException;
}
