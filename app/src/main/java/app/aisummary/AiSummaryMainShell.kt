/*
 * Holds a parsed summary card context with its raw refresh flag and lifecycle id.
 */
package app.aisummary

import aisummary.model.AiSummaryCardContext

internal data class AiSummaryMainShell(
    val context: AiSummaryCardContext,
    val needStreamRefresh: String,
    val pageLifecycleId: String,
)
