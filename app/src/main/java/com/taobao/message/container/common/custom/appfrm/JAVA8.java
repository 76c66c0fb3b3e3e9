/*
 * Collection helpers that take their own small Function, Consumer and Predicate interfaces. Each
 * helper treats a null iterable as having no elements. The map and filter helpers always return a
 * new collection, never the input.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JAVA8 {

    /**
     * Returns a new ArrayList in iteration order, with one result per element, so a null iterable
     * gives an empty list rather than null.
     */
    public static <T, R> List<R> map(Iterable<T> iterable, Function<T, R> function){
        List<R> list = new ArrayList<>();
        if(iterable != null){
            for(T i : iterable){
                list.add(function.apply(i));
            }
        }
        return list;
    }

    public static <K, V, R> List<R> map(Map<K, V> map, Function<Map.Entry<K, V>, R> function){
        List<R> list = new ArrayList<>();
        // The entry check goes through CollectionUtil.isEmpty, and an empty map gives an empty
        // list.
        if(!CollectionUtil.isEmpty(map)){
            for(Map.Entry<K, V> entry : map.entrySet()) {
                list.add(function.apply(entry));
            }
        }
        return list;
    }

    public static <T> void forEach(Iterable<T> iterable, Consumer<T> consumer) {
        if(iterable != null) {
            for (T i : iterable) {
                consumer.accept(i);
            }
        }
    }

    public static <K, V> void forEach(Map<K, V> map, Consumer<Map.Entry<K, V>> consumer) {
        if(!CollectionUtil.isEmpty(map)) {
            for(Map.Entry<K, V> entry : map.entrySet()) {
                consumer.accept(entry);
            }
        }
    }

    /**
     * Keeps elements for which the predicate is true; for example [1,2,3] with "is odd" gives a
     * new list [1,3].
     */
    public static <T> List<T> filter(Iterable<T> iterable, Predicate<T> predicate){
        List<T> list = new ArrayList<>();
        if(iterable != null) {
            for (T i : iterable) {
                if (predicate.test(i)) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    public static <K, V> Map<K, V> filter(Map<K, V> map, Predicate<Map.Entry<K, V>> predicate){
        // The result is a HashMap, so it does not keep the source map's iteration order.
        Map<K, V> newMap = new HashMap<>();
        if(!CollectionUtil.isEmpty(map)){
            for(Map.Entry<K, V> entry : map.entrySet()){
                if(predicate.test(entry)){
                    newMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return newMap;
    }

    /**
     * Runs the consumer only when obj is not null; otherwise nothing happens.
     */
    public static <T> void nonNull(T obj, Consumer<T> consumer){
        if(obj != null){
            consumer.accept(obj);
        }
    }

    /**
     * These interfaces are this class's own, not the java.util.function types, so lambdas passed
     * here must match these signatures.
     */
    public interface Function<T, R>{
        R apply(T t);
    }

    public interface Consumer<T>{
        void accept(T t);
    }

    public interface Predicate<T>{
        boolean test(T t);
    }

}
