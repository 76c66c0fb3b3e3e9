package feedbackmodel;

import android.text.TextUtils;

import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The state of one offer's feedback overlay: the offer and its card data, and the causes loaded
 * for it. The "similar" link is the offer's own link, shown only when the offer allows similar
 * designs.
 */
public class FeedbackModel {
    private OfferPOJO offer;
    private DinamicComponentData componentData;
    private List<FeedbackFirstItem> feedbackItems = new ArrayList<>();

    public OfferPOJO getOffer() {
        return offer;
    }

    public void setOffer(OfferPOJO offer) {
        this.offer = offer;
    }

    public void setComponentData(DinamicComponentData componentData) {
        this.componentData = componentData;
    }

    public void setFeedbackCauses(ArrayList<FeedbackCause> causes) {
        this.feedbackItems = new ArrayList<FeedbackFirstItem>(causes);
    }

    public List<FeedbackFirstItem> getFeedbackItems() {
        return feedbackItems;
    }

    public boolean isShowSimilar() {
        return offer != null && offer.enableSimilarDesign && !TextUtils.isEmpty(offer.linkUrl);
    }

    public String getLinkUrl() {
        return offer == null ? null : offer.linkUrl;
    }

    /** A chosen cause is reported only for an offer that carries tracking data. */
    public boolean isNeedTrack() {
        return offer != null && offer.trackInfo != null;
    }

    /** Tracks a tap on the similar link under the offer's spm; needs isNeedTrack. */
    public void trackLinkClick() {
        if (!isNeedTrack()) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("spm-cnt", offer.trackInfo.spmd);
        DataTrack.getInstance().viewClick("", "searchSimilarClick", args);
    }
}
