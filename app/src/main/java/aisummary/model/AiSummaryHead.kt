/*
 * Holds header text with an image URL and a track map.
 */
package aisummary.model

data class AiSummaryHead(
    val imageUrl: String,
    val text: String,
    val trackInfo: Map<String, Any?>,
) {
    /**
     * Text-only form that fills imageUrl with an empty string and trackInfo with an empty map.
     */
    constructor(text: String) : this(
        imageUrl = "",
        text = text,
        trackInfo = emptyMap(),
    )
}
