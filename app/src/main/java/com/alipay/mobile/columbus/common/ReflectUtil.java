/*
 * Turns a meta-data entry into an object: the value stored under the given key is read as a class
 * name, loaded with this class's loader and built through its no-argument constructor.
 */
package com.alipay.mobile.columbus.common;

import com.alipay.mobile.columbus.ColumbusService;

/**
 * <strong>Columbus-reflect反射工具类</strong> <br>
 */
public class ReflectUtil {
    private static final String TAG = "[Questionnaire]" + ReflectUtil.class.getSimpleName();

    /**
     * 从meta-data中读取实现类名，并用本类的类装载器实例化一个对象 <br>
     *
     * @param clazzName meta-data的key，其值为需要实例化的类名，该类必须要有一个无参数的构造器
     * @param <T>       泛型
     * @return 泛型实例，失败时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(String clazzName) {
        try {
            String clazzFinalName =
                ColumbusService.getInstance().getMetaDataString(clazzName);
            Class<T> clazz = (Class<T>)ReflectUtil.class.getClassLoader().loadClass(clazzFinalName);
            return clazz.newInstance();
        } catch (Throwable e) {
            // Any failure, such as a missing key, an unknown class or no usable constructor, is
            // only logged, so the caller gets null.
            LogUtil.warn(TAG, e);
        }
        return null;
    }
}
