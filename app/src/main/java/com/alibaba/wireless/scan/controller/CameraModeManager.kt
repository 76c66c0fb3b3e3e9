/*
 * Tracks whether the camera screen is in mode 0 or mode 1 and which result URL goes with it, and
 * tells a listener about each change. initModeFromIntent reads the starting mode from the intent
 * extras, and the setters switch modes afterwards.
 */
package com.alibaba.wireless.scan.controller

import android.content.Intent
import android.text.TextUtils

class CameraModeManager(val intent: Intent, val listener: ModeChangedListener) {
    private var currentMode: Int = 0
    private var url = "http://newphotosearchresult.market.example/index.htm"

    fun getMode(): Int {
        return currentMode
    }

    fun getUrl(): String {
        return url
    }

    fun initModeFromIntent() {
        if (intent.hasExtra("capture_type")) {
            currentMode = 1
            // capture_type 1 picks the factory URL; any other value picks the default URL, but the
            // mode is 1 in both cases.
            url = if (1 == intent.getIntExtra("capture_type", 0)) {
                "http://newphotosearchresult.market.example/factory/index.htm"
            } else {
                "http://newphotosearchresult.market.example/index.htm"
            }
        }

        // tabType 为 2 时按 1 处理
        if (intent.hasExtra("tabType")) {
            val typeStr: String? = intent.getStringExtra("tabType")
            if (TextUtils.isDigitsOnly(typeStr)) {
                // For example, tabType "0" gives mode 0, "2" gives 1 and "3" gives 3; tabType
                // overrides the mode from capture_type but leaves url unchanged.
                if (typeStr?.toInt() == 2) {
                    currentMode = 1
                } else {
                    currentMode = typeStr?.toInt() ?: 1
                }
            }
        }
        // An old mode of -1 marks the first report, made once per call even when no extras are
        // present.
        listener.onModeChanged(currentMode, -1)
    }

    fun setFactoryMode() {
        val old = currentMode
        // When the mode is already 1, the listener is not notified.
        if (old == 1) {
            return
        }
        currentMode = 1
        listener.onModeChanged(currentMode, old)
    }

    fun setSearchMode() {
        val old = currentMode
        if (old == 0) {
            return
        }
        currentMode = 0
        listener.onModeChanged(currentMode, old)
    }

    interface ModeChangedListener {
        fun onModeChanged(newMode: Int, oldMode: Int)
    }

}
