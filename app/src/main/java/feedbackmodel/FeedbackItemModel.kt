package feedbackmodel

/** The overlay's first-level item, under the name the Kotlin overlay uses. */
typealias FeedbackItemModel = FeedbackFirstItem

/** The overlay's child item, under the name the Kotlin overlay uses. */
typealias FeedbackChildItemModel = FeedbackChildItem
