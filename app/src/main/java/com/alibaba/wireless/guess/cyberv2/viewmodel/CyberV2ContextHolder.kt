/*
 * Caches one CyberContext per subBiz key, creating it with the recommend biz and its own EventBus,
 * and runs CyberV2GuessConfig.cyberInit on every new or replaced context.
 */
package com.alibaba.wireless.guess.cyberv2.viewmodel

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.guess.cyberv2.CyberV2GuessConfig
import de.greenrobot.event.EventBus

object CyberV2ContextHolder {
    private val contextMap = HashMap<String, CyberContext>()

    fun getCyberContext(subBiz: String): CyberContext {
        if (contextMap.containsKey(subBiz)) {
            return contextMap[subBiz]!!
        }
        val cyberContext = CyberContext(
            BIZ_RECOMMEND,
            subBiz,
            eventBus = EventBus()
        )
        CyberV2GuessConfig.cyberInit(cyberContext)
        contextMap[subBiz] = cyberContext
        return cyberContext
    }

    /**
     * Overwrites any cached context for subBiz, then initializes the new one.
     */
    fun updateCyberContext(subBiz: String, cyberContext: CyberContext) {
        contextMap[subBiz] = cyberContext
        CyberV2GuessConfig.cyberInit(cyberContext)
    }

    /**
     * After removal, the next getCyberContext call builds a fresh context.
     */
    fun removeCyberContext(subBiz: String){
        contextMap.remove(subBiz)
    }

    const val BIZ_RECOMMEND = "recommend"
    const val SUB_BIZ_NEW_B = "new_b";

}
