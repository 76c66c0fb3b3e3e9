package com.alibaba.wireless.rehoboam.expression.base;

/**
 * <p/>
 * 表达式元素
 */
public interface ExpressionElement {
}
