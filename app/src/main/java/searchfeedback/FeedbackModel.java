package searchfeedback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.feedback.model.FeedBackItem;

import java.util.HashMap;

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

    /**
     * Tracks the feedback reason tapped in the popup, under the card's spm, with the reason's type
     * and name.
     */
    public void onFeedbackItemClick(FeedBackItem item) {
        HashMap<String, String> map = new HashMap<>();
        OfferPOJO offer = getOfferPOJO();
        if (offer != null && offer.trackInfo != null) {
            map.put("spm-cnt", offer.trackInfo.spmd);
        }
        if (item != null) {
            map.put("itemType", item.itemType);
            map.put("itemName", item.itemName);
        }
        DataTrack.getInstance().viewClick("", "/1688.recommend.feedback", map);
    }

    /** Tracks the popup's jump to similar offers; without an offer to track it under nothing is sent. */
    public void onNavClick() {
        OfferPOJO offer = getOfferPOJO();
        if (offer != null && offer.trackInfo != null) {
            onSkippedToSameDesign();
        }
    }
}
