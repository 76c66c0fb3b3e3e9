/*
 * Reacts to Orange updates for the TwistedConfig namespace, ignoring case, by rereading its values
 * through getConfigs rather than the passed map. Parsed values go straight into the shared
 * TwistedConfigHolder.config object, the CardTrigger scene registry is rebuilt from cardsMapping,
 * and the raw values are sent as a custom event.
 */
package app.config5

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import twist.card.CardTrigger
import twist.card.TwistedLog
import com.alibaba.wireless.twist.core.InternalDT
import java.lang.reflect.Type
import java.util.HashSet

class TwistedConfigListener : OConfigListener {
    override fun onConfigUpdate(namespace: String, map: MutableMap<String, String>) {
        if ("TwistedConfig".equals(namespace, true)) {
            var configs = OrangeConfig.getInstance().getConfigs("TwistedConfig")
            //不是深拷贝，只是为了处理方便
            var data = TwistedConfigHolder.config

            var allowList = configs["allowCards"]
            // A missing or empty allowCards keeps the previous list.
            if (!TextUtils.isEmpty(allowList)) {
                data.allowCards = JSON.parseArray(allowList, String::class.java)
            }

            //配置应该是Map<String, List<String>>
            var cardsMapping = configs["cardsMapping"]
            if (!TextUtils.isEmpty(cardsMapping)) {
                var map =
                    JSON.parseObject<Any?>(cardsMapping, MutableMap::class.java as Type) as MutableMap<String, List<String>>?
                if (!map.isNullOrEmpty()) {
                    CardTrigger.getInstance().registry.clear()
                    for ((key, value) in map) {
                        CardTrigger.getInstance().registerScene(key, HashSet(value))
                    }
                    CardTrigger.getInstance().refresh()
                    TwistedLog.log("TFConfigListener", "TFRegistry update: ${CardTrigger.getInstance()}")
                }
            }

            try {
                var trimMemoryLevelString = configs["trimMemoryLevel"]
                // A missing key keeps the old level; non-numeric text is ignored by the catch.
                if (trimMemoryLevelString != null)
                    data.trimMemoryLevel = trimMemoryLevelString.toInt()
            } catch (e: NumberFormatException) {
            }
            // A missing key becomes false; only "true", in any case, enables it.
            data.enableHprofCard = configs["enableHprofCard"].toBoolean()
            val str = configs.toString()
            InternalDT.customEvent(arg1 = "TwistedLoadConfig", args = mapOf("config" to str))
        }
    }
}
