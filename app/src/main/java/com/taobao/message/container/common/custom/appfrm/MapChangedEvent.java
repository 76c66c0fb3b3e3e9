/*
 * Reports a change to one key of an observable map.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableMap;

import java.util.Map;

public class MapChangedEvent<K, V> {
    private Map<K,V> map;
    private K key;
    /**
     * Package-private, so only this package can create events; the sender is exposed only as a
     * plain Map.
     */
    MapChangedEvent(ObservableMap<K,V> sender,K key){
        map = sender;
        this.key = key;
    }
    public Map<K,V> getMap(){
        return map;
    }
    public K getKey(){
        return key;
    }
}
