/*
 * Computes the logical OR of two boolean operands at priority 1, returning a new BooleanOperand.
 */
package com.alibaba.wireless.rehoboam.expression.operator.bool;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class BooleanOrOperator
  extends BinaryOperator<Boolean, Boolean, Boolean>
{
  private static final int OPERATOR_PRIORITY_BOOLEAN_OR = 1;

  public BooleanOrOperator()
  {
    super(1);
  }

  public Operand<Boolean> operate(Operand<Boolean> operand1, Operand<Boolean> operand2)
  {
    // Both values are unboxed, so a null first value throws NullPointerException; the second value
    // is read only when the first is false.
    return new BooleanOperand(Boolean.valueOf((operand1.value().booleanValue()) || (operand2.value().booleanValue())));
  }
}
