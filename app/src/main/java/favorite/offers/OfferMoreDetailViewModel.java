/*
 * Loads the more-detail data for an offer into one holder that is reused across responses.
 * bindIntent copies the intent extras into it, including the fromPurchase flag. transferData then
 * writes each response's found count and offer list into the same holder and returns the holder
 * instead of the raw response.
 */
package favorite.offers;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopDataModel;

import java.util.List;

/**
 * 货源更多详情页的数据。
 */
public final class OfferMoreDetailViewModel extends MtopDataModel {
    public final OfferMoreDetailHolder detail = new OfferMoreDetailHolder();

    public OfferMoreDetailViewModel(@NonNull MtopApi api) {
        super(api);
    }

    public final void bindIntent(@NonNull Intent intent) {
        detail.setOfferId(intent.getStringExtra("offerId"));
        detail.setOfferName(intent.getStringExtra("offerName"));
        detail.setOfferPrice(intent.getStringExtra("offerPrice"));
        detail.setHeadUrl(intent.getStringExtra("headUrl"));
        // A missing fromPurchase extra defaults to false.
        detail.setFromPurchase(intent.getBooleanExtra("fromPurchase", false));
    }

    public final int getFound() {
        return detail.getFound();
    }

    @Nullable
    public FavoriteOfferMoreDetailResponse get(int index) {
        List<FavoriteOfferMoreDetailResponse> list = detail.getOffers();
        // Null covers both a list not yet loaded and an index past its end, while a negative index
        // still throws.
        return list != null && list.size() > index ? list.get(index) : null;
    }

    @Override
    public final Object transferData(Object object) {
        FavoriteOfferMoreResponseData result = (FavoriteOfferMoreResponseData) object;
        detail.setFound(result.getFound());
        // setOffers stamps every new offer with the flag set earlier by bindIntent.
        detail.setOffers(result.getOffers());
        return detail;
    }
}
