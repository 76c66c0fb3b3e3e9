/*
 * Receives a broadcast carrying a sceneName string extra and hands that name to
 * SceneLoader.loadScene; an intent without the extra is ignored.
 */
package com.alibaba.wireless.melvitro.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chatscene.SceneLoader

class DownloadAIMelviTroReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val sceneName = intent.getStringExtra("sceneName")
        if (sceneName == null) {
            return
        }
        SceneLoader.loadScene(sceneName)
    }
}
