/*
 * Wraps one value of type T as an expression element; the value is set once in the constructor and
 * has no setter.
 */
package com.alibaba.wireless.rehoboam.expression.operand;

import com.alibaba.wireless.rehoboam.expression.base.ExpressionElement;

/**
 * 操作数
 */
public abstract class Operand<T> implements ExpressionElement
{

  public Operand(T value)
  {
    this.value = value;
  }

  public T value()
  {
    return this.value;
  }

  private T value;

}
