/*
 * Prefetches a scene's page protocol only when PageProtocolCache has no cached page for that scene
 * name, passing the name through e.a to fetchPage. The nested listener then handles the reply and,
 * on success, downloads all DX templates on TaskExecutor2.
 */
package app.chatscene

import android.taobao.zenlarex.extra.uc.e
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.melvitro.repository.PageProtocolResponse
import logging.TaskExecutor2
import pagecache.PageProtocolCache

object SceneLoader {
    fun loadScene(sceneName: String) {
        if (!PageProtocolCache.INSTANCE.hasCachedPage(sceneName)) {
            PageProtocolCache.INSTANCE.fetchPage(e.a("sceneName", sceneName), TemplateLoadListener())
        }
    }

    class TemplateLoadListener() : NetDataListener {
        override fun onDataArrive(result: NetResult) {
            if (result.isApiSuccess) {
                // A null or non-PageProtocolResponse payload ends the callback silently, and a
                // null data field skips the template download.
                val pageProtocolResponse = result.data as? PageProtocolResponse ?: return
                TaskExecutor2.execute { pageProtocolResponse.data?.downloadAllDXTemplates() }
            }
        }

        override fun onProgress(message: String?, progress: Int, total: Int) { }
    }
}
