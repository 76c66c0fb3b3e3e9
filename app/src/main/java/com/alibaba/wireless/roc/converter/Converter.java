package com.alibaba.wireless.roc.converter;

/**
 * 数据转化接口Converter。
 *
 * @param <F>
 *            起始数据类型。
 * @param <T>
 *            目标数据类型。
 */
public interface Converter<F, T> {
	/**
	 * May return null and may throw; callers must handle both.
	 */
	T convert(F from) throws Exception;

	/**
	 * 构造{@link Converter}工厂 。
	 */
	public abstract class Factory {
		public abstract Converter<?, ?> create(Class clazz);
	}
}
