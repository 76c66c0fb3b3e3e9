/*
 * Keeps the paging state for two server-backed offer lists, favorite offers and online offers, and
 * the set of offers the user has checked. Each load method works the same way. A reset-mode call
 * clears that list's end flag, and while the flag is set it returns null without a request.
 * Otherwise it fetches one page through SDK and sets the flag once a page comes back empty or
 * short. Checked offers live in offerList, and offerList1to2 copies them into offerList2 for
 * callers that read the snapshot.
 */
package com.alibaba.wireless.anchor.notice;

import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class OfferRepository {
    /**
     * Set once a favorite page is empty or holds fewer than FAVORITE_OFFER_PAGE_SIZE items; only a
     * reset-mode loadFavoriteOffer clears it.
     */
    private boolean endPage4FavoriteOffer = false;
    /**
     * Taken from the server's model.pageIndex rather than counted locally.
     */
    public int favoriteOfferPageIndex;
    public static final int FAVORITE_OFFER_PAGE_SIZE = 10;

    public static final int ONLINE_OFFER_PAGE_SIZE = 10;
    /**
     * Counted locally: each non-empty online page increments it, including the short final page.
     */
    public int onlineOfferPageIndex = 0;
    private boolean endPage4OnlineOffer = false;

    /**
     * Live selection changed by checkOffer and unCheckOffer; add does not check for duplicates, so
     * callers must avoid checking the same offer twice.
     */
    private List<IOffer> offerList = new ArrayList<>();
    /**
     * Snapshot that only offerList1to2 fills.
     */
    private List<IOffer> offerList2 = new ArrayList<>();

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private OfferRepository() {
    }

    public static OfferRepository newInstance() {
        return new OfferRepository();
    }

    public MyShopFavoriteOfferResponse.MyShopFavoriteOfferData loadFavoriteOffer(APagingVM.Mode mode,
                                                                                 String favoriteType, String favoriteId) throws MVVMException {
        if (mode == APagingVM.Mode.reset) {
            endPage4FavoriteOffer = false;
        }

        // Null here means no more pages. A null SDK result is also passed through, so callers
        // cannot tell the two apart by the return value alone.
        if (endPage4FavoriteOffer) {
            return null;
        }

        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData myShopFavoriteOfferData =
                SDK.newInstance().getJsonComponentRequireLogin(favoriteId, "10");

        // End detection uses model.count, not the list size. For example, count 7 is below 10 so
        // paging ends, while count 10 leaves it open.
        if (myShopFavoriteOfferData != null && myShopFavoriteOfferData.model != null) {
            if (myShopFavoriteOfferData.model.modelList == null ||
                    myShopFavoriteOfferData.model.modelList.isEmpty()) {
                endPage4FavoriteOffer = true;
            } else if (myShopFavoriteOfferData.model.count < FAVORITE_OFFER_PAGE_SIZE) {
                endPage4FavoriteOffer = true;
            }
            // Updated only when the response carries a model; a null response keeps the previous
            // index.
            this.favoriteOfferPageIndex = myShopFavoriteOfferData.model.pageIndex;
        }
        return myShopFavoriteOfferData;
    }

    public int getFavoriteOfferPageIndex() {
        return favoriteOfferPageIndex;
    }

    public boolean isEndPage4FavoriteOffer() {
        return endPage4FavoriteOffer;
    }


    public int getOnlineOfferPageIndex() {
        return onlineOfferPageIndex;
    }

    public boolean isEndPage4OnlineOffer() {
        return endPage4OnlineOffer;
    }

    public OnlineOfferListResponse.OnlineOfferListData loadOnlineOffer(APagingVM.Mode mode, String location, String resourceId) throws MVVMException {
        if (mode == APagingVM.Mode.reset) {
            endPage4OnlineOffer = false;
        }

        if (endPage4OnlineOffer) {
            return null;
        }

        OnlineOfferListResponse.OnlineOfferListData data =
                SDK.newInstance().queryonlineofferlist(resourceId, "10");

        // Example: a page of 10 offers increments the index and keeps paging open. A page of 4
        // also increments it but sets the end flag, and an empty page sets the flag without
        // incrementing.
        if (data != null && data.resultModel != null) {
            if (data.resultModel.offerList == null ||
                    data.resultModel.offerList.isEmpty()) {
                endPage4OnlineOffer = true;
            } else {
                if (data.resultModel.offerList.size() < ONLINE_OFFER_PAGE_SIZE) {
                    endPage4OnlineOffer = true;
                }
                onlineOfferPageIndex++;
            }
        }
        return data;
    }


    public int getOfferListSize() {
        return offerList.size();
    }

    public void checkOffer(IOffer offer) {
        offerList.add(offer);
    }

    public void unCheckOffer(IOffer offer) {
        // Removes the first element equal to the argument; nothing happens if it is absent.
        offerList.remove(offer);
    }

    public boolean contain(IOffer offer) {
        return offerList.contains(offer);
    }

    /**
     * Returns the internal list itself, so changes by the caller affect the repository.
     */
    public List<IOffer> getOfferList2() {
        return offerList2;
    }

    public void offerList1to2() {
        // Clearing first makes offerList2 an exact ordered copy of offerList. Later check or
        // uncheck calls are not reflected until this runs again.
        offerList2.clear();
        for (IOffer offer : offerList) {
            offerList2.add(offer);
        }
    }
}
