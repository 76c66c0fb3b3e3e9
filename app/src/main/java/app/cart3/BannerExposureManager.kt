/*
 * Decides whether the cart should ask for a banner, and records the banner's lifecycle in a
 * persistent container cache. shouldExpose reads the last stored state on its first call only and
 * sets exposing from it. A state other than "exposuring" lets the banner back in after a number of
 * days, taken from config or from a default for that state. handleCartTip counts one exposure per
 * dismissed cycle when the response carries a non-empty cartActionTip, and countExposure switches
 * to "disinterset" once the configured count is reached. updateState stores the state, its
 * timestamp and a zeroed counter, then posts ReloadParamsWithBannerEvent.
 */
package app.cart3

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import de.greenrobot.event.EventBus
import app.cart.event.ReloadParamsWithBannerEvent
import beldaria.BannerConfig
import java.util.concurrent.TimeUnit

object BannerExposureManager {
    @JvmField
    val cache: ContainerCacheFacade
    @JvmField
    var exposing: Boolean
    @JvmField
    var dismissed: Boolean
    @JvmField
    val config: BannerConfig?
    @Volatile
    @JvmField
    var checked: Boolean

    init {
        cache = ContainerCacheFacade("1688_shop_cartmain_purchase_type")
        exposing = false
        dismissed = false
        config = BannerConfig()
        checked = false
    }
    @JvmStatic
    fun updateState(state: String) {
        if (state == "closed" || state == "cleaned") {
            exposing = false
        }
        // Zeroing the counter makes the next exposure cycle start from 1 in countExposure.
        cache.put("exposuring", 0)
        cache.put("banner_last_state", state)
        // The state name doubles as the key of its timestamp, which shouldExpose later reads to
        // measure elapsed days.
        cache.put(state, System.currentTimeMillis())
        EventBus.getDefault().post(ReloadParamsWithBannerEvent())
    }

    @JvmStatic
    fun shouldExpose(): Boolean {
        if (!checked) {
            checked = true
            var cachedState = cache.getObject("banner_last_state") as String? ?: ""
            // With no stored state, the banner starts in "exposuring" with a zero counter.
            if (TextUtils.isEmpty(cachedState)) {
                cache.put("banner_last_state", "exposuring")
                cachedState = "exposuring"
                cache.put(cachedState, 0)
            }

            if ("exposuring" == cachedState) {
                exposing = true
            } else {
                exposing = false
                // stateId is a count of days. For example, "closed" with no configured duration
                // waits 60 days; a timestamp stored 61 days ago gives toDays = 61 >= 60, so the
                // state returns to "exposuring".
                val stateId = when (cachedState) {
                    "cleaned" -> config?.getCleanedDuration().takeIf { it != null } ?: 30
                    "closed" -> config?.getClosedDuration().takeIf { it != null } ?: 60
                    "disinterset" -> config?.getDisinterestDuration().takeIf { it != null } ?: 60
                    else -> 30
                }
                val timeStr = "${cache.getObject<Any>(cachedState)}"
                if (timeStr.isNotEmpty()) {
                    val lastTime = timeStr.toLong()
                    val diff = System.currentTimeMillis() - lastTime
                    val expired = TimeUnit.MILLISECONDS.toDays(diff) >= stateId
                    if (expired) {
                        cache.put("banner_last_state", "exposuring")
                        cache.put("exposuring", 0)
                        exposing = true
                    }
                }
            }
        }
        return exposing
    }

    @JvmStatic
    fun isDismissed(): Boolean = dismissed

    @JvmStatic
    fun resetDismissed() {
        dismissed = false
    }

    @JvmStatic
    fun setDismissed() {
        dismissed = true
    }

    @JvmStatic
    fun countExposure() {
        // A missing counter becomes 1, and a stored 2 becomes 3.
        val count = (cache.getObject("exposuring") as Int?)?.let { it + 1 } ?: 1
        cache.put("exposuring", count)
        // With the default of 3, the third counted exposure calls updateState("disinterset"),
        // which resets the counter and stamps the time.
        val maxTimes = config?.getExposeTimes().takeIf { it != null } ?: 3
        if (count >= maxTimes) {
            updateState("disinterset")
        }
    }

    @JvmStatic
    fun handleCartTip(trackInfo: JSONObject) {
        if (trackInfo.containsKey("top_bar_000000")) {
            // Walks the dotted path one key at a time; an array step needs an in-range numeric
            // key, and any other value yields null.
            val pathKeys = "top_bar_000000.fields.cartActionTip".split(".")
            var value: Any? = trackInfo
            for (key in pathKeys) {
                value = when (value) {
                    is JSONObject -> value[key]
                    is JSONArray -> key.toIntOrNull()?.let { idx -> if (idx in 0 until value.size) value[idx] else null }
                    else -> null
                }
            }
            val jsonObj = value as? JSONObject
            if (jsonObj != null && !jsonObj.isEmpty()) {
                if (isDismissed()) return
                setDismissed()
                countExposure()
            }
        }
    }
}
