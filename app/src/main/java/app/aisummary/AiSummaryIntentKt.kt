/*
 * Turns an AI summary card action into a refinement intent and then carries that intent out on the
 * search view model. toRefinementIntent picks the intent from the action type and, for Append,
 * from the card type. applyIntent dispatches each intent to one view-model call, and
 * toCpvInfoModel converts summary cpv info into the model those calls take.
 */
package app.aisummary

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryAction
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction
import com.alibaba.wireless.newsearch.result.viewmodel.AiSummaryRefinementIntent
import com.alibaba.wireless.search.aksearch.inputpage.model.AICpvInfosModel
import aisummary.model.AiSummaryCpvInfo

internal fun AiSummaryAction.toRefinementIntent(
    cardType: AiSummaryCardType
): AiSummaryRefinementIntent {
    return when (this) {
        is AiSummaryAction.Replace -> {
            AiSummaryRefinementIntent.ReplaceKeyword(replaceKeyword)
        }

        is AiSummaryAction.Append -> {
            // The card type decides how an appended value is applied: FOCUS adds it as a modifier,
            // while DIVERGE replaces the cpv list with a one-item list.
            when (cardType) {
                AiSummaryCardType.FOCUS -> {
                    AiSummaryRefinementIntent.AddModifier(info)
                }

                AiSummaryCardType.DIVERGE -> {
                    AiSummaryRefinementIntent.ReplaceCpvInfos(listOf(info))
                }
            }
        }
    }
}

internal fun SearchViewModel.applyIntent(intent: AiSummaryRefinementIntent) {
    when (intent) {
        is AiSummaryRefinementIntent.AddModifier -> {
            // Focus modifiers are appended rather than replacing the existing cpv infos, and are
            // tagged with SUMMARY_FOCUS.
            appendCpvInfos(
                cpvInfos = listOf(intent.info.toCpvInfoModel()),
                action = SearchAction.SUMMARY_FOCUS,
            )
        }

        is AiSummaryRefinementIntent.ReplaceKeyword -> {
            replaceKeyword(intent.replaceKeyword)
        }

        is AiSummaryRefinementIntent.ReplaceCpvInfos -> {
            updateCpvKeywords(
                intent.infos.map { it.toCpvInfoModel() },
            )
        }
    }
}

internal fun AiSummaryCpvInfo.toCpvInfoModel(): AICpvInfosModel {
    // Only cpvValue is set; every other field keeps whatever default a new AICpvInfosModel has.
    return AICpvInfosModel().also {
        it.cpvValue = cpvValue
    }
}
