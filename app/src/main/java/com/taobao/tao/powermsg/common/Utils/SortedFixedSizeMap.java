/*
 * Keeps the key-value pairs in comparator order and drops the lowest keys once more than the fixed
 * maximum are held. Puts and ordered reads lock the instance, and the reads return new lists of
 * the values that come after a given key.
 */
package com.taobao.tao.powermsg.common.Utils;

import com.pnf.dex2jar5;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SortedFixedSizeMap<K,V> {
    private TreeMap<K, V> map;
    private int mMax;

    public SortedFixedSizeMap(int max, Comparator<? super K> comparator){
        mMax = max;
        map = new TreeMap<K, V>(comparator);
    }

    /**
     * A duplicate key replaces the stored value and does not grow the map.
     */
    public synchronized boolean putInOrder(K key, V msg){
        map.put(key, msg);
        ensureSize();
        return true;
    }

    public synchronized boolean putInOrder(Map<K,V> list){
        map.putAll(list);
        ensureSize();
        return true;
    }

    public synchronized  V get(K key){
        return map.get(key);
    }

    public  ArrayList<V> getFromOrder(K after){
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        synchronized (this) {
            NavigableMap<K, V> list = map.tailMap(after, false);
            return new ArrayList<V>(list.values());
        }
    }

    public  ArrayList<V> getFromOrder(K after, int number){
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        synchronized (this) {
            ArrayList<V> res = new ArrayList<V>();
            NavigableMap<K, V> list = map.tailMap(after, false);
            if(list.size()>0){
                for(int i = 0; i < number; i ++){
                    // pollFirstEntry on the tailMap view also deletes the entry from the backing
                    // map, so this read removes up to number of the values it returns.
                    Map.Entry<K,V> entry = list.pollFirstEntry();
                    if(entry==null) break;
                    res.add(entry.getValue());
                }
            }
            return res;
        }
    }

    /**
     * Throws NoSuchElementException when the map is empty.
     */
    public synchronized K getFirstKey(){
        return map.firstKey();
    }

    public synchronized K getLastKey(){
        return map.lastKey();
    }

    public synchronized void clear(){
        map.clear();
    }

    public int size(){
        return map.size();
    }

    private void ensureSize(){
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // With a size of 12 and a max of 10, range is 2 and the two lowest keys are removed. A
        // zero or negative range removes nothing.
        int range = map.size() - mMax;
        while (range-- > 0){
            map.pollFirstEntry();
        }
    }
}
