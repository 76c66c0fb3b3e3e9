/*
 * Loads the more-detail data for one offer into a store and can refresh the bound view model after
 * the data is set. bindIntent copies the intent extras into the store. transferData writes each
 * response's found count and offer list into the store and decides whether a refresh is needed.
 * setData then clears that decision and calls refresh on the view model.
 */
package favorite.offers;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopDataModel;

import viewmodel.BindItem;

import java.util.List;

/**
 * 货源更多详情页的数据，列表被替换时刷新视图模型。
 */
public final class OfferMoreDetailPurchaseViewModel extends MtopDataModel {

    public final OfferMoreDetailStore store = new OfferMoreDetailStore();
    /**
     * Set by transferData and cleared by the next setData, so each replacement triggers at most
     * one refresh.
     */
    public boolean pendingPurchase;

    public OfferMoreDetailPurchaseViewModel(@NonNull MtopApi api) {
        super(api);
    }

    public final void bindIntent(@NonNull Intent intent) {
        store.setOfferId(intent.getStringExtra("offerId"));
        store.setOfferName(intent.getStringExtra("offerName"));
        store.setOfferPrice(intent.getStringExtra("offerPrice"));
        store.setHeadUrl(intent.getStringExtra("headUrl"));
        // fromPurchase is false when the intent lacks the extra.
        store.setFromPurchase(intent.getBooleanExtra("fromPurchase", false));
    }

    public final int getFound() {
        return store.getFound();
    }

    @Nullable
    public FavoriteOfferMoreDetailResponse get(int index) {
        List<FavoriteOfferMoreDetailResponse> list = store.getOffers();
        // Returns null when there is no list yet or the index is past the end, but a negative
        // index still throws.
        return list != null && list.size() > index ? list.get(index) : null;
    }

    @Override
    public final void setData(Object data) {
        super.setData(data);
        if (pendingPurchase) {
            pendingPurchase = false;
            // The view model must be a BindItem, or this cast fails.
            BindItem viewModel = (BindItem) getViewModel();
            viewModel.refresh();
        }
    }

    @Override
    public final Object transferData(Object object) {
        FavoriteOfferMoreResponseData result = (FavoriteOfferMoreResponseData) object;
        store.setFound(result.getFound());

        // 已有列表被新的结果替换时，setData 之后需要刷新
        pendingPurchase = store.getOffers() != null && store.getOffers() != result.getOffers();
        store.setOffers(result.getOffers());
        return store;
    }
}
