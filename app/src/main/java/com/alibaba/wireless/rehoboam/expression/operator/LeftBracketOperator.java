/*
 * Left bracket marker whose public constructor fixes its priority at Integer.MIN_VALUE, the lowest
 * value an int priority can hold.
 */
package com.alibaba.wireless.rehoboam.expression.operator;

public class LeftBracketOperator
  extends BracketOperator
{
  private static final int OPERATOR_PRIORITY_LEFT_BRACKET = -2147483648;

  private LeftBracketOperator(int priority)
  {
    super(priority);
  }

  public LeftBracketOperator()
  {
    super(OPERATOR_PRIORITY_LEFT_BRACKET);
  }
}
