package client;

import android.text.TextUtils;

import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel;

/**
 * Search-side client handling of result feedback.
 */
public class ClientInfo {
    /**
     * Adds the filter of a feedback group (its filter type) to the search filter ids (filtId, joined with
     * commas), so later requests of that search leave out what the feedback rejected. Nothing changes
     * without a filter type or a filter model, or when the filter is already there. The feedback model
     * may be null; it is not needed here.
     */
    public static void applyFeedbackFilter(FeedbackModel feedbackModel, String filterType, FilterModel filterModel) {
        if (TextUtils.isEmpty(filterType) || filterModel == null) {
            return;
        }
        String current = filterModel.filtId;
        if (TextUtils.isEmpty(current)) {
            filterModel.filtId = filterType;
            return;
        }
        for (String id : current.split(",")) {
            if (filterType.equals(id.trim())) {
                return;
            }
        }
        filterModel.filtId = current + "," + filterType;
    }
}
