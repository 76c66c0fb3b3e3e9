/*
 * Compares two boolean operands for equality at priority 2 and wraps the outcome in a new
 * BooleanOperand.
 */
package com.alibaba.wireless.rehoboam.expression.operator.bool;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;
import com.alibaba.wireless.rehoboam.expression.operator.Operator;

/**
 * 运算符：判断布尔值是否相等
 */
public class BoolEqualOperator extends BinaryOperator<Boolean, Boolean, Boolean>
{
  private static final int OPERATOR_PRIORITY_STRING_EQUAL = 2;

  public BoolEqualOperator()
  {
    // The literal 2 equals OPERATOR_PRIORITY_STRING_EQUAL and is above the priority 1 of the
    // boolean AND and OR operators, so change the literal and the constant together.
    super(2);
  }

  public Operand<Boolean> operate(Operand<Boolean> operand1, Operand<Boolean> operand2)
  {
    // Compares the Boolean values rather than object identity; two nulls compare equal.
    return new BooleanOperand(Boolean.valueOf(operand1.value() == null ? operand2.value() == null
        : operand1.value().equals(operand2.value())));
  }

  /**
   * Prints the priority this operator reports, which is 2 when the superclass returns the value
   * passed to its constructor.
   */
  public static void main(String[] arsg){
	  Operator op =new BoolEqualOperator();
	  System.out.println(op.getPriority());
  }
}
