package registry

import service.ServiceLocator

/**
 * The app's services by interface: the same registry as service.ServiceLocator, reached under
 * this name (statically or through getInstance()).
 */
object ServiceRegistry {
    @JvmStatic
    fun getInstance(): ServiceRegistry = this

    /** The service for cls (a registered object, a configured Service or its Null fallback), or null. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(cls: Class<T>): T = ServiceLocator.getInstance().getService<T>(cls) as T

    fun <T> getService(cls: Class<T>): T = get(cls)
}
