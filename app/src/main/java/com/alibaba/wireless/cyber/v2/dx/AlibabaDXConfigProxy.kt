package com.alibaba.wireless.cyber.v2.dx

import com.taobao.android.dinamicx.config.IConfigChangeListener
import com.taobao.android.dinamicx.config.IDXConfigInterface
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

class AlibabaDXConfigProxy : IDXConfigInterface {

    // Orange listeners keyed by their namespaces, then by the DX listener each wraps, kept for
    // unregistration
    private val configListenerMap = HashMap<String, HashMap<IConfigChangeListener, OConfigListener>>()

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
        // finds this entry when unregistering. Each DX listener keeps its own wrapper, so one added
        // beside another (append) can still be unregistered.
        configListenerMap.getOrPut(namespaces.contentToString()) { HashMap() }.put(listener, orangeConfigListener)?.let { previous ->
            OrangeConfig.getInstance().unregisterListener(namespaces, previous)
        }
        OrangeConfig.getInstance().registerListener(namespaces, orangeConfigListener, append)
    }

    override fun unregisterListener(namespaces: Array<String?>, listener: IConfigChangeListener) {
        var ns = namespaces.contentToString()
        // Namespaces or listeners with no stored wrapper do nothing; the map entry is dropped only
        // after Orange unregistration.
        configListenerMap.get(ns)?.get(listener)?.let { orangeConfigListener ->
            OrangeConfig.getInstance().unregisterListener(namespaces, orangeConfigListener)
            configListenerMap.get(ns)?.remove(listener)
        }
    }

    /**
     * Matched by namespaces alone, so every listener stored for them is unregistered.
     */
    override fun unregisterListener(namespaces: Array<String?>) {
        var ns = namespaces.contentToString()
        configListenerMap.remove(ns)?.values?.forEach { orangeConfigListener ->
            OrangeConfig.getInstance().unregisterListener(namespaces, orangeConfigListener)
        }
    }
}
