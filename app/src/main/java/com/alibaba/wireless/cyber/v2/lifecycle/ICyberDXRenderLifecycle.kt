/*
 * Declares hooks around dinamicx template pre-creation and rendering; each before call takes only
 * the template item, and each after call adds an optional error, performance info, an extra string
 * map and a position.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.taobao.android.dinamicx.DXError
import com.taobao.android.dinamicx.DXPerformInfo
import com.taobao.android.dinamicx.template.download.DXTemplateItem

interface ICyberDXRenderLifecycle {

    val name: String

    fun beforePreCreate(result: DXTemplateItem?)

    /**
     * Only this after hook also takes a ViewResultState, and it is non-null.
     */
    fun afterPreCreate(
        result: DXTemplateItem?,
        templates: ViewResultState,
        dxError: DXError?,
        dxPerformInfo: DXPerformInfo?,
        extMap: Map<String, String>?,
        position: Int
    )

    fun beforeRenderTemplate(result: DXTemplateItem?)

    fun afterRenderTemplate(
        result: DXTemplateItem?,
        dxError: DXError?,
        dxPerformInfo: DXPerformInfo?,
        extMap: Map<String, String>?,
        position: Int
    )
}
