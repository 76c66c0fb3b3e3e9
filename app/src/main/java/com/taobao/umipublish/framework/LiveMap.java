/*
 * Wraps a map in LiveData and sends a MapChangeInfo naming the changed key after each put or
 * remove, and an UPDATE_ALL after clear. Mutations run under the instance lock on the shared
 * HashMap, which the first put creates.
 */
package com.taobao.umipublish.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个类似于LiveData的对Java中的Map进行操作的类,可向Map中添加数据,中删除数据和更新数据等
 */
public class LiveMap<K, V> extends LiveData<Map<K, V>> {

    /**
     * 向Map中添加某一项 如果原来是null,需要发出UPDATE_ALL的通知,否则发出UPDATE_ITEM的通知
     * @param key   要添加对的key
     * @param value 要添加的值
     */
    public synchronized void put(K key, V value) {
        MapChangeInfo<K, V> changeInfo = new MapChangeInfo<>();
        // The first put goes through setData, so observers get an UPDATE_ALL without changeKey;
        // later puts send UPDATE_ITEM, whether the key is new or overwritten.
        if (isNull()) {
            // 如果为null,直接加值不需要特殊通知
            Map<K, V> map = new HashMap<>();
            map.put(key, value);
            setData(map);
        } else {
            getData().put(key, value);
            changeInfo.changeType = ChangeInfo.ChangeType.UPDATE_ITEM;
            changeInfo.changeKey = key;
            changeInfo.data = getData();
            notifyChanged(changeInfo);
        }
    }


    /**
     * 从map中删除某一项,并且发出DELETE_ITEM的通知
     * @param key 要删除key对应的项
     */
    public synchronized void remove(K key) {
        if (isNull()) {
            return;
        }
        // DELETE_ITEM is sent even when the key was not present.
        getData().remove(key);
        MapChangeInfo<K, V> changeInfo = new MapChangeInfo<>();
        changeInfo.changeType = ChangeInfo.ChangeType.DELETE_ITEM;
        changeInfo.changeKey = key;
        changeInfo.data = getData();
        notifyChanged(changeInfo);
    }

    /**
     * 根据某key下标获取某项,数据
     * @param key 某一项的key
     * @return  某一项的数据
     */
    public synchronized V get(K key) {
        if (isNull()) {
            return null;
        }
        return getData().get(key);
    }

    /**
     * 清空Map中的数据,然后发出全量刷新的命令,使界面重新绘制
     */
    public synchronized void clear() {
        if (isNull()) {
            return;
        }
        // The map object stays in place after clearing, so the next put takes the UPDATE_ITEM path
        // rather than UPDATE_ALL.
        getData().clear();
        MapChangeInfo<K, V> changeInfo = new MapChangeInfo<>();
        changeInfo.changeType = ChangeInfo.ChangeType.UPDATE_ALL;
        changeInfo.data = getData();
        notifyChanged(changeInfo);
    }
}
