/*
 * Gives one process-wide BasePreferences instance backed by the preference file float_config, used
 * here for the AI search switch and the event timestamp.
 */
package com.alibaba.wireless.divine_imagesearch.util

import android.content.Context

import com.alibaba.wireless.BasePreferences

/**
 * 悬浮球配置文件
 */
class FloatPreferences(context: Context)  : BasePreferences() {
    private val PREF_NAME_FLOAT = "float_config"

    companion object {
        private var mInstance: FloatPreferences?= null

        /**
         * Creates the singleton lazily under the companion's lock, and only the context from the
         * first call is kept.
         */
        @Synchronized
        fun getInstance(context: Context): FloatPreferences? {
            if (mInstance == null) {
                mInstance = FloatPreferences(context)
            }
            return mInstance
        }
    }

    init {
        mContext = context
    }

    override fun getPreferenceName(): String {
        return PREF_NAME_FLOAT
    }
}
