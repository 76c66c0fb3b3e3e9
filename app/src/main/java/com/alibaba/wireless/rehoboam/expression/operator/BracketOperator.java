/*
 * Shared parent of bracket operators; it only forwards the priority to Operator.
 */
package com.alibaba.wireless.rehoboam.expression.operator;

/**
 * 括号操作符，抽象类
 */
public abstract class BracketOperator extends Operator
{
  public BracketOperator(int priority)
  {
    super(priority);
  }
}
