/*
 * A default registry entry: getType supplies the item, and isEqualTo decides which lookup keys it
 * answers.
 */
package com.taobao.weapp.register;

public interface WeAppRegisterType<T> {
	public T getType();
	public boolean isEqualTo(String key);
	public String getName();
}
