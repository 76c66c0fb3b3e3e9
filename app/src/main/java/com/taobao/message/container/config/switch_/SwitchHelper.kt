/*
 * Reads switches from the config group GROUP_NAME through ConfigManager's configurable-info
 * provider and turns them into booleans. A degrade switch is on only when its value is exactly
 * "1". Each version check compares a cached version with a target read from a key made of a prefix
 * plus the identity. The target defaults to the cached version itself, so a missing entry gives
 * false, and a null value or non-numeric text is caught and also gives false.
 */
package com.taobao.message.container.config.switch_

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.kit.ConfigManager

object SwitchHelper {

    /**
     * Returns null when no provider is set, because of the safe call.
     */
    private fun getConfigInfo(key: String, defaultValue: String?): String?{
        return ConfigManager.getInstance().configurableInfoProvider?.getConfig(GROUP_NAME, key, defaultValue)
    }

    /**
     * 判断是否开启降级A场景
     * true: 开启
     */
    fun isDegradeA(): Boolean {
        return "1" == getConfigInfo(KEY_DEGRADE_A_SCENE, "0")
    }

    /**
     * 判断是否开启降级D场景
     * true: 开启
     */
    fun isDegradeD(): Boolean {
        return "1" == getConfigInfo(KEY_DEGRADE_D_SCENE, "0")
    }

    /**
     * 判断就缓存需要过期
     * true:过期
     * false:不过期
     */
    fun isExpireVersion(model: ResourceModel): Boolean {
        val targetVersion = getConfigInfo("${KEY_EXPIRE_CONFIG_VER}${model.identity}", model.version.toString())
        return try {
            // Example: version 3 with a configured value of "5" gives true, while "3" or the
            // default gives false.
            return model.version < Integer.valueOf(targetVersion!!)
        } catch(ex: Exception) {
            return false
        }
    }

    /**
     * 判断就缓存需要过期
     * true:过期
     * false:不过期
     */
    fun isForceExpireVersion(model: ResourceModel): Boolean {
        val targetVersion = getConfigInfo("${KEY_EXPIRE_CONFIG_FORCE_VER}${model.identity}", model.version.toString())
        return try {
            return model.version < Integer.valueOf(targetVersion!!)
        } catch(ex: Exception) {
            return false
        }
    }

    /**
     * 判断就缓存需要过期
     * true:过期
     * false:不过期
     */
    fun isExpireVersion(configIdentity: String, configVersion: Int): Boolean {
        val targetVersion = getConfigInfo("${KEY_EXPIRE_CONFIG_VER}${configIdentity}", configVersion.toString())
        return try {
            return configVersion < Integer.valueOf(targetVersion!!)
        } catch(ex: Exception) {
            return false
        }
    }

}
