/*
 * Callback fired after a feedback choice's select flag has been toggled.
 */
package com.alibaba.wireless.search.aksearch.feedback.viewholder;

import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackSelectionModel;

public interface OnItemSelectedListener {
    void onSelected(FeedbackSelectionModel model);
}
