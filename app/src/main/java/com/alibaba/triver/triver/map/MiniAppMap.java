/*
 * Static holder for the IMapService class that other code reads through getMapServiceClazz; it
 * starts as AMapServiceImpl, and init with no arguments restores that default.
 */
package com.alibaba.triver.triver.map;

public class MiniAppMap {
    private static Class<? extends IMapService> sMapServiceClazz = AMapServiceImpl.class;
    private MiniAppMap() {

    }

    public static void init() {
        init(AMapServiceImpl.class);
    }

    public static void init(Class<? extends IMapService> mapServiceClazz) {
        sMapServiceClazz = mapServiceClazz;
    }

    public static Class<? extends IMapService> getMapServiceClazz() {
        return sMapServiceClazz;
    }
}
