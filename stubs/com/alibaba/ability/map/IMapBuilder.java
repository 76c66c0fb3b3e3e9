// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.map.IMapBuilder: builds one
// category of the name-to-value registry (the app implements it). The engine itself is not here.
package com.alibaba.ability.map;

public interface IMapBuilder<T> {
    java.util.Map<String, T> buildMap();
}
