/*
 * Holds the event name shared by feedback exposure and click tracking.
 */
package com.alibaba.wireless.guess.feedback

internal const val FEEDBACK_EVENT = "/1688.recommend.feedback"
