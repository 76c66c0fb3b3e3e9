/*
 * Parses a raw prerender config and, if valid, sends one prerender request to PrerenderManager,
 * reporting the outcome as a "VeloWebViewPrerenderTrigger" event tagged with the scene. An invalid
 * config ends early with started=false, the parse message as reason and zero cost. Otherwise the
 * callback reports the started flag, "started" or "rejected", and the time elapsed since the
 * request was built.
 */
package com.alibaba.wireless.jarvan4.velo.prerender

import android.taobao.windvane.export.prerender.PrerenderManager
import android.taobao.windvane.export.prerender.PrerenderRequestParams
import android.taobao.windvane.extra.uc.e
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack
import com.taobao.tao.log.TLog

internal object VeloPrerenderExecutor {
    @JvmStatic
    fun execute(rawConfig: JSONObject, scene: String) {
        val config = try {
            VeloPrerenderConfig.ConfigParser.parse(rawConfig)
        } catch (error: IllegalArgumentException) {
            TLog.loge("jarvan4", "VeloPrerender", "invalid config: ${error.message}")
            // The message can be null, so a fixed reason keeps the field filled.
            val reason = error.message ?: "invalid config"
            DataTrack.getInstance().customEvent(
                "",
                "VeloWebViewPrerenderTrigger",
                e.a("scene", scene).apply {
                    put("started", false.toString())
                    put("reason", reason)
                    put("cost", 0L.toString())
                }
            )
            return
        }

        // Taken after parsing, so cost counts only building the request and waiting for the
        // prerender callback.
        val startTime = System.currentTimeMillis()
        // The prerender type is fixed here; the parser has already rejected every non-client type.
        val request = PrerenderRequestParams.Builder()
            .setUrl(config.url)
            .setPreRenderType(1)
            .setSpmBValues(config.spmBValues)
            .setQueryIgnores(config.queryIgnores)
            .setUsageStrategy(config.usageStrategy)
            .setDelayNextTime(config.delayNextTime)
            .setTtl(config.ttl)
            .build()

        // The callback gets a single started flag.
        PrerenderManager.preRender(request) { started ->
            val cost = System.currentTimeMillis() - startTime
            TLog.logi(
                "jarvan4",
                "VeloPrerender",
                "trigger finished: scene=$scene, started=$started, cost=$cost"
            )
            val reason = if (started) {
                "started"
            } else {
                "rejected"
            }
            DataTrack.getInstance().customEvent(
                "",
                "VeloWebViewPrerenderTrigger",
                e.a("scene", scene).apply {
                    put("started", started.toString())
                    put("reason", reason)
                    put("cost", cost.toString())
                }
            )
        }
    }
}
