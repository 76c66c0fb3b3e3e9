/*
 * Groups one request's string parameters; searchType, reqType and src have defaults, while every
 * other field must be supplied.
 */
package aisummary.model

/**
 * Defaulted fields sit among required ones, so omitting them needs named arguments.
 */
data class AiSummaryStreamRequest(
    val searchType: String = "ai_search_summary_card",
    val keywords: String,
    val extraKeys: List<String>,
    val replaceKeyword: String,
    val pageLifecycleId: String,
    val spmd: String,
    val reqType: String = "cardStream",
    val protocolVersion: String,
    val cardType: String,
    val src: String = "app",
    val searchAction: String
)
