package searchfeedback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;

/**
 * The search result card's feedback state, as the full-screen feedback popup reads it: the offer,
 * the card data, the same-design link and whether feedback opens full screen. Offer, card data and
 * link are kept in the search feedback model this extends.
 */
public class FeedbackModel extends com.alibaba.wireless.search.aksearch.feedback.model.FeedbackModel {
    private boolean fullScreenFeedback;
    private String feedbackSuccessText;

    public OfferPOJO getOffer() {
        return getOfferPOJO();
    }

    public void setOffer(OfferPOJO offer) {
        setOfferPOJO(offer);
    }

    /** The card's data object, kept as the model's component data. */
    public void setData(JSONObject data) {
        setDinamicComponentData(data);
    }

    public boolean isFullScreenFeedback() {
        return fullScreenFeedback;
    }

    public void setFullScreenFeedback(boolean fullScreenFeedback) {
        this.fullScreenFeedback = fullScreenFeedback;
    }

    public void setFeedbackSuccessText(String feedbackSuccessText) {
        this.feedbackSuccessText = feedbackSuccessText;
    }

    /** Only a non-empty same-design link can be opened. */
    public boolean canSkipToSameDesign() {
        return hasSameDesign();
    }

    /** Tracks the jump to the same-design page. */
    public void onSkippedToSameDesign() {
        trackSameDesignClick();
    }
}
