/*
 * Holds the offer list, found count and fromPurchase flag for the more-detail page. The flag is
 * pushed into every offer both when it changes and when a new list is set. This keeps the offers
 * consistent however the two setters are ordered.
 */
package favorite.offers;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

/**
 * 货源更多详情页的状态。
 */
public final class OfferMoreDetailStore {

    @UIField
    public List<FavoriteOfferMoreDetailResponse> offers;
    public int found;
    public boolean fromPurchase;

    public final int getFound() {
        return found;
    }

    public final List<FavoriteOfferMoreDetailResponse> getOffers() {
        return offers;
    }

    public final void setFound(int found) {
        this.found = found;
    }

    public final void setFromPurchase(boolean fromPurchase) {
        this.fromPurchase = fromPurchase;
        // The loop is skipped for a null or empty list, and the stored flag is then applied by the
        // next setOffers.
        if (offers != null && !offers.isEmpty()) {
            for (FavoriteOfferMoreDetailResponse offer : offers) {
                offer.setFromPurchase(fromPurchase);
            }
        }
    }

    public final void setOffers(List<FavoriteOfferMoreDetailResponse> offers) {
        this.offers = offers;
        if (offers != null && !offers.isEmpty()) {
            for (FavoriteOfferMoreDetailResponse offer : offers) {
                offer.setFromPurchase(fromPurchase);
            }
        }
    }

    public final void setHeadUrl(String headUrl) {
    }

    public final void setOfferId(String offerId) {
    }

    public final void setOfferName(String offerName) {
    }

    public final void setOfferPrice(String offerPrice) {
    }
}
