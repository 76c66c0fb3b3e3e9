/*
 * Holds the module-internal feedback constant whose value is findSimilar.
 */
package com.alibaba.wireless.guess.feedback.model

internal object FeedbackConstants {
    const val FIND_SIMILAR = "findSimilar"
}
