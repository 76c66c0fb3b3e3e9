package offer.similar;

import app.ui.util.ToastUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;

import java.util.ArrayList;

import viewmodel.ItemViewModel;

/**
 * One offer in the same/similar offer list; its data is the offer's JSON ("id", "favorite", ...).
 */
public class OfferItemViewModel extends ItemViewModel<JSONObject> {
    /** True in the similar-offer list, false in the same-offer list. */
    public final boolean similar;

    public OfferItemViewModel(JSONObject data, boolean similar) {
        super(data);
        this.similar = similar;
    }

    /**
     * Cancels the favorite if the offer is favorited and adds it otherwise. The offer's "favorite"
     * flag changes only when the request succeeds.
     */
    public void toggleFavorite() {
        final JSONObject offer = getData();
        if (offer.getBooleanValue("favorite")) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(offer.getString("id"));
            FavoriteModel.cancelFavorites(ids, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onFaild(String message) {
                    ToastUtils.showToast(message);
                }

                @Override
                public void onSuccess() {
                    offer.put("favorite", Boolean.FALSE);
                    ToastUtils.showToast("取消收藏成功");
                }
            });
            return;
        }
        FavoriteModel.addFavorite(offer.getString("id"), new FavoriteModel.OnFollowCallback() {
            @Override
            public void onFaild(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess() {
                offer.put("favorite", Boolean.TRUE);
                ToastUtils.showToast("收藏成功");
            }
        });
    }
}
