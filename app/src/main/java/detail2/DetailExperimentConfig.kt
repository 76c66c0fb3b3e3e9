/*
 * Mirrors the remote "count" setting of one OrangeConfig group into the default SharedPreferences
 * under the group's key. It is read once at registration and again on each change notification.
 * The enabled flag is separate and changes only through setEnabled.
 */
package detail2

import android.preference.PreferenceManager
import android.text.TextUtils
import com.alibaba.wireless.util.AppUtil
import com.taobao.orange.OrangeConfig
import logging.AppLog
import java.util.concurrent.atomic.AtomicBoolean

object DetailExperimentConfig {
    private const val KEY_INSTANCE_COUNT_CONFIG = "android_new_d_instance_count"
    private var enabled: Boolean = false
    private val initialized = AtomicBoolean(false)

    fun onConfigUpdate(groupName: String, keys: Map<String, String>?) {
        updateConfig(groupName)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun register() {
        // Calls made after the flag is set return here without reading the config or adding
        // another listener.
        if (initialized.get()) {
            return
        }
        initialized.compareAndSet(false, true)
        updateConfig(KEY_INSTANCE_COUNT_CONFIG)
        OrangeConfig.getInstance().registerListener(arrayOf(KEY_INSTANCE_COUNT_CONFIG), ::onConfigUpdate, false)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun updateConfig(groupName: String) {
        // Notifications for any other group name are ignored, and when the setting is absent the
        // stored value is "1".
        if (TextUtils.equals(groupName, KEY_INSTANCE_COUNT_CONFIG)) {
            val config = OrangeConfig.getInstance().getConfig(KEY_INSTANCE_COUNT_CONFIG, "count", "1")
            AppLog.logDebug("NewDetailExperimentConfig", "updateGlobalConfig: $groupName $config")
            PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication()).edit()
                .putString(KEY_INSTANCE_COUNT_CONFIG, config).apply()
        }
    }
}
