/*
 * Builds the workbench request parameters once, at construction, then loads the page protocol and
 * its components for an IWorkbenchV3ProtocolListener. loadPage tries local data first: the cache
 * bound by bindCache, then a copy of the cached v2 protocol. It reports whichever one succeeds and
 * then always requests the gateway with the same params. The dispatch methods pick components from
 * a protocol and request each one through loadComponent, and each result reaches the listener via
 * ComponentDataListener. bindCache must run before loadPage, or the bound cache is never read.
 */
package workbench

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.workbench.v2.req.BaseComponentModel as RequestHelper
import role.SellerChecker
import app.workbench.cyber.WorkbenchDataSource
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.workbench.v3.datasource.IWorkbenchV3ProtocolListener
import logging.AppLog

class WorkbenchViewModel : ViewModel() {
    /**
     * protocolCache and subKey stay null until bindCache is called, and while either is null
     * loadCachedProtocol returns null.
     */
    private var protocolCache: ProtocolCache? = null
    private var subKey: String? = null
    private val requestHelper = RequestHelper()
    private val params: HashMap<String, String?> = HashMap()

    init {
        val bundle = Bundle()
        bundle.putString(
            "URL",
            "https://pages.shop.example/private_domain/private_domain_native/dj0tycf85/index.html?__pageId__=1886702&sceneName=pegasus_1886702&pegasus_pageId=1886702&pageLayoutType=staggered"
        )
        bundle.putString("ORIGINAL_URL", "http://me.shop.example/index.htm?identity=buyer")
        bundle.putString("sceneName", "pegasus_1870116")
        bundle.putString("enable_loadmore", "false")
        bundle.putString("disable_refresh", "false")
        bundle.putString("disable_list_show_no_data", "true")
        bundle.putString("isStreamRender", "true")
        bundle.putString("configName", "MyWorkbenchFragment")
        bundle.putString("engine_key", "MyWorkbenchFragment")
        bundle.putString("cache_key", "MyWorkbenchFragment")
        bundle.putString("selectType", if (SellerChecker.isSeller()) "seller" else "buyer")
        var urlScene: String? = null
        // Every bundle entry is copied into params as a string, except a key named extraPageInfo,
        // and the URL entry is also kept aside so its query can be parsed.
        for (key in bundle.keySet() ?: emptySet()) {
            if ("extraPageInfo".equals(key)) continue
            params[key] = bundle[key]?.toString()
            if ("URL" == key) {
                val value = bundle[key]
                urlScene = value?.toString()
            }
        }
        var urlSceneName: String? = null
        // Query parameters of the page URL override the bundle values.
        if (urlScene != null) {
            val origin = Uri.parse(urlScene)
            urlSceneName = origin.getQueryParameter("sceneName")
            // For example, sceneName appears in both the bundle and the URL query, so the URL's
            // value replaces the bundle's in params, and query keys missing from the bundle, such
            // as __pageId__, are added.
            for (k in origin.getQueryParameterNames()) {
                params[k] = origin.getQueryParameter(k)
            }
        }
        AppLog.logDebug(
            "WorkbenchV3ViewModel",
            "parseParams final sceneName=${params["sceneName"]}, urlSceneName=$urlSceneName" +
                ", __pageId__=${params["__pageId__"]}, pegasus_pageId=${params["pegasus_pageId"]}"
        )
    }

    /**
     * subKey here is the key looked up in the protocol cache, not a component key.
     */
    fun bindCache(cache: ProtocolCache, subKey: String) {
        this.protocolCache = cache
        this.subKey = subKey
    }

    /**
     * Requests every component whose template extraInfo holds shouldRefreshComponent as the string
     * "true" and whose renderType is set and is not "list"; protocol must be non-null, and a null
     * component map requests nothing.
     */
    fun dispatchRefreshComponents(protocol: Protocol?, listener: IWorkbenchV3ProtocolListener) {
        protocol!!.component.takeIf { it != null }?.filter {
            (it.value?.template?.extraInfo?.getString("shouldRefreshComponent") == "true")
                    && (it.value?.template?.renderType != null)
                    && (it.value?.template?.renderType != "list")
        }?.forEach {
            loadComponent(protocol, listener, it.key)
        }
    }

