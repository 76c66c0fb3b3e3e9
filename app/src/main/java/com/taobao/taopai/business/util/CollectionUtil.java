/*
 * Generic helpers that read elements from the end of a list and find or remove elements matching a
 * Predicate.
 */
package com.taobao.taopai.business.util;

import com.taobao.tixel.api.function.Predicate;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    public static <E> E getLast(List<E> list) {
        return getLast(list, 0);
    }

    /**
     * idx counts back from the end, so idx 0 is the last element; an empty list, or an idx of size
     * or more, makes List.get throw.
     */
    public static <E> E getLast(List<E> list, int idx) {
        return list.get(list.size() - idx - 1);
    }

    public static <E> E findFirst(Collection<E> list, Predicate<? super E> p) {
        for (E e : list) {
            if (p.test(e)) {
                return e;
            }
        }
        return null;
    }

    /**
     * It returns right after the removal, so the for-each iterator is never advanced over the
     * changed collection.
     */
    public static <E> E removeFirst(Collection<E> list, Predicate<? super E> p) {
        for (E e : list) {
            if (p.test(e)) {
                list.remove(e);
                return e;
            }
        }
        return null;
    }

    public static <E> void removeAll(List<E> list, Predicate<? super E> p) {
        // i advances only when nothing is removed, because a removal shifts the next element into
        // index i.
        for (int i = 0; i < list.size(); ) {
            E e = list.get(i);
            if (p.test(e)) {
                list.remove(i);
            } else {
                i++;
            }
        }
    }

}
