/*
 * Negates one Boolean operand and wraps the result in a new BooleanOperand, passing priority 1 to
 * the UnaryOperator constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operator.bool;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.UnaryOperator;

public class BooleanNotOperator
  extends UnaryOperator<Boolean, Boolean>
{
  private static final int OPERATOR_PRIORITY_BOOLEAN_NOT = 1;

  public BooleanNotOperator()
  {
    // Shares priority 1 with and and or.
    super(1);
  }

  /**
   * For example, an operand holding true yields a new BooleanOperand holding false.
   */
  public Operand<Boolean> operate(Operand<Boolean> operand)
  {
    // Unboxing a null value throws NullPointerException.
    return new BooleanOperand(Boolean.valueOf(!operand.value().booleanValue()));
  }
}
