/*
 * Validates the single AI summary card among the page components and turns its data into a typed
 * shell. parse wraps the strict checks, so any thrown exception becomes an Invalid result, while a
 * page with no card is reported as Unparsed rather than as an error. Checks run in a fixed order
 * and the first failing one decides the reason text, so a card with several problems reports only
 * the earliest. Nested states are all or nothing, since one blank required field rejects the whole
 * card. Track info and the background URL are optional and default to empty or null.
 */
package app.aisummary

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.viewmodel.AiSummaryShellParseResult
import aisummary.model.AiSummaryCardContext
import aisummary.model.AiSummaryFailureState
import aisummary.model.AiSummaryInitialState
import aisummary.model.AiSummaryMainTrackInfo

internal object AiSummaryShellParser {
    /**
     * The reason carries only the exception's simple class name, not its message.
     */
    fun parse(components: List<Component>): AiSummaryShellParseResult {
        return try {
            parseComponents(components)
        } catch (e: Exception) {
            AiSummaryShellParseResult.Invalid("malformed Summary shell: ${e.javaClass.simpleName}")
        }
    }

    private fun parseComponents(components: List<Component>): AiSummaryShellParseResult {
        val candidates = components.filter { it.template?.componentType == "search_ai_summary_card" }
        if (candidates.isEmpty()) return AiSummaryShellParseResult.Unparsed
        // Two or more cards are rejected, so two cards give the reason "summary component
        // count=2".
        if (candidates.size != 1) {
            return AiSummaryShellParseResult.Invalid("summary component count=${candidates.size}")
        }
        val data = candidates.single().data
            ?: return AiSummaryShellParseResult.Invalid("componentData is missing")
        val protocolVersion = data.getString("protocolVersion")
        // Only the exact version "1.0" is accepted, and a missing key reads as null and fails
        // here.
        if (protocolVersion != "1.0") {
            return AiSummaryShellParseResult.Invalid("unsupported protocolVersion=$protocolVersion")
        }
        val cardType = AiSummaryCardType.fromWireValue(data.getString("cardType"))
            ?: return AiSummaryShellParseResult.Invalid("invalid cardType=${data.getString("cardType")}")
        // Read with get rather than getString, so a non-string value such as a JSON boolean is
        // rejected instead of converted.
        val needStreamRefreshValue = data.get("needStreamRefresh")
        if (needStreamRefreshValue !is String || needStreamRefreshValue !in BooleanStrings.BOOLEAN_STRINGS) {
            return AiSummaryShellParseResult.Invalid("invalid needStreamRefresh=$needStreamRefreshValue")
        }
        val initialState = parseInitialState(data.getJSONObject("initialState"))
            ?: return AiSummaryShellParseResult.Invalid("invalid initialState")
        val failureState = parseFailureState(data.getJSONObject("failureState"))
            ?: return AiSummaryShellParseResult.Invalid("invalid failureState")
        // A whitespace-only id counts as missing.
        val pageLifecycleId = data.getString("pageLifecycleId")
            ?.takeIf(String::isNotBlank)
            ?: return AiSummaryShellParseResult.Invalid("invalid pageLifecycleId")
        // Non-string keys are dropped, and a missing or non-map trackInfo gives an empty map, so
        // spmd and expoData default to empty strings.
        val trackInfoMap = (data.get("trackInfo") as? Map<*, *>)
            ?.mapNotNull { (key, value) -> (key as? String)?.let { it to value } }
            .orEmpty()
            .toMap()
        val mainTrackInfo = AiSummaryMainTrackInfo(
            spmd = (trackInfoMap["spmd"] as? String).orEmpty(),
            expoData = (trackInfoMap["expoData"] as? String).orEmpty(),
        )
        // backgroundUrl is trimmed, and an empty result becomes null.
        val context = AiSummaryCardContext(
            protocolVersion = protocolVersion,
            cardType = cardType,
            initialState = initialState,
            failureState = failureState,
            mainTrackInfo = mainTrackInfo,
            backgroundUrl = data.getString("backgroundUrl")?.trim()?.takeIf(String::isNotEmpty),
        )
        return AiSummaryShellParseResult.Parsed(
            AiSummaryMainShell(
                context = context,
                needStreamRefresh = needStreamRefreshValue,
                pageLifecycleId = pageLifecycleId,
            )
        )
    }

    /**
     * A blank or missing value returns null, which the state builders below use to abandon the
     * whole state.
     */
    private fun JSONObject.nonBlank(key: String): String? = getString(key)?.takeIf(String::isNotBlank)

    /**
     * Both fields are required, so one blank field makes the initial state null and the card
     * invalid.
     */
    private fun parseInitialState(json: JSONObject?): AiSummaryInitialState? {
        if (json == null) return null
        return AiSummaryInitialState(
            imageUrl = json.nonBlank("imageUrl") ?: return null,
            title = json.nonBlank("title") ?: return null,
        )
    }

    /**
     * All four fields are required, so any blank one makes the failure state null and the card
     * invalid.
     */
    private fun parseFailureState(json: JSONObject?): AiSummaryFailureState? {
        if (json == null) return null
        return AiSummaryFailureState(
            imageUrl = json.nonBlank("imageUrl") ?: return null,
            titleIconUrl = json.nonBlank("titleIconUrl") ?: return null,
            title = json.nonBlank("title") ?: return null,
            buttonText = json.nonBlank("buttonText") ?: return null,
        )
    }
}
