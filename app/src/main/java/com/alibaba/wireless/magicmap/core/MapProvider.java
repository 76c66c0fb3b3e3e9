package com.alibaba.wireless.magicmap.core;

/**
 * Lets a caller reach the map object through one accessor.
 */
public interface MapProvider {
    IMap getMapProxy();
}
