package workbench.stream

import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.workbench.v2.datasource.IWorkbenchProtocolDataListener
import com.alibaba.wireless.workbench.v2.datasource.WorkbenchDataSource

/**
 * Requests the workbench page protocol: in one piece, or as the downgraded (non-SSR) stream.
 */
class PageProtocolLoader {
    companion object {
        /** The listener receives a PageProtocolResponse. */
        @JvmStatic
        fun load(params: HashMap<String, String>?, listener: NetDataListener) {
            WorkbenchDataSource.loadPage(params, listener, PageProtocolResponse::class.java)
        }

        /** The returned handle cancels the stream; null when it could not be started. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun requestPageStream(
            params: HashMap<String, String?>?,
            listener: IWorkbenchProtocolDataListener
        ): NetStreamRequestHandle? =
            WorkbenchDataSource.loadPageStreamDowngrade(params as HashMap<String, String>?, listener)
    }
}
