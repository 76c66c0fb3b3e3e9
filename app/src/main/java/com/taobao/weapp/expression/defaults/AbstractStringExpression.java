/*
 * Adds nothing to WeAppExpression, so concrete subclasses must implement getType and execute
 * themselves.
 */
package com.taobao.weapp.expression.defaults;

import com.taobao.weapp.expression.WeAppExpression;

public abstract class AbstractStringExpression implements WeAppExpression {
}
