/*
 * Copies a remote Orange value, an instance count, into the default shared preferences at init and
 * again whenever that group changes. It also reads a Valve experiment bucket for the hot-words
 * search bar. A flag makes later calls to init return early.
 */
package com.alibaba.wireless.newdetail.config

import android.preference.PreferenceManager
import android.text.TextUtils

import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 新详情实验配置类
 */
object NewDetailExperimentConfig {
    private const val TAG = "NewDetailExperimentConfig"
    var debugEnable = false

    /**
     * Stores the current value first, then registers a listener so that later updates to the group
     * rewrite it.
     */
    fun init() {
        if (hasInit.get()) {
            return
        }
        hasInit.compareAndSet(false, true)

        // 更新全局配置
        updateGlobalConfig(ORANGE_NEW_D_INSTANCE_COUNT)

        // 注册全局配置给orange
        val groupList: MutableList<String> = ArrayList()
        groupList.add(ORANGE_NEW_D_INSTANCE_COUNT)
        OrangeConfig.getInstance().registerListener(
            groupList.toTypedArray(),
            OConfigListener { groupName, keys ->
                updateGlobalConfig(groupName)
            }, false
        )
    }

    /**
     * Registers the experiment group with Valve, then reads its bucket, which defaults to old;
     * only the value new gives true.
     */
    fun isSupportHotWordsSearchBar(): Boolean {
        Valve.put(ParamGroup("Zeus_", EXP_HOT_WORDS))
        val buckets = Valve.getValueWithCache("Zeus_", EXP_HOT_WORDS, "bucket", "old")
        return buckets == "new"
    }

    /**
     * 更新全局配置
     *
     * @param groupName 配置组名
     */
    private fun updateGlobalConfig(groupName: String) {
        // Any other group is ignored. The count defaults to 1 and is stored under the group name
        // as its key.
        if (TextUtils.equals(groupName, ORANGE_NEW_D_INSTANCE_COUNT)) {
            val value = OrangeConfig.getInstance()
                .getConfig(ORANGE_NEW_D_INSTANCE_COUNT, "count", "1")
            Log.d(TAG, "updateGlobalConfig: $groupName $value")
            PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication())
                .edit().putString(ORANGE_NEW_D_INSTANCE_COUNT, value).apply()
        }
    }

    private var hasInit: AtomicBoolean = AtomicBoolean(false)
    private const val ORANGE_NEW_D_INSTANCE_COUNT: String = "android_new_d_instance_count"
    private const val EXP_HOT_WORDS: String = "20250613114414_2859"
}
