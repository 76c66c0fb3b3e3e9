/*
 * Reads and writes object fields by name through reflection, for beans whose values arrive loosely
 * typed. Reads try a public getter first and fall back to the declared field found by walking up
 * the class hierarchy. Writes locate the field the same way, coerce number, string or boolean
 * values to the field's type, and set it with access checks disabled. Failures are swallowed,
 * leaving null results or unchanged fields.
 */
package com.taobao.weapp.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class ReflectionUtils {

	public static void setProperty(Object bean, Field field, Object value) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		if (bean == null || field == null) {
			return;
		}
		try {
			// setAccessible lets private fields be written. Any failure is logged and the method
			// returns normally despite its throws clause.
			field.setAccessible(true);
			field.set(bean, value);
		} catch (Exception e) {
            LogUtils.print("ReflectionUtils setProperty failed e:" + e.getMessage());
		}
	}

	@SuppressLint("DefaultLocale")
    public static Object getFieldValueByName(String fieldName, Object o) {
		if (o == null || fieldName == null) {
			return null;
		}
		Object value = null;
		try {
			// Builds the bean getter name, so "title" gives "getTitle". An end of -1 makes
			// substring take the rest of the name.
			String firstLetter = StringUtils.substring(fieldName, 0, 1).toUpperCase();
			String getter = "get" + firstLetter + StringUtils.substring(fieldName, 1, -1);
			Method method = o.getClass().getMethod(getter);
			value = method.invoke(o);
		} catch (Exception e) {
            // A missing getter, or one that throws, falls back to reading the field directly.
            value = getFieldValueByName2(fieldName, o);
		}
		return value;
	}

	public static void setValue(Object obj, String fieldName, Object newValue) {
		if (obj == null || TextUtils.isEmpty(fieldName)) {
			return;
		}
		try {
			// An unknown name yields null here, and the exception raised at getType is caught
			// below, so the call does nothing.
			Field oreginField = getDeclaredField(obj, fieldName);
			Object value = newValue;
			// Conversion goes through toString. So "3.7" or 3.7 stored into an int field truncates
			// to 3, and "yes" stored into a boolean field gives false.
			if(value instanceof BigDecimal || value instanceof Number || value instanceof String){
				if(oreginField.getType() == Float.class || oreginField.getType() == float.class){
					value = Float.parseFloat(value.toString());
				}
				else if(oreginField.getType() == Double.class || oreginField.getType() == double.class){
					value = Double.parseDouble(value.toString());
				}
				else if(oreginField.getType() == Integer.class || oreginField.getType() == int.class){
					value = (int)Double.parseDouble(value.toString());
				}
				else if(oreginField.getType() == Boolean.class || oreginField.getType() == boolean.class){
					value = Boolean.valueOf(value.toString());
				}
			}
			Object result = value;
			// This also covers values the block above skipped, such as a Boolean, by parsing their
			// string form for boolean fields.
			if((oreginField.getType() == boolean.class || oreginField.getType() == Boolean.class) && value != null) {
				result = Boolean.valueOf(value.toString());				
			}
			setProperty(obj, oreginField, result);
		} catch (Exception e) {

		}
	}

	public static Object getFieldValueByName2(String fieldName, Object o) {
		Object value = null;
		if (o == null || fieldName == null) {
			return null;
		}
		Field field = getDeclaredField(o, fieldName);
		if (field != null) {
			field.setAccessible(true);
			if (field.getName().equals(fieldName)) {
				try {
					value = field.get(o);
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
		return value;
	}

	public static Field getDeclaredField(Object object, String fieldName) {
		Field field = null;
		Class<?> clazz = object.getClass();
		// Searches the object's own class, then each superclass, stopping before Object, and
		// returns the first match. A name declared at several levels therefore resolves to the
		// most derived one.
		for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
			try {
				field = clazz.getDeclaredField(fieldName);
				return field;
			} catch (Exception e) {
			}
		}
		return null;
	}

}
