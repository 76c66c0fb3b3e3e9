// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.map.IMapBuilder. The engine itself is not here.
package com.alibaba.ability.map;

public interface IMapBuilder<T> {
    java.util.Map buildMap();
}
