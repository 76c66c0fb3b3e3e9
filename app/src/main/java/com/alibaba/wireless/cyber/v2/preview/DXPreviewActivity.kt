/*
 * Shows a preview screen. It reads a "previewInfo" URL from the launching intent, downloads a JSON
 * array from that URL and wraps it in a DXPreviewProtocol stored on cyberContext. It then renders
 * the protocol's "root" node into preview_container. If the URL is missing or reading it throws,
 * the activity closes.
 */
package com.alibaba.wireless.cyber.v2.preview

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.taobao.android.dinamicx.template.download.HttpDownloader
import java.util.concurrent.Executors

class DXPreviewActivity : com.alibaba.wireless.AlibabaBaseLibActivity() {

    lateinit var container: LinearLayout
    /**
     * Shared with the renderer: its protocol is set only after a non-empty download, and render
     * reads it from here.
     */
    val cyberContext = CyberContext("preview")

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (com.alibaba.wireless.common.NotchUtils.hasNotch(this)) {
            com.alibaba.wireless.common.NotchUtils.switchStatusBarToLight(
                this, android.graphics.Color.parseColor("#eeeeee")
            )
        }
        setContentView(R.layout.layout_dx_preview)
        // Must be assigned before updateData runs, because render appends the root view to it.
        container = findViewById<View>(R.id.preview_container) as LinearLayout
        updateData(intent)
    }

    private fun updateData(intent: android.content.Intent) {
        try {
            val previewUrl = intent.getStringExtra("previewInfo")
            // An absent or empty extra leaves nothing to preview, so the screen finishes.
            if (!TextUtils.isEmpty(previewUrl)) {
                downLoadMockData(previewUrl!!)
            } else {
                finish()
            }
        } catch (t: Throwable) {
            finish()
            t.printStackTrace()
        }
    }

    // Downloads the preview JSON off the main thread, then renders it on the UI thread
    private fun downLoadMockData(jsonUrl: String) {
        // A new single-thread executor is created on each call and shut down after its task is queued.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val jsonArray = try {
                // A null download result returns from the task without posting to the UI thread,
                // so nothing renders and the activity stays open. A parse exception yields null.
                JSON.parseArray(String(HttpDownloader().download(jsonUrl) ?: return@execute))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            runOnUiThread {
                // An empty array is skipped because DXPreviewProtocol reads element 0.
                if (jsonArray != null && jsonArray!!.size > 0) {
                    cyberContext.protocol = DXPreviewProtocol(jsonArray!!)
                    render()
                }
            }
        }
        executor.shutdown()
    }

    internal fun render() {
        // Returns silently when no protocol or no typed "root" node exists. With DXPreviewProtocol
        // the type is "Column".
        val componentType = cyberContext.protocol
            ?.structure?.get("root")
            ?.type ?: return

        // The view is added only if a renderer exists for the type and reports SUCCESS. Each call
        // appends another full-width, wrap-height view.
        ContainerRenderer.get(componentType)
            ?.buildAndRender("root", this, cyberContext)
            ?.takeIf { it.state == ViewResultState.SUCCESS }
            ?.let { container.addView(it.view as View, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    }
}
