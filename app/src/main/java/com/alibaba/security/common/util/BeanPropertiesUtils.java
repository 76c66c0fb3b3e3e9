/*
 * Copies property values from one object to another by reflection, pairing each getter declared on
 * the source's class with the setter of the same name declared on the destination's class. Two
 * variants filter these pairs: one skips an ignore list and the other copies only an include list.
 * Both skip null values and empty collections, so the destination keeps its current value for
 * those properties. copyProperties runs the exclude variant with nothing excluded and swallows any
 * failure.
 */
package com.alibaba.security.common.util;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 拷贝属性
 *
 */
public class BeanPropertiesUtils {
    static {
        Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }

    /* 将origin对象中非空的属性值拷贝到dest对象 */
    public static void copyProperties(Object origin, Object dest) {
        try {
            // Passing null means no property is excluded. Reflection exceptions from the copy are
            // caught and printed, so callers never see an error.
            copyPropertiesExclude(origin, dest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 排除指定属性的拷贝，只拷贝origin中非空的属性
     *
     * @param origin     源对象
     * @param dest       目标对象
     * @param ignoreList 忽略的属性
     * @throws IllegalAccessException    异常
     * @throws InvocationTargetException 异常
     */
    public static void copyPropertiesExclude(Object origin, Object dest,
                                             String[] ignoreList) throws IllegalAccessException,
            InvocationTargetException {
        List<String> ignoreStrList = null;
        if (ignoreList != null && ignoreList.length > 0) {
            ignoreStrList = Arrays.asList(ignoreList);
        }
        // getDeclaredMethods returns only the methods declared on each runtime class, so inherited
        // getters and setters are never paired.
        Method[] originMethods = origin.getClass().getDeclaredMethods();
        Method[] destMethods = dest.getClass().getDeclaredMethods();
        Method destMethod, getMethod;
        String methodStrTemp;
        for (int i = 0; i < originMethods.length; i++) {
            getMethod = originMethods[i];
            methodStrTemp = getMethod.getName();
            // The test matches "get" anywhere in the name, and no name containing "getId" is
            // copied, so getIdCard is skipped as well as getId. substring(3) then treats the first
            // three characters as the prefix.
            if (methodStrTemp.contains("get") && !methodStrTemp.contains("getId")) {
                // 忽略属性判断
                if (ignoreStrList != null
                        && containsIgnoreCase(ignoreStrList, methodStrTemp.substring(3))) {
                    continue;
                }
                // For getUserName the setter looked up is setUserName. An ignore entry of
                // "username" or "UserName" would already have skipped it, because ignore matching
                // ignores case.
                destMethod = findMethodByName(destMethods,
                        "set" + methodStrTemp.substring(3));
                if (null != destMethod) {
                    Object value = getMethod.invoke(origin);
                    // A null getter result leaves the destination's property untouched instead of
                    // clearing it.
                    if (value == null) {
                        continue;
                    }
                    // 集合类判空处理
                    if (value instanceof Collection<?>) {
                        Collection<?> newProperty = (Collection<?>) value;
                        // An empty collection is treated like null, so an existing destination
                        // collection is not replaced by an empty one.
                        if (newProperty.size() <= 0) {
                            continue;
                        }
                    }
                    // The setter receives the getter's object itself, so both objects refer to the
                    // same instance. If the setter's parameter type does not accept the value,
                    // invoke throws IllegalArgumentException.
                    destMethod.invoke(dest, value);
                }
            }
        }
    }

    /**
     * 要include属性的拷贝
     *
     * @param origin      源对象
     * @param dest        目标对象
     * @param includeList 拷贝的属性
     * @throws IllegalAccessException    异常
     * @throws InvocationTargetException 异常
     */
    public static void copyPropertiesInclude(Object origin, Object dest,
                                             String[] includeList) throws IllegalAccessException,
            InvocationTargetException {
        // A null or empty include list copies nothing, unlike the exclude variant, where no
        // exclusions means everything is copied.
        if (includeList == null || includeList.length <= 0) {
            return;
        }
        List<String> includeStrList = Arrays.asList(includeList);
        Method[] originMethods = origin.getClass().getDeclaredMethods();
        Method[] destMethods = dest.getClass().getDeclaredMethods();
        Method destMethod, getMethod;
        String methodStrTemp;
        for (int i = 0; i < originMethods.length; i++) {
            getMethod = originMethods[i];
            methodStrTemp = getMethod.getName();
            if (methodStrTemp.contains("get")) {
                // 包含属性判断
                String field = methodStrTemp.substring(3);
                // Only the first letter is lowercased, so getUserName matches the include entry
                // "userName"; the exclude rule above ignores case entirely.
                field = field.substring(0, 1).toLowerCase() + field.substring(1);
                // List.contains compares case-sensitively, so after the first letter the include
                // entry must match the getter name exactly.
                if (!includeStrList.contains(field)) {
                    continue;
                }
                destMethod = findMethodByName(destMethods,
                        "set" + methodStrTemp.substring(3));
                if (null != destMethod) {
                    Object value = getMethod.invoke(origin);
                    if (value == null) {
                        continue;
                    }
                    // 集合类判空处理
                    if (value instanceof Collection<?>) {
                        Collection<?> newProperty = (Collection<?>) value;
                        if (newProperty.size() <= 0) {
                            continue;
                        }
                    }
                    destMethod.invoke(dest, value);
                }
            }
        }
    }

    /**
     * Returns the first method whose name equals methodName, or null if none does. Parameter types
     * are not compared, so with overloaded setters the array order decides which one is used.
     */
    public static Method findMethodByName(Method[] methods, String methodName) {
        for (int j = 0; j < methods.length; j++) {
            if (methods[j].getName().equals(methodName)) {
                return methods[j];
            }
        }
        return null;
    }

    /**
     * Case-insensitive membership test, used only by the exclude filter.
     */
    private static boolean containsIgnoreCase(List<String> list, String name) {
        for (String s : list) {
            if (name.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }
}
