package offerpool;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers taken off the recommend list (replaced before they were seen), kept for a later rerank
 * to bring back. An offer is addressed by its index in the pool; taking it leaves its index
 * empty, so the other offers keep theirs.
 */
public final class OfferBufferPool {
    private static final OfferBufferPool INSTANCE = new OfferBufferPool();

    private final List<JSONObject> offers = new ArrayList<>();

    private OfferBufferPool() {
    }

    public static OfferBufferPool getInstance() {
        return INSTANCE;
    }

    public synchronized void saveOldOffers(List<JSONObject> oldOffers) {
        add(oldOffers);
    }

    /** Takes the offer at index out of the pool; null when there is none there. */
    public synchronized JSONObject getOffer(int index) {
        if (index < 0 || index >= offers.size()) {
            return null;
        }
        JSONObject offer = offers.get(index);
        offers.set(index, null);
        return offer;
    }

    /** Puts back offers that were taken but not shown. */
    public synchronized void returnOffers(List<JSONObject> unusedOffers) {
        add(unusedOffers);
    }

    private void add(List<JSONObject> list) {
        if (list == null) {
            return;
        }
        for (JSONObject offer : list) {
            if (offer != null) {
                offers.add(offer);
            }
        }
    }
}
