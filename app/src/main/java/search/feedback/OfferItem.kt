/*
 * Holds one offer's similar-items URL and its feedback data, which the feedback popup reads.
 */
package search.feedback

import com.alibaba.wireless.widget.feedback.model.FeedBackInfo

data class OfferItem(private val similarUrl: String, private val feedBackInfo: FeedBackInfo) {

    fun getFeedBackInfo(): FeedBackInfo {
        return feedBackInfo
    }

    fun getSimilarUrl(): String {
        return similarUrl
    }
}
