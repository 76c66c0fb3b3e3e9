/*
 * Drives the paged list of favorite offers. The constructor resets the repository's favorite page
 * index and installs a MyShopFavoriteOfferModel. item2ItemVM wraps each loaded item in a
 * MyShopFavoriteOfferItemVM that shares the same repository. newPaging supplies the page strings
 * and the end check the base view model uses. Page position and end-of-list state both live in the
 * OfferRepository, so this view model, its model and its items all read the same state.
 */
package com.alibaba.wireless.anchor.notice.vm;

import com.alibaba.wireless.anchor.mtop.MyShopFavoriteOfferResponse;
import com.alibaba.wireless.anchor.notice.OfferRepository;
import com.alibaba.wireless.anchor.notice.model.MyShopFavoriteOfferModel;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;

/**
 * 收藏的商品商品
 */
public class MyShopFavoriteOfferVM extends APagingVM<
        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData,
        MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem,
        MyShopFavoriteOfferItemVM,
        MyShopFavoriteOfferModel
        > {

    /**
     * Holds the item view models bound to the list view; the base class reaches it through
     * getOBListField.
     */
    private OBListField list = new OBListField();

    private OfferRepository offerRepository;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public MyShopFavoriteOfferVM(OfferRepository offerRepository) {
        this.offerRepository = offerRepository;
        // Requires a non-null repository, since the field is written here unguarded. The reset
        // makes the first load-more request ask for page "1".
        offerRepository.favoriteOfferPageIndex = 0;
        setModel(new MyShopFavoriteOfferModel(offerRepository));
    }

    public OfferRepository getOfferRepository() {
        return offerRepository;
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public MyShopFavoriteOfferItemVM item2ItemVM(MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem offer) {
        // Each row gets the shared repository, so its selection state reflects what the repository
        // already contains.
        return new MyShopFavoriteOfferItemVM(offer, offerRepository);
    }

    @Override
    protected IPaging<MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem, MyShopFavoriteOfferResponse.MyShopFavoriteOfferData> newPaging() {
        // processData and processItem are left empty, so loaded pages and items reach the base
        // class unchanged.
        return new IPaging<MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem, MyShopFavoriteOfferResponse.MyShopFavoriteOfferData>() {
            @Override
            public void processData(MyShopFavoriteOfferResponse.MyShopFavoriteOfferData data) {
            }

            @Override
            public void processItem(MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem oldItem, MyShopFavoriteOfferResponse.MyShopFavoriteOfferData.FavoriteItem newItem) {
            }

            @Override
            public String getRefreshPage() {
                // A refresh passes an empty page string to asyncLoadData.
                return "";
            }

            @Override
            public String getLoadMorePage() {
                if (offerRepository != null) {
                    // The next page is the repository's stored index plus one. For example, index
                    // 0 right after construction gives "1", and index 3 gives "4".
                    return "" + (offerRepository.getFavoriteOfferPageIndex() + 1);
                }
                return "";
            }

            @Override
            public boolean endPaging() {
                if (offerRepository != null) {
                    // End state comes from the repository; without a repository paging never
                    // reports an end.
                    return offerRepository.isEndPage4FavoriteOffer();
                }
                return false;
            }
        };
    }
}
