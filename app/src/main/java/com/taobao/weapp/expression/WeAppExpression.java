package com.taobao.weapp.expression;

/**
 * A named transform applied to a value while data is bound.
 */
public interface WeAppExpression {
	/**
	 * 获取表达式类型
	 */
	public String getType();

	/**
	 * 执行
	 * @param value 表达式所操作的值
	 * @param exp decode的表达式完整匹配项如，$.nickNames.$i|decode:decodeKey
	 * @return 执行结果的对象
	 */
	public Object execute(Object value, Object exp);
}
