/*
 * Builds a new DefaultConverter on each create call, aimed at the given class; a null class makes
 * strings wrap as StringComponentData.
 */
package com.alibaba.wireless.roc.converter;

/**
 * 默认的Converter 工厂类，创建{@link DefaultConverter}。
 * 
 */
public class DefaultConverterFactory extends Converter.Factory {

	public static DefaultConverterFactory newInstance() {
		return new DefaultConverterFactory();
	}

	@Override
	@SuppressWarnings({ "unchecked" })
	public Converter<Object, ?> create(Class c) {
		return new DefaultConverter<Object>(c);
	}
}
