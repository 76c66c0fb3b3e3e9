/*
 * Adds the affected key to a map change notice.
 */
package com.taobao.umipublish.framework;

import java.util.Map;

public class MapChangeInfo<K, V> extends ChangeInfo<Map<K, V>> {
    public K changeKey;

    /**
     * Returns the argument itself if it is already a MapChangeInfo; otherwise copies type and data
     * with changeKey null, as for the UPDATE_ALL notice from setData.
     */
    public static <A, B> MapChangeInfo<A, B> convert(ChangeInfo<Map<A, B>> changeInfo) {
        if (changeInfo instanceof MapChangeInfo) {
            return (MapChangeInfo<A, B>) changeInfo;
        }

        MapChangeInfo<A, B> mapChangeInfo = new MapChangeInfo<>();
        mapChangeInfo.changeType = changeInfo.changeType;
        mapChangeInfo.data = changeInfo.data;
        return mapChangeInfo;
    }
}
