/*
 * Holds workbench switches read from remote config, with volatile caches for the experiment bucket
 * and the offline max count. Loading the object registers a listener on workbench_offline_config
 * that updates isCyberEnabled and drops the max count cache. registerCyberListener must be called
 * separately to hook CyberConfigListener, which drops the bucket cache. Each accessor first asks
 * InstrumentAPI whether the object's ISurgeon handles its id and, if so, returns the forwarded
 * result.
 */
package app.workbench2

import abtest2.DefaultVariationGroup
import abtest2.ExperimentManager2
import abtest2.VariationReader
import app.util.core.OrderSettings
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

object WorkbenchConfig {

    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    @JvmField
    var cyberEnabled: Boolean = true

    /**
     * Null means not computed yet; an empty string is a real cached answer, meaning the switch is
     * off or no bucket was read.
     */
    @JvmField
    @Volatile
    var cachedBucket: String? = null

    @JvmField
    @Volatile
    var cachedMaxCount: Int? = null

    var isCyberEnabled: Boolean
        get() {
            val hasStub = `$surgeonFlag`
            if (InstrumentAPI.support(hasStub, "1")) {
                return hasStub!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
            }
            return cyberEnabled
        }
        set(value) {
            val hasStub = `$surgeonFlag`
            if (InstrumentAPI.support(hasStub, "2")) {
                hasStub!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            cyberEnabled = value
        }

    fun registerCyberListener() {

        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "3")) {
            hasStub!!.`surgeon$dispatch`("3", arrayOf<Any?>(this@WorkbenchConfig));
            return
        }
        // Only this call hooks CyberConfigListener; without it, remote changes to
        // workbench_cyber_v2 never clear cachedBucket.
        OrangeConfig.getInstance().registerListener(arrayOf("workbench_cyber_v2"), CyberConfigListener(), true)
    }

    /**
     * Whether switching the workbench role in place is turned off by the remote workbench config;
     * off (switching allowed) until the config says "true".
     */
    fun isRoleSwitchDisabled(): Boolean =
        ConfigHelper2.getInstance().getConfig("workbench_cyber_v2", "workbench_role_switch_disabled", "false") == "true"

    fun getExperimentBucket(): String {
        val hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "4")) {
            return hasStub!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String
        }
        cachedBucket?.let { return it }

        // The enable flag is chosen in order: forwarded id 7, then a value already stored in
        // OrderSettings, then remote config (default "true"), which is written back so later calls
        // skip the remote read.
        val enabled = if (InstrumentAPI.support(hasStub, "7")) {
            hasStub!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as Boolean
        } else if (OrderSettings.hasCyberV2Setting()) {
            OrderSettings.isCyberV2Enabled()
        } else {
            val newValue = ConfigHelper2.getInstance().getConfig("workbench_cyber_v2", "workbench_cyber_v2_enable", "true") == "true"
            OrderSettings.setCyberV2Enabled(newValue)
            newValue
        }

        val bucket = if (enabled) {
            val hasStub = `$surgeonFlag`
            if (InstrumentAPI.support(hasStub, "6")) {
                hasStub!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as String
            } else {
                // Registers the experiment group, then reads its "bucket" value, defaulting to an
                // empty string.
                ExperimentManager2.put(DefaultVariationGroup("Zeus_", "20260713105142_1385"))
                val variation: VariationReader? = ExperimentManager2.get("Zeus_", "20260713105142_1385") as? DefaultVariationGroup
                variation?.variation?.experimentBucketId
                ExperimentManager2.getValue("Zeus_", "20260713105142_1385", "bucket", "") ?: ""
            }
        } else ""
        // Caches even the empty result, so a disabled state sticks until CyberConfigListener
        // resets cachedBucket to null.
        cachedBucket = bucket
        return bucket
    }

    fun getMaxCount(): Int {
        val hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "5")) {
            return hasStub!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as Int
        }
        cachedMaxCount?.let { return it }
        // A non-numeric config falls back to 1: "3" gives 3, while "abc" or a missing key gives 1.
        // The result stays cached until the offline config listener clears it.
        val cfg = ConfigHelper2.getInstance().getConfig("workbench_offline_config", "v14_open_shop_guide_max_count", "1")
        return (cfg.toIntOrNull() ?: 1).also { cachedMaxCount = it }
    }


    init {
        OrangeConfig.getInstance().registerListener(
            arrayOf("workbench_offline_config"),
            object : OConfigListener {
                // This listener has its own ISurgeon slot, separate from the object's.
                @Transient
                private var `$surgeonFlag`: ISurgeon? = null

                override fun onConfigUpdate(namespace: String?, changed: MutableMap<String, String>?) {
                    val hasStub = `$surgeonFlag`
                    if (InstrumentAPI.support(hasStub, "1")) {
                        hasStub!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, namespace, changed))
                        return
                    }
                    // Any value other than "true" turns cyber off; the max count cache is cleared
                    // so getMaxCount re-reads its key.
                    if (namespace == "workbench_offline_config") {
                        val enabled = ConfigHelper2.getInstance().getConfig(
                            "workbench_offline_config", "enable_offline_change_role", "true"
                        ) == "true"
                        isCyberEnabled = enabled
                        cachedMaxCount = null
                    }
                }
            }, true
        )
    }
}
