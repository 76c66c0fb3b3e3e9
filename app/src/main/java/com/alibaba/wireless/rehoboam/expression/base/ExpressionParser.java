/*
 * Abstract base for parsers that turn an expression of type T into a list of ExpressionElement
 * items, reporting failure as ExpressionParseException.
 */
package com.alibaba.wireless.rehoboam.expression.base;

import com.alibaba.wireless.rehoboam.expression.exception.ExpressionParseException;

import java.util.List;

/**
 * <p/>
 * 表达式解析
 */
public abstract class ExpressionParser<T> {

    public abstract List<ExpressionElement> parse(T exp) throws ExpressionParseException;

}
