package com.alibaba.wireless.cyber.v2.dx

import com.taobao.android.dinamicx.config.IConfigChangeListener
import com.taobao.android.dinamicx.config.IDXConfigInterface
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

class AlibabaDXConfigProxy : IDXConfigInterface {

    // Orange listeners keyed by their namespaces, kept for unregistration
    private val configListenerMap = HashMap<String, OConfigListener>()

    override fun forceCheckUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate()
    }

    /**
     * Reads pass straight through to Orange, including the default value.
     */
    override fun getConfig(nameSpace: String, key: String, defaultValue: String?): String {
        return OrangeConfig.getInstance().getConfig(nameSpace, key, defaultValue)
    }

    override fun getConfigs(nameSpace: String): MutableMap<String, String> {
        return OrangeConfig.getInstance().getConfigs(nameSpace)
    }

    override fun getCustomConfig(nameSpace: String, defaultValue: String?): String {
        return OrangeConfig.getInstance().getCustomConfig(nameSpace, defaultValue)
    }

    override fun registerListener(namespaces: Array<String?>, listener: IConfigChangeListener, append: Boolean) {
        // Wraps the DX listener so Orange callbacks are forwarded with namespace and args
        // unchanged.
        val orangeConfigListener = OConfigListener { namespace, args ->
            listener.onConfigUpdate(namespace, args)
        }
        // Key is the array's printed contents, e.g. [a, b], so an equal array created later still
        // finds this entry when unregistering.
        configListenerMap.put(namespaces.contentToString(), orangeConfigListener)
        OrangeConfig.getInstance().registerListener(namespaces, orangeConfigListener, append)
    }

    override fun unregisterListener(namespaces: Array<String?>, listener: IConfigChangeListener) {
        var ns = namespaces.contentToString()
        // Namespaces with no stored listener do nothing; the map entry is dropped only after
        // Orange unregistration.
        configListenerMap.get(ns)?.let { orangeConfigListener ->
            OrangeConfig.getInstance().unregisterListener(namespaces, orangeConfigListener)
            configListenerMap.remove(ns)
        }
    }

    /**
     * Same lookup as the two-argument overload, matched by namespaces alone.
     */
    override fun unregisterListener(namespaces: Array<String?>) {
        var ns = namespaces.contentToString()
        configListenerMap.get(ns)?.let { orangeConfigListener ->
            OrangeConfig.getInstance().unregisterListener(namespaces, orangeConfigListener)
            configListenerMap.remove(ns)
        }
    }
}
