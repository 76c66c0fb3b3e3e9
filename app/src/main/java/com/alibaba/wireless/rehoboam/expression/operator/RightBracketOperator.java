/*
 * Right bracket marker; like the left bracket, its public constructor fixes the priority at
 * Integer.MIN_VALUE, the lowest possible int.
 */
package com.alibaba.wireless.rehoboam.expression.operator;

/**
 * 右括号操作符
 */
public class RightBracketOperator extends BracketOperator
{
  private static final int OPERATOR_PRIORITY_RIGHT_BRACKET = -2147483648;

  private RightBracketOperator(int priority)
  {
    super(priority);
  }

  public RightBracketOperator()
  {
    super(OPERATOR_PRIORITY_RIGHT_BRACKET);
  }
}
