/*
 * Carries four required strings: an image URL, a title icon URL, a title and button text.
 */
package aisummary.model

data class AiSummaryFailureState(
    val imageUrl: String,
    val titleIconUrl: String,
    val title: String,
    val buttonText: String,
)
