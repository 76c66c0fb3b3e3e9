// Stand-in for the message SDK class com.taobao.message.kit.util.CollectionUtil (outside code, not in the tree):
// small collection helpers, as the app calls them.
package com.taobao.message.kit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    /** Maps one value to another. */
    public interface FuncMap<T, R> {
        R map(T t);
    }

    /** Maps two values to a third. */
    public interface Function2<A, B, R> {
        R map(A a, B b);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static <T, R> List<R> listConvert(Collection<T> list, FuncMap<T, R> func) {
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                result.add(func.map(t));
            }
        }
        return result;
    }

    public static <T, K> Map<K, T> collectionToMap(Collection<T> list, FuncMap<T, K> keyOf) {
        Map<K, T> result = new LinkedHashMap<>();
        if (list != null) {
            for (T t : list) {
                result.put(keyOf.map(t), t);
            }
        }
        return result;
    }

    public static <T> T findFirst(Collection<T> list, FuncMap<T, Boolean> test) {
        if (list != null) {
            for (T t : list) {
                if (Boolean.TRUE.equals(test.map(t))) {
                    return t;
                }
            }
        }
        return null;
    }

    public static <T> boolean removeFirst(Collection<T> list, FuncMap<T, Boolean> test) {
        if (list != null) {
            Iterator<T> it = list.iterator();
            while (it.hasNext()) {
                if (Boolean.TRUE.equals(test.map(it.next()))) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> int removeAll(Collection<T> list, FuncMap<T, Boolean> test) {
        int removed = 0;
        if (list != null) {
            Iterator<T> it = list.iterator();
            while (it.hasNext()) {
                if (Boolean.TRUE.equals(test.map(it.next()))) {
                    it.remove();
                    removed++;
                }
            }
        }
        return removed;
    }
}
