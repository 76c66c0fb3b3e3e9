/*
 * Builds and caches dynamic proxies whose invocation handler is an instance of the registered
 * handler class, keyed by a caller-chosen string. getProxy returns null until registerTFProxy has
 * set that class.
 */
package app.proxy

import app.diagnostics.MtopFeedbackProxy
import twist.card.TwistLog
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.HashMap

/**
 * 定义当前应用的TF框架组件代理实现
 */
object TFProxyFactory {
    var proxyCache: HashMap<String, Proxy>? = null
    var tfProxyClass: Class<out TriggerCallbackHandler>? = null

    /**
     * 获取代理对象（动态创建）
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun getProxy(component: Class<*>, attrs: Any, key: String): Proxy? {
        // 类代理对象未设置
        if (tfProxyClass == null) {
            return null
        }

        if (null == proxyCache) {
            proxyCache = HashMap()
        }

        // ProxyMap中不存在则创建得到
        if (null == proxyCache!![key]) {
            // The handler class needs a public constructor taking a single Any, or this throws
            // NoSuchMethodException.
            val constructor = tfProxyClass!!.getConstructor(Any::class.java)
            val handler = constructor.newInstance(attrs)
            // The proxy implements only the interfaces that component declares directly, not those
            // of its superclasses.
            val proxy = Proxy.newProxyInstance(
                component.classLoader,
                component.interfaces,
                handler
            ) as Proxy
            proxyCache!![key] = proxy
        }
        // Later calls with the same key return the first proxy and ignore their component and
        // attrs.
        return proxyCache!![key]
    }

    /**
     * 注册当前应用使用的代理类
     */
    fun registerTFProxy() {
        tfProxyClass = MtopFeedbackProxy::class.java
        TwistLog.log("Proxy", "set proxy: ${MtopFeedbackProxy::class.java.name}")
    }

}
