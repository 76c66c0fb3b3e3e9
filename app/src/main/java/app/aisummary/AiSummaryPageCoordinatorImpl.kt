/*
 * Turns the search result components into a header commit, deciding whether the AI summary card
 * stays and which lifecycle command goes with it. Both public entry points funnel into
 * buildHeader, which runs the shell parser first. It reads the keyword and search params from the
 * injected suppliers only when the shell asks for a stream refresh, so those values are taken at
 * commit time. Unparsed pages pass through unchanged with no command, and invalid shells lose the
 * summary card and also get no command.
 */
package app.aisummary

import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.aisummary.AiSummaryPageCoordinator
import com.alibaba.wireless.newsearch.result.aisummary.HeaderCommit
import com.alibaba.wireless.newsearch.result.aisummary.StreamLogger
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import com.alibaba.wireless.newsearch.result.viewmodel.AiSummaryShellParseResult
import aisummary.model.AiSummaryStreamRequest

class AiSummaryPageCoordinatorImpl(
    private val keywordSupplier: () -> String,
    private val searchParamsSupplier: () -> AISearchParams?,
) : AiSummaryPageCoordinator {
    private val shellParser = AiSummaryShellParser

    private fun buildHeader(searchAction: String, components: List<Component>): HeaderCommit {
        val parseResult = shellParser.parse(components)
        val shell = when (parseResult) {
            // No summary card in the list: the components go through as they are and no lifecycle
            // command is issued.
            AiSummaryShellParseResult.Unparsed -> return HeaderCommit(components, null)
            is AiSummaryShellParseResult.Invalid -> {
                StreamLogger.logMessage(
                    "AiSummaryMainShell",
                    "ignore invalid Main AI Summary shell: ${parseResult.reason}",
                    null,
                )
                // Drop the invalid summary card and keep the rest of the page.
                return HeaderCommit(
                    components.filterNot { it.template?.componentType == "search_ai_summary_card" },
                    null,
                )
            }
            is AiSummaryShellParseResult.Parsed -> parseResult.value
        }
        // Only the exact string "true" starts or replaces a stream; any other value the parser
        // accepted falls to the Start branch.
        val lifecycleCommand = if (shell.needStreamRefresh == "true") {
            val aiParams = searchParamsSupplier()
            AiSummaryLifecycleCommand.StartOrReplace(
                context = shell.context,
                requestSnapshot = AiSummaryStreamRequest(
                    keywords = keywordSupplier(),
                    extraKeys = aiParams?.extraKeys.orEmpty(),
                    replaceKeyword = aiParams?.replaceKeyword.orEmpty(),
                    pageLifecycleId = shell.pageLifecycleId,
                    spmd = shell.context.mainTrackInfo.spmd,
                    protocolVersion = shell.context.protocolVersion,
                    cardType = shell.context.cardType.wireValue,
                    searchAction = searchAction,
                )
            )
        } else {
            AiSummaryLifecycleCommand.Start
        }
        return HeaderCommit(components, lifecycleCommand)
    }

    /**
     * Plain header preparation passes an empty search action into the request snapshot.
     */
    override fun prepareHeader(components: List<Component>): HeaderCommit =
        buildHeader("", components)

    override fun prepareAiMainHeader(components: List<Component>, searchAction: String): HeaderCommit =
        buildHeader(searchAction, components)
}
