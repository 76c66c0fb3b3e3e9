/*
 * Wraps one required cpvValue string in a data class.
 */
package aisummary.model

data class AiSummaryCpvInfo(
    val cpvValue: String,
)
