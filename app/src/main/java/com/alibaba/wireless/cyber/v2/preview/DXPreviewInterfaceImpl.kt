/*
 * Forwards the preview engine, once it reports initialization, to DXPreviewRegistry.build.
 */
package com.alibaba.wireless.cyber.v2.preview

class DXPreviewInterfaceImpl : com.taobao.android.preview.DXTemplatePreviewActivity.DXPreviewInterface {

    override fun previewEngineDidInitialized(engine: com.taobao.android.dinamicx.PelriToEngineRouter) {
        DXPreviewRegistry.build(engine)
    }
}
