/*
 * Declares three handlers, each taking a FeedbackItem and a content string that may be null.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

interface FeedbackCallback {

     /**
      * 点击推荐
      */
     fun onFindSimilar(feedbackItem: FeedbackItem, content: String?)

     fun onRemoveItem(feedbackItem: FeedbackItem, content: String?)

     fun onFeedback(feedbackItem: FeedbackItem, content: String?)
}
