package feedbacktrack;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.search.aksearch.feedback.FeedbackManager;
import com.alibaba.wireless.search.aksearch.feedback.model.OfferIssue;
import com.alibaba.wireless.search.aksearch.feedback.request.CommonData;
import com.alibaba.wireless.search.aksearch.feedback.request.SubmitFeedbackRequest;
import com.alibaba.wireless.search.aksearch.feedback.request.SubmitFeedbackResponse;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import feedbackmodel.FeedbackModel;

/**
 * Sends the cause chosen on the feedback overlay as search feedback for the offer (the same
 * feedback request the search feedback panel submits, without a screenshot), then tracks the
 * submission. Nothing is sent without an offer id or a cause.
 */
public final class FeedbackTracker {
    private FeedbackTracker() {
    }

    public static void reportFeedback(View rootView, FeedbackModel model, String feedbackKey, FilterModel filterModel) {
        OfferPOJO offer = model == null ? null : model.getOffer();
        if (offer == null || TextUtils.isEmpty(offer.offerId) || TextUtils.isEmpty(feedbackKey)) {
            return;
        }
        OfferIssue issue = new OfferIssue();
        issue.setOfferId(offer.offerId);
        issue.setSelectedCause(feedbackKey);
        List<OfferIssue> issues = new ArrayList<>();
        issues.add(issue);

        String appName = filterModel == null ? "android" : filterModel.appName;
        SubmitFeedbackRequest request = new SubmitFeedbackRequest(appName, FeedbackManager.getScenario());
        if (filterModel != null) {
            request.setQuery(filterModel.keywords);
            request.setCity(filterModel.city);
            request.setProvince(filterModel.province);
        }
        request.setIssuesStr(JSON.toJSONString(issues));
        request.setSessionId(offer.sessionId);
        new AliApiProxy().asyncApiCall(request, SubmitFeedbackResponse.class, new V5RequestListener<CommonData>() {
            @Override
            public void onUIProgress(Object target, String status, int progress, int total) {
            }

            @Override
            public void onUIDataArrive(Object target, CommonData result) {
            }
        });

        HashMap<String, String> args = new HashMap<>();
        args.put("itemid", offer.offerId + ";");
        args.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (offer.trackInfo != null) {
            args.put("spm-cnt", offer.trackInfo.spmd);
        }
        DataTrack.getInstance().viewClick("", "searchFeedbackSubmitClick", args);
    }
}
