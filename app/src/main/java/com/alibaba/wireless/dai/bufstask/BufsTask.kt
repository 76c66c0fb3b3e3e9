/*
 * Registers external behaviour-feature configuration with BUFS, and queries generated features
 * from it. Configuration comes from one of three sources: a caller-supplied JSON string, a bundled
 * asset file, or a remote config value that is gated by a shared-preference switch. Each path
 * parses the text into a JSONObject and posts a RegisterExternalConfigTask through
 * UserActionDispatcher. The switch-gated path first merges every config entry into one object,
 * then posts it and also hands it to BUFSCollector.
 */
package com.alibaba.wireless.dai.bufstask

import android.text.TextUtils
import com.ali.user.mobile.utils.SharedPreferencesUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.rehoboam.observability.ability.BUFSCollector
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ConfigStore
import com.alibaba.wireless.util.IoUtils
import com.taobao.android.behavix.RegisterExternalConfigTask
import com.taobao.android.behavix.service.BUFS
import app.useraction2.UserActionDispatcher
import java.io.IOException

object BufsTask {
    private const val config_path = "externalConfig/config.json"

    /**
     * Opens and reads the asset on every access rather than caching it, and returns an empty
     * string when an IOException is thrown.
     */
    private val mappingFromAssets: String
        get() {
            val mAssetManager = AppUtil.getApplication().assets

            try {
                val out: String?
                val `in` = mAssetManager.open(config_path)
                out = IoUtils.readStreamToString(`in`)
                return out!!
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return ""
        }


    /**
     * Normalises a null or empty feature name from BUFS to "", so callers never receive null.
     */
    fun getFeatureGenerated(invokeId: String, bizIdentifier: String, currentScene: String): String {
        val queryArgs = BUFS.QueryArgs()
        val featureName = BUFS.getFeature(queryArgs, invokeId, bizIdentifier, currentScene)
        return if (TextUtils.isEmpty(featureName)) "" else featureName
    }


    /**
     * Parse errors from fastjson are not caught here and propagate to the caller.
     */
    fun registerExternalConfigFromConfig(configStr: String) {
        val config: JSONObject = JSON.parseObject(configStr)
        UserActionDispatcher.postTask(RegisterExternalConfigTask(config))
    }


    fun registerExternalConfigFromLocal() {
        val mapping = this.mappingFromAssets
        val config: JSONObject = JSON.parseObject(mapping)
        UserActionDispatcher.postTask(RegisterExternalConfigTask(config))
    }


    /**
     * Does nothing unless the stored switch reads exactly "true" and the AMBUFSConfig value is
     * non-empty. That value is cast to String, so any other type throws ClassCastException.
     */
    fun registerExternalConfigFromSP() {
        val enableBX3Switch =
            SharedPreferencesUtil.getData(AppUtil.getApplication().applicationContext, "enableBX3Switch", "false").toString()
        if (!TextUtils.isEmpty(enableBX3Switch) && enableBX3Switch == "true") {
            val args = JSONObject().toJSONString()
            val ambufsConfig = ConfigStore.get(args, "AMBUFSConfig") as String
            if (!TextUtils.isEmpty(ambufsConfig)) {
                val config: JSONObject = JSON.parseObject(ambufsConfig)
                val bufsGraphsConfigJson = JSONObject()
                val bufsConsumeConfigJson = JSONObject()
                val featureTableConfigsJson = JSONObject()

                val generalFieldGroupJson = JSONObject()
                val tableJsonArray = JSONArray()


                // Each value is itself JSON text describing one config entry. The section objects
                // are merged key by key, so a later entry overwrites an earlier one's key, while
                // tables arrays are concatenated. For example, entries with tables [t1] and [t2]
                // produce [t1, t2]. A section key appears in the result only if some entry
                // contains it.
                for (cfgId in config.values) {
                    val curConfig = JSON.parseObject(cfgId.toString())
                    var cfgJsonObject: JSONObject?
                    // bufsGraphsConfig
                    if (curConfig.containsKey("bufsGraphsConfig")) {
                        cfgJsonObject = curConfig.getJSONObject("bufsGraphsConfig")
                        if (cfgJsonObject != null && !cfgJsonObject.isEmpty()) {
                            bufsGraphsConfigJson.putAll(cfgJsonObject)
                        }
                        featureTableConfigsJson.put("bufsGraphsConfig", bufsGraphsConfigJson)
                    }

                    // bufsConsumeConfig
                    if (curConfig.containsKey("bufsConsumeConfig")) {
                        cfgJsonObject = curConfig.getJSONObject("bufsConsumeConfig")
                        if (cfgJsonObject != null && !cfgJsonObject.isEmpty()) {
                            bufsConsumeConfigJson.putAll(cfgJsonObject)
                        }
                        featureTableConfigsJson.put("bufsConsumeConfig", bufsConsumeConfigJson)
                    }

                    // featureTableConfigs
                    if (curConfig.containsKey("featureTableConfigs")) {
                        cfgJsonObject = curConfig.getJSONObject("featureTableConfigs")

                        // A featureTableConfigs entry without tables or
                        // velsaro_general_field_group contributes nothing for the missing part.
                        val tablesJson = cfgJsonObject.getJSONArray("tables")
                        if (tablesJson != null) tableJsonArray.addAll(tablesJson)

                        val velsaro_general_field_group =
                            cfgJsonObject.getJSONObject("velsaro_general_field_group")
                        if (velsaro_general_field_group != null) generalFieldGroupJson.putAll(velsaro_general_field_group)

                        val tcJsonObject = JSONObject()
                        tcJsonObject.put("velsaro_general_field_group", generalFieldGroupJson)
                        tcJsonObject.put("tables", tableJsonArray)
                        // Re-putting the same accumulator objects on each pass means the final
                        // result holds the totals merged across all entries.
                        featureTableConfigsJson.put("featureTableConfigs", tcJsonObject)
                    }
                }

                // When no entry contains any of the three sections, an empty object is still
                // posted and registered.
                UserActionDispatcher.postTask(RegisterExternalConfigTask(featureTableConfigsJson))
                BUFSCollector.bufsConfigRegister(featureTableConfigsJson)
            }
        }
    }
}
