/*
 * Opens the half-screen detail as a BottomSheet over the current top activity. It writes the
 * content URL into that activity's intent and builds a SheetConfig that shows at once with no
 * guide. The config takes its colours from halfScreenConfig and allows half and full peak states.
 * The adapter comes from the activity when it implements IContentEventHandler and returns one;
 * otherwise it comes from ODHalfScreenRegister, which gives null for unmapped URLs.
 */
package com.alibaba.wireless.detail_flow.halfscreen

import com.alibaba.wireless.bottomsheet.container.NativeSheetContent
import com.alibaba.wireless.bottomsheet.core.BottomSheet
import com.alibaba.wireless.bottomsheet.core.SheetConfig
import com.taobao.application.common.ApmManager
import app.bottomsheet.PeakStatusUtil

/**
 * 半屏化OD输出的入口，负责生成BottomSheet
 */
object ODHalfScreenHelper {

    /**
     * 启动半屏详情
     */
    fun startNativeBottomSheet(contentUrl: String?, halfScreenConfig: ODHalfScreenConfig) {
        // 获取topActivity
        val topActivity = ApmManager.getTopActivity()
        // Stored under ARK_CONTAINER_CONTENT_URL so any code holding the activity's intent can
        // read the URL back.
        topActivity.intent.putExtra(ODHalfScreenRegister.ARK_CONTAINER_CONTENT_URL, contentUrl)

        val config: SheetConfig = SheetConfig().apply {
            showNow = true
            showGuide = false//是否显示引导
            maskColor = halfScreenConfig.maskColor
            seekBarColor = halfScreenConfig.seekBarColor
            supportStatuses = PeakStatusUtil.parseStatuses(
                mutableListOf(
                    "half",
                    "full"
                )
            )
            extraParams["innerScrollStatus"] = "full"
        }

        var nativeContentHandler: NativeSheetContent.IContentEventHandler? = null

        if (topActivity is NativeSheetContent.IContentEventHandler) {
            nativeContentHandler = topActivity
        }

        nativeContentHandler?.let {
            // When the activity returns an adapter, onCreateAdapter runs twice: once for this
            // check and again to supply the adapter that is set.
            if (it.onCreateAdapter(contentUrl, nativeContentHandler) != null) {
                BottomSheet.Builder(
                    topActivity,
                    config
                ).setAdapter(
                    it.onCreateAdapter(
                        contentUrl,
                        nativeContentHandler
                    )
                ).build().show()
            } else {
                // The activity still acts as the event handler for the register's adapter, so
                // state changes reach it.
                BottomSheet.Builder(
                    topActivity,
                    config
                ).setAdapter(ODHalfScreenRegister.getAdapter(contentUrl, it))
                    .build().show()
            }

        } ?: run {
            // Without an activity handler, getAdapter falls back to its default handler, which
            // ignores every callback.
            BottomSheet.Builder(topActivity, config)
                .setAdapter(ODHalfScreenRegister.getAdapter(contentUrl))
                .build().show()
        }

    }

}
