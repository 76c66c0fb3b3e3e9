/*
 * Turns the load steps of one page into stages: every on… method writes a line through CyberLogger
 * and hands a Stage to collect, inherited from PageStageListener. Network loads of the extra page,
 * the normal page and each component's data are bracketed by a start stage and a success or
 * failure stage that share one StageDetail key, with opposite flag pairs. SSE, cache, disaster
 * recovery and UI-ready steps produce stages without a detail. The page's PageModel supplies the
 * names, and the stream-render flag is read from it once at construction.
 */
package cyber.monitor

import android.os.Process
import android.os.SystemClock
import app.monitor2.PageStageListener
import app.monitor2.StageDetail
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.performance.monitor.Stage
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class CyberPageMonitor(
    val pageModel: PageModel
) : PageStageListener() {

    /**
     * Mixes the process id with the uptime in milliseconds, which toInt() truncates to its low 32
     * bits; for example pid 1234 (0x4D2) and uptime 5678 (0x162E) give 0x12FC, which is 4860.
     */
    private val monitorIndex: Int = Process.myPid() xor SystemClock.elapsedRealtime().toInt()
    private val callbackId: AtomicInteger = AtomicInteger(0)

    /**
     * Read once when the monitor is built: only the exact string "true" sets it, so a missing key
     * or "TRUE" leaves it false, and later changes to paramsModel are not seen.
     */
    val isStreamRender = pageModel.paramsModel["isStreamRender"] == "true"

    private val componentsDataSize = AtomicInteger(0)
    private val isSingleRendering = AtomicBoolean(false)

    /**
     * Returns the same fixed name for every instance, whatever page the pageModel describes.
     */
    override fun getPageName2(): String {
        return "FalcoUT"
    }

    fun onExtraPageNetLoadStarted() {
        CyberLogger.logInfo("onExtraPageNetLoadStarted: ${pageModel.pageName}")
        // The start stage carries flags false, true under the key "onCyberExtraPageNetLoad" plus
        // the page name, e.g. "onCyberExtraPageNetLoadhome" for page home;
        // onExtraPageProtocolLoadSucceed and onExtraPageLoadFailed reuse that key with the flags
        // reversed.
        collect(
            Stage(
                "onCyberExtraPageNetLoadStarted",
                pageModel.pageName,
                "",
                StageDetail(
                    "onCyberExtraPageNetLoad${pageModel.pageName}",
                    "",
                    false,
                    true
                )
            )
        )
    }

    fun onExtraPageProtocolLoadSucceed(pageProtocol: PageProtocol?) {
        CyberLogger.logInfo("get page protocol $pageProtocol from request succeed")
        collect(
            Stage(
                "onCyberExtraPageProtocolLoadSucceed",
                pageModel.pageName,
                "",
                StageDetail(
                    "onCyberExtraPageNetLoad${pageModel.pageName}",
                    "",
                    true,
                    false
                )
            )
        )
    }

    /**
     * The stage and its key use the pageName of the pageModel argument, not the monitor's own
     * model, so the key matches the start stage only when both name the same page.
     */
    fun onExtraPageLoadFailed(pageModel: PageModel) {
        CyberLogger.logInfo("onExtraPageLoadFailed: ${pageModel.pageName}, net result is null or api is not success or data is not PageProtocolResponse")
        collect(
            Stage(
                "onCyberExtraPageLoadFailed",
                pageModel.pageName,
                "",
                StageDetail(
                    "onCyberExtraPageNetLoad${pageModel.pageName}",
                    "",
                    true,
                    false
                )
            )
        )
    }

    fun onNormalPageLoadStarted() {
        CyberLogger.logInfo("onNormalPageLoadStarted: ${pageModel.pageName}")
        // Opens the normal page load under "onCyberNormalPageLoad" plus the page name;
        // onPageProtocolLoadSucceed or onPageLoadFailed close it with the flags reversed.
        collect(
            Stage(
                "onCyberNormalPageLoadStarted",
                pageModel.pageName,
                "",
                StageDetail(
                    "onCyberNormalPageLoad${pageModel.pageName}",
                    "",
                    false,
                    true
                )
            )
        )
    }

    fun onPageProtocolLoadSucceed(pageProtocol: PageProtocol?) {
        CyberLogger.logInfo("get page protocol $pageProtocol from request succeed")
        collect(
            Stage(
                "onCyberPageProtocolLoadSucceed",
                pageModel.pageName,
                "",
                StageDetail(
                    "onCyberNormalPageLoad${pageModel.pageName}",
                    "",
                    true,
                    false
                )
            )
        )
    }

    /**
     * As in onExtraPageLoadFailed, the parameter shadows the property, so the name comes from the
     * caller's model; error only goes to the log.
     */
    fun onPageLoadFailed(pageModel: PageModel, error: String) {
        CyberLogger.logInfo("onPageLoadFailed: ${pageModel.pageName}, $error")
        collect(
            Stage(
                "onCyberPageLoadFailed",
                pageModel.pageName,
                "",
                StageDetail(
                    "onCyberNormalPageLoad${pageModel.pageName}",
                    "",
                    true,
                    false
                )
            )
        )
    }

    fun onSSELoadStarted() {
        CyberLogger.logInfo("onSSELoadStarted: ${pageModel.pageName}")
        // SSE, cache, recovery and UI-ready steps use the three-argument Stage and carry no
        // StageDetail key.
        collect(Stage("onCyberSSELoadStarted", pageModel.pageName, ""))
    }

    fun onSSEPageProtocolLoadSucceed(pageProtocol: PageProtocol?) {
        CyberLogger.logInfo("get page protocol $pageProtocol from sse request succeed")
        collect(Stage("onCyberSSEPageProtocolLoadSucceed", pageModel.pageName, ""))
    }

    fun onComponentDataLoadStarted(component: ComponentProtocol?) {
        CyberLogger.logInfo("get component ${component?.componentType} data started")
        // The component type names both the stage and its key; a null component gives a null stage
        // name and, through the string template, the key "onCyberComponentDataLoadnull", which the
        // success and failure calls also build for a null type.
        collect(
            Stage(
                "onCyberComponentDataLoadStarted",
                component?.componentType,
                "",
                StageDetail(
                    "onCyberComponentDataLoad${component?.componentType}",
                    "",
                    false,
                    true
                )
            )
        )
    }

    fun onComponentDataLoadSucceed(protocol: ComponentProtocol?) {
        CyberLogger.logInfo("get component ${protocol?.componentType} data from request succeed")
        collect(
            Stage(
                "onCyberComponentDataLoadSucceed",
                protocol?.componentType,
                "",
                StageDetail(
                    "onCyberComponentDataLoad${protocol?.componentType}",
                    "",
                    true,
                    false
                )
            )
        )
    }

    /**
     * Takes only the type string, so the pair opened by onComponentDataLoadStarted can be closed
     * without a ComponentProtocol as long as the types match.
     */
    fun onComponentDataLoadFailed(componentType: String?) {
        CyberLogger.logInfo("get component $componentType data from request failed")
        collect(
            Stage(
                "onCyberComponentDataLoadFailed",
                componentType,
                "",
                StageDetail(
                    "onCyberComponentDataLoad${componentType}",
                    "",
                    true,
                    false
                )
            )
        )
    }

    /**
     * count and error only go into the log line; the stage uses the pageName of the given
     * pageModel.
     */
    fun onSSELoadFailed(pageModel: PageModel, count: Int?, error: String?) {
        CyberLogger.logInfo("onSSELoadFailed: ${pageModel.pageName}, data received counts: $count, $error")
        collect(Stage("onCyberSSELoadFailed", pageModel.pageName, ""))
    }

    fun onSSELoadFinished(targetCount: Int?, count: Int?) {
        // Int? values compare by value, so two nulls count as a match and log at info level;
        // target 5 with count 3 logs an error, and the finished stage is collected either way.
        if (count != targetCount) {
            CyberLogger.logError("get data from sse request finished, data received counts: $count, target receive count $targetCount, received count $count")
        } else {
            CyberLogger.logInfo("get data from sse request finished, data received counts: $count, target receive count $targetCount, received count $count")
        }
        collect(Stage("onCyberSSELoadFinished", pageModel.pageName, ""))
    }

    fun onSSELoadDowngraded() {
        CyberLogger.logInfo("onSSELoadDowngraded")
        collect(Stage("onCyberSSELoadDowngraded", pageModel.pageName, ""))
    }

    fun onSSEComponentDataLoadSucceed(protocol: ComponentProtocol?) {
        CyberLogger.logInfo("get component ${protocol?.componentType} data from SSE request succeed")
        collect(Stage("onCyberSSEComponentDataLoadSucceed", protocol?.componentType, ""))
    }

    fun onSSEComponentDataLoadDowngraded(component: ComponentProtocol?) {
        CyberLogger.logInfo("onSSEComponentDataLoadDowngraded: ${component?.componentType}")
        collect(Stage("onCyberSSEComponentDataLoadDowngraded", component?.componentType, ""))
    }

    fun onSSEComponentDataLoadFailed(componentName: String) {
        CyberLogger.logInfo("get component $componentName data from SSE request failed")
        collect(Stage("onCyberSSEComponentDataLoadFailed", componentName, ""))
    }

    fun onCacheHit() {
        CyberLogger.logInfo("onCacheHit: ${pageModel.pageName}")
        collect(Stage("onCyberCacheHit", pageModel.pageName, ""))
    }

    fun onCacheMiss() {
        CyberLogger.logInfo("onCacheMiss: ${pageModel.pageName}")
        collect(Stage("onCyberCacheMiss", pageModel.pageName, ""))
    }

    fun onDisasterRecovery() {
        CyberLogger.logInfo("onDisasterRecovery: ${pageModel.pageName}")
        collect(Stage("onCyberDisasterRecovery", pageModel.pageName, ""))
    }

    fun onUIReady() {
        CyberLogger.logInfo("onCyberUIReady: ${pageModel.pageName}")
        collect(Stage("onCyberCyberUIReady", pageModel.pageName, ""))
    }

}
