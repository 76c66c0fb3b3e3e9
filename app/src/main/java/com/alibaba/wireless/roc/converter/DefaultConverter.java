/*
 * Turns a raw component payload into the class given at construction. A null input, or one that is
 * neither ComponentData nor String, yields null. ComponentData passes through unchanged, and a
 * String is either wrapped or parsed as JSON.
 */
package com.alibaba.wireless.roc.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.data.StringComponentData;

/**
 * 一个默认的转化器。
 *
 * {@link ComponentData}直接返回；字符串的转化分为2种。
 *
 * (1)若目标类型为空或其类名为StringComponentData，就直接转化为{@link StringComponentData},而不对数据进行任何加工处理。
 *
 * (2)否则就用fastjson 反序列化创建目标类型的对象。
 *
 */
public class DefaultConverter<T> implements Converter<Object, T> {
	private final Class<T> clazz;

	public DefaultConverter(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T convert(Object from) throws Exception {
		if (from == null) {
			return null;
		}

		Object toData = null;

		try {
			if (from instanceof ComponentData) {
				toData = from;
			}

			// 如果不是ComponentData，那么有可能是一个基本类型，如String
			if (from instanceof String) {
				// The class is matched by simple name, ignoring case, so a null target wraps the
				// text as is; for example, a target of Map parses {"a":1} into a map.
				if(this.clazz!=null && !this.clazz.getSimpleName().equalsIgnoreCase("StringComponentData")){
					toData = JSON.parseObject(String.valueOf(from), this.clazz);
				}else{
					toData = new StringComponentData(from.toString());
				}
			}

			return (T) toData;

		} catch (Throwable e) {
			throw e;
		}
	}

}
