/*
 * Builds the fragment shown for each tab page, and subclasses can override either overload. Both
 * overloads ignore position. The protocol overload also drops biz, subBiz, scene, param and
 * defaultProtocolRoot.
 */
package com.alibaba.wireless.cyber.v2.multitab

import androidx.fragment.app.Fragment
import com.alibaba.wireless.cyber.v2.model.Protocol

open class CyberTabSubPageFactory() {
    open fun createSubPage(
        position: Int,
        biz: String? = "default",
        subBiz: String? = "default",
        scene: String? = null,
        param: String? = null,
        defaultProtocol: Protocol? = null,
        defaultProtocolRoot: String = "root"
    ): Fragment {
        // The fragment therefore gets its own "default" values for biz and subBiz.
        return CyberTabSubPageFragment.newInstance(defaultProtocol = defaultProtocol)
    }

    open fun createSubPage(
        position: Int,
        biz: String? = "default",
        subBiz: String? = "default",
        scene: String,
        param: String? = null,
        defaultSceneName: String,
        renderData: Boolean = true
    ): Fragment {
        // Resolves to the String-param factory, forwarding scene details for the fragment to load
        // later.
        return CyberTabSubPageFragment.newInstance(biz, subBiz, scene, param, defaultSceneName, renderData)
    }
}
