/*
 * Copies the entries of another CreationExtras into a map that set can overwrite key by key and
 * get reads.
 */
package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class MutableExtras(initialExtras: CreationExtras) : CreationExtras() {

    override fun <T> get(key: Key<T>): T? {
        return map[key] as T?
    }

    fun <T> set(key: Key<T>, obj: T) {
        map[key] = obj
    }

    init {
        map.putAll(initialExtras.map)
    }
}
