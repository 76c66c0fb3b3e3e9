/*
 * Converts any object to its text form, with null becoming the empty string.
 */
package com.alibaba.mtl.log.utils;

public class StringUtils {
    public static String convertObjectToString(Object value) {
        String valueStr = "";
        if (null != value) {
            // Each boxed branch yields the same text as toString; for example, Integer 7 gives "7"
            // and Double 1.5 gives "1.5". Any other type, arrays included, falls through to its
            // own toString.
            if (value instanceof String) {
                valueStr = ((String)value).toString();
            } else if (value instanceof Integer) {
                valueStr = ((Integer)value).intValue() + "";
            } else if (value instanceof Long) {
                valueStr = ((Long)value).longValue() + "";
            } else if (value instanceof Double) {
                valueStr = ((Double)value).doubleValue() + "";
            } else if (value instanceof Float) {
                valueStr = ((Float)value).floatValue() + "";
            } else if (value instanceof Short) {
                valueStr = ((Short)value).shortValue() + "";
            } else if (value instanceof Byte) {
                valueStr = ((Byte)value).byteValue() + "";
            } else if (value instanceof Boolean) {
                valueStr = ((Boolean)value).toString();
            } else if (value instanceof Character) {
                valueStr = ((Character)value).toString();
            } else {
                valueStr = value.toString();
            }
        }
        return valueStr;
    }
}
