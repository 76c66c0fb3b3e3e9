/*
 * Holds one service instance per class, created through the factory, and starts or stops all of
 * them together. The started flag makes repeated startAll or stopAll calls do nothing and lets
 * registerService start a late-registered service at once. getService returns null for classes
 * never registered.
 */
package com.alibaba.wireless.guess.cyberv2.service

import app.service2.RecServiceFactory
import kotlin.reflect.KClass

/**
 * 统一管理推荐Service的注册与启停
 */
class RecServiceMgr(private val serviceFactory: RecServiceFactory) {

    private val services = HashMap<KClass<out IRecService>, IRecService>()

    fun <T : IRecService> getService(clazz: KClass<T>): T? {
        return services[clazz]?.let { s ->
            if (clazz.isInstance(s)) {
                // isInstance guards the unchecked cast, so a mismatched entry yields null.
                return s as T
            }
            return null
        }
    }

    private var started = false

    fun startAll() {
        if (started) {
            return
        }
        started = true
        services.forEach { (_, u) ->
            if (!u.isAlive()) {
                u.createService()
            }
        }
    }

    fun stopAll() {
        if (!started) {
            return
        }
        started = false
        services.forEach { (_, u) ->
            if (u.isAlive()) {
                u.destroyService()
            }
        }
    }

    fun registerService(clazz: KClass<out IRecService>) {
        // Registering the same class again keeps the first instance and creates nothing.
        if (services.containsKey(clazz)) {
            return
        }
        val service = serviceFactory.createService(clazz)
        if (started) {
            //如果已经start了，则再plug时就直接拉起
            service.createService()
        }
        services[clazz] = service
    }
}
