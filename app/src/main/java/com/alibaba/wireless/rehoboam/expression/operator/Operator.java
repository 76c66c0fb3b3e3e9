package com.alibaba.wireless.rehoboam.expression.operator;

/**
 * An operator of an expression. The priority decides the order of evaluation: an operator with a
 * higher priority is applied before one with a lower priority.
 */
public abstract class Operator
{
  private final int priority;

  public Operator(int priority)
  {
    this.priority = priority;
  }

  public int getPriority()
  {
    return priority;
  }
}
