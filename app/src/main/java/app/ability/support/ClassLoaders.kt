/*
 * Resolves a class from its fully qualified name through Class.forName; the finder argument is not
 * consulted, and an unknown name throws ClassNotFoundException.
 */
package app.ability.support

import com.alibaba.ability.inject.IClassFinder

object ClassLoaders {
    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun loadClass(finder: IClassFinder, className: String): Class<*>? {
        return Class.forName(className)
    }
}
