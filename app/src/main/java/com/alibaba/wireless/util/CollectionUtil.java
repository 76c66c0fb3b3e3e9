package com.alibaba.wireless.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * 判断Collection对象是否空对象
     *
     * @param collection <T> 泛型T声明的集合对象
     * @param <T>        泛型
     * @return true:空集合,null对象或者元素长度为0
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        // null and zero-size collections both count as empty.
        return collection == null || collection.size() == 0;
    }
}
