/*
 * Lazily builds and caches one string-keyed map per category: mapClasses holds each category's
 * builder class, loadMap runs it on first request and keeps the result in loadedMaps, and get, put
 * and toPairs all go through loadMap.
 */
package map.cache

import android.taobao.windvane.config.c_2
import com.alibaba.ability.map.IMapBuilder

open class MapRegistry<T> {
    val mapClasses = LinkedHashMap<String, Class<*>>()
    val loadedMaps = LinkedHashMap<String, MutableMap<String, T>>()

    fun loadMap(category: String): MutableMap<String, T> {
        val loaded = loadedMaps
        if (!loaded.containsKey(category)) {
            val builderClass = mapClasses[category]
            if (builderClass != null) {
                try {
                    // The builder needs a public no-argument constructor, and its map is copied
                    // into a mutable one before caching.
                    loaded[category] = (builderClass.newInstance() as IMapBuilder<T>).buildMap().toMutableMap()
                } catch (e: Exception) {
                    // Nothing is stored on failure, so the next call retries the builder.
                    c_2.c("ms map build exp : ", e, "NsCenter")
                }
            }
        }
        return loaded[category] ?: LinkedHashMap()
    }
    fun toPairs(category: String): List<Pair<String, T>> {
        return loadMap(category).toList()
    }
    fun get(key: String, category: String): T? {
        val map = loadMap(category)
        return map[key]
    }

    fun put(key: String, category: String, value: T) {
        val map = loadMap(category)
        map[key] = value
        // Storing back keeps values put into the uncached empty map that loadMap returns for an
        // unknown category.
        loadedMaps[category] = map
    }


}
