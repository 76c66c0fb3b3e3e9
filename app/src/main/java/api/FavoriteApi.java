package api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.DataBindingPOJO;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.LanneNorResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import app.favorite.model.TagItem2;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourites pages' calls to the server, made synchronously (callers run them off the main
 * thread): the list with its sort and filters, the filter groups, search, tags, adding and
 * removing offers. Requests go through the favourites SDK; failures throw MVVMException.
 */
public class FavoriteApi extends SDK {
    private static final FavoriteApi INSTANCE = new FavoriteApi();

    public static FavoriteApi getInstance() {
        return INSTANCE;
    }

    /** One page of favourites, sorted ("byTime"...), filtered by the selected tags. */
    public FavResponse queryFavorites(String sortType, List<TagItem2> filters, long offset, boolean firstPage)
            throws MVVMException {
        List<FavSelFilter> selected = new ArrayList<>();
        if (filters != null) {
            for (TagItem2 tag : filters) {
                selected.add(new FavSelFilter(tag.title, tag.key, tag.count));
            }
        }
        return getFavListV3(sortType, selected, offset, firstPage);
    }

    /** The filter groups of the filter panel. */
    public JSONObject fetchFilterGroups() throws MVVMException {
        return getFavFilterData();
    }

    /** One page of favourites that match the keyword. */
    public JSONObject fetchSearchOffers(long offset, String keyword) throws MVVMException {
        return search(keyword, offset);
    }

    /** The shops' favourites data shown beside the list; null when it could not be had. */
    public JSONObject getShopCache() {
        return collectionShop();
    }

    public LanneNorResponse fetchTagList() throws MVVMException {
        return getAllTags();
    }

    /** Sets the tags of one offer; the items are tag names or tag items. */
    public DataBindingPOJO updateTags(String offerId, List tagItems) throws MVVMException {
        List<String> tags = null;
        if (tagItems != null) {
            tags = new ArrayList<>();
            for (Object item : tagItems) {
                if (item instanceof TagItem) {
                    tags.add(((TagItem) item).filterKey);
                } else if (item != null) {
                    tags.add(item.toString());
                }
            }
        }
        return editTags(offerId, tags);
    }

    /** Removes the offers whose ids are given, comma-separated. */
    public DataBindingPOJO cancelFavorite(String offerIds) throws MVVMException {
        List<String> ids = new ArrayList<>();
        if (offerIds != null) {
            for (String id : Arrays.asList(offerIds.split(","))) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        return deleteOffer(ids);
    }

    public DataBindingPOJO removeFavorites(List ids) throws MVVMException {
        List<String> offerIds = new ArrayList<>();
        if (ids != null) {
            for (Object id : ids) {
                offerIds.add(String.valueOf(id));
            }
        }
        return deleteOffer(offerIds);
    }

    /** Adds the offers to the favourites, into the group when one is given. */
    public DataBindingPOJO addFavorites(String groupId, List<String> ids) throws MVVMException {
        if (TextUtils.isEmpty(groupId) && ids != null && ids.size() == 1) {
            return addOffer(ids.get(0));
        }
        Map<String, Object> param = new HashMap<>();
        param.put("offerId", ids == null ? "" : TextUtils.join(",", ids));
        if (!TextUtils.isEmpty(groupId)) {
            param.put("groupId", groupId);
        }
        return requestNetwork("mtop.1688.buyertoos.favorite.addoffer", param, DataBindingPOJO.class);
    }
}
