package subnum;

import com.alibaba.wireless.favorite.offer.mtop.QuerySubSameOfferNumResponseData;
import com.alibaba.wireless.util.V5RequestListener;

/** Callbacks of the same-offer subscription requests. */
public final class BoundItemClickListener {

    private BoundItemClickListener() {
    }

    /** Receives the number of same-offer subscriptions of the signed-in user. */
    public abstract static class SubNumListener extends V5RequestListener<QuerySubSameOfferNumResponseData> {
    }
}
