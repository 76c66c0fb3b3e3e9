package comparison;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The offers picked for comparison on the image-search result page, in the order picked, at most
 * eight, each offer once. The page's compare bar owns it and puts it on the page's decor view, so
 * that the offers' compare buttons see the same picks and whether compare mode is on.
 */
public class CompareManager {
    public static final int MAX_COUNT = 8;
    private static final String TAG = "CompareManager";

    private final List<OfferPOJO> offers = new ArrayList<>();
    private boolean compareMode;
    private String lastCompared;

    /** Adds the offer unless it is there already or the list is full; says whether it was added. */
    public synchronized boolean addOffer(OfferPOJO offer) {
        if (offer == null || TextUtils.isEmpty(offer.offerId) || contains(offer.offerId) || isFull()) {
            return false;
        }
        offers.add(offer);
        return true;
    }

    public synchronized boolean removeOffer(String offerId) {
        for (int i = 0; i < offers.size(); i++) {
            if (TextUtils.equals(offers.get(i).offerId, offerId)) {
                offers.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean contains(String offerId) {
        if (TextUtils.isEmpty(offerId)) {
            return false;
        }
        for (OfferPOJO offer : offers) {
            if (offerId.equals(offer.offerId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isFull() {
        return offers.size() >= MAX_COUNT;
    }

    public synchronized int getCount() {
        return offers.size();
    }

    /** The picked offers, in the order picked (a copy). */
    public synchronized List<OfferPOJO> getOffers() {
        return Collections.unmodifiableList(new ArrayList<>(offers));
    }

    /** The ids of the picked offers, comma-separated, as the comparison page takes them. */
    public synchronized String getOfferIds() {
        StringBuilder ids = new StringBuilder();
        for (OfferPOJO offer : offers) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(offer.offerId);
        }
        return ids.toString();
    }

    /** Notes that the offers were sent to the comparison page. */
    public synchronized void recordCompare(String offerIds) {
        lastCompared = offerIds;
        Log.i(TAG, "compare " + offerIds);
    }

    public synchronized String getLastCompared() {
        return lastCompared;
    }

    /** Compare mode: the offers show their compare buttons. */
    public synchronized boolean isCompareMode() {
        return compareMode;
    }

    /** Turns compare mode on or off. */
    public synchronized void setEnable(boolean enable) {
        this.compareMode = enable;
    }

    public synchronized void enterCompareMode() {
        setEnable(true);
    }

    public synchronized void exitCompareMode() {
        setEnable(false);
    }

    /** Starts the page afresh: no offers picked and compare mode off. */
    public synchronized void init() {
        offers.clear();
        compareMode = false;
    }

    public synchronized void clear() {
        offers.clear();
    }
}
