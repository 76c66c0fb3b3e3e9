/*
 * Keeps the favorite-offer list for a paged Mtop request. transferData stores the latest response,
 * adds that response's new entries to the observable item list and records the total count. The
 * removal methods and setTotal edit the stored response, write it back into dataMap under the
 * API's response key and then edit the shown items. A response must have arrived before they are
 * called, and the response entries and the shown items are expected to stay in the same order.
 */
package favorite.offers;

import androidx.annotation.NonNull;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffer;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffersResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopDataModel;
import com.alibaba.wireless.mvvm.util.ItemBuilder;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源收藏的列表
 */
public final class FavoriteOffersListModel extends MtopDataModel {
    public FavoriteOffersResponseData response;
    public final OfferPageState state = new OfferPageState();

    public final class OfferPageState {
        public final OBListField items = new OBListField();
        public int count;

        public final void appendPage(FavoriteOffersResponseData response) {
            // Page 1 starts from zero, and later pages skip the entries already shown, which
            // treats the model list as holding every page so far. Example: with 20 items shown and
            // a 40-entry list, entries 20 to 39 are built and appended.
            int size = response.getPageIndex() == 1 ? 0 : items.get().size();
            List more = new ArrayList<>();
            for (int i = size; i < response.getModelList().size(); i++) {
                more.add(ItemBuilder.build(response.getModelList().get(i)));
            }
            // A zero start replaces the items instead of appending, and this also happens when a
            // later page arrives while nothing is shown.
            if (size == 0) {
                items.set(more);
            } else {
                items.addAll(more);
            }
        }

        public final void setCount(int count) {
            this.count = count;
        }
    }

    public FavoriteOffersListModel(@NonNull MtopApi api) {
        super(api);
    }

    public final List<ViewModelPOJO> getItems() {
        return state != null ? state.items.get() : null;
    }

    public final void removeItem(int index) {
        // The index must be valid in both lists, since the same position is removed from the
        // response and from the shown items.
        response.getModelList().remove(index);
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        state.items.remove(index);
    }

    /**
     * Only ViewModelPOJO entries map back to response offers; the whole selection is still removed
     * from the shown items.
     */
    public final void removeItems(ArrayList selected) {
        // removeAll drops every equal element from both lists, and an empty selection changes
        // nothing.
        if (selected.size() > 0) {
            ArrayList<FavoriteOffer> removed = new ArrayList<>();
            for (Object o : selected) {
                if (o instanceof ViewModelPOJO) {
                    // Each ViewModelPOJO here is assumed to wrap a FavoriteOffer, and any other
                    // pojo type throws ClassCastException.
                    removed.add((FavoriteOffer) ((ViewModelPOJO) o).getPojo());
                }
            }
            response.getModelList().removeAll(removed);
            dataMap.put(getApi().RESPONSE_DATA_KEY, response);
            state.items.removeAll(selected);
        }
    }

    public final int getTotal() {
        return state.count;
    }

    public final void setTotal(int total) {
        // The response and the state are both updated so that dataMap and getTotal report the same
        // total.
        response.setTotalCount(total);
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        state.setCount(total);
    }

    public Object get(int position) {
        return state.items.get().get(position);
    }

    @Override
    public final Object transferData(Object object) {
        response = (FavoriteOffersResponseData) object;
        state.appendPage(response);
        state.setCount(response.getTotalCount());
        // The same state instance is returned for every page, holding the merged item list.
        return state;
    }
}