    /**
     * Selects components whose supportSSR is exactly false, so a null supportSSR does not match;
     * the renderType rule is the same as in dispatchRefreshComponents.
     */
    fun dispatchNonSsrComponents(protocol: Protocol?, listener: IWorkbenchV3ProtocolListener) {
        protocol!!.component.takeIf { it != null }?.filter {
            (it.value?.supportSSR == false)
                    && (it.value?.template?.renderType != null)
                    && (it.value?.template?.renderType != "list")
        }?.forEach {
            loadComponent(protocol, listener, it.key)
        }
    }

    fun loadPage(
        callback: IWorkbenchV3ProtocolListener,
        localDataAllowed: Boolean,
        loadStrategyLog: ((String) -> Unit)?
    ) {
        // When localDataAllowed is false, both local reads return null, so only the gateway result
        // reaches the callback.
        val cachedProtocol: Protocol? = loadCachedProtocol(localDataAllowed)
        var hasFastProtocol = false
        // A cached protocol with no components counts as a miss and falls through to the v2
        // cross-read.
        if (cachedProtocol != null && !cachedProtocol.component.isNullOrEmpty()) {
            AppLog.logDebug("WorkbenchV3ViewModel", "loadPage from cache, network still fires")
            loadStrategyLog?.invoke("cache")
            callback.onCachedProtocolLoaded(cachedProtocol)
            hasFastProtocol = true
        } else {
            val crossReadProtocol: Protocol? = loadCrossVersionProtocol(localDataAllowed)
            if (crossReadProtocol != null) {
                loadStrategyLog?.invoke("cache_v2_crossread")
                callback.onCrossVersionProtocolLoaded(crossReadProtocol)
                hasFastProtocol = true
            }
        }
        // The gateway is always requested; "network" is only logged when nothing local was shown.
        loadPageFromGateway(callback, if (hasFastProtocol) null else loadStrategyLog)
    }

    private fun loadCachedProtocol(localDataAllowed: Boolean): Protocol? {
        return try {
            if (localDataAllowed) {
                subKey?.let { protocolCache?.get(it) }
            } else null
        } catch (e: Exception) {
            // A broken cache must not crash the page; fall back to the network.
            AppLog.errorThrowable(
                "WorkbenchV3ViewModel",
                "readV3Cache exception, fallback to network",
                e
            )
            null
        }
    }

    private fun loadCrossVersionProtocol(localDataAllowed: Boolean): Protocol? {
        return if (localDataAllowed) {
            // Reads the v2 cache entry "default", serializes it to a JSON string and parses it
            // back, so a new Protocol object is returned rather than the v2 cached instance.
            ProtocolCacheCenter.get("workbench_v2").get("default")?.let { v2Protocol ->
                val copy = try {
                    JSON.parseObject(JSON.toJSONString(v2Protocol), Protocol::class.java)
                } catch (e: Exception) {
                    AppLog.errorText("WorkbenchV3ViewModel", "copy protocol exception $e")
                    null
                }
                // The copy is used only if its root structure is a List with children and it has
                // components; if the copy failed, copy is null and the result is null.
                val root = copy?.structure?.get("root")
                if (root?.type == "List" && !root?.children.isNullOrEmpty() && !copy?.component.isNullOrEmpty()) copy
                else null
            }
        } else null
    }

    private fun loadPageFromGateway(callback: IWorkbenchV3ProtocolListener, loadStrategyLog: ((String) -> Unit)?) {
        params.apply {
            AppLog.logDebug(
                "WorkbenchV3ViewModel",
                "loadPageFromGateway sceneName=${get("sceneName")}, __pageId__=${get("__pageId__")}" +
                    ", pegasus_pageId=${get("pegasus_pageId")}"
            )
        }
        loadStrategyLog?.invoke("network")
        // The gateway response goes to GatewayResponseListener, which receives this ViewModel
        // along with the callback.
        WorkbenchDataSource.instance.loadWorkbenchGatewayProtocol(params, GatewayResponseListener(callback, this))
    }

    private fun loadComponent(
        protocol: Protocol,
        listener: IWorkbenchV3ProtocolListener,
        subKey: String
    ) {
        // Preference tab components are not loaded here.
        if (subKey.contains("v8_guess_prefer_tab")) return
        // A subKey that is not in the protocol's component map sends no request; otherwise the
        // result is routed back to the listener, tagged with this subKey.
        protocol.component?.get(subKey)?.let { component ->
            val listener = ComponentDataListener(listener, subKey)
            requestHelper.loadComponent(component, listener)
        }
    }
}
