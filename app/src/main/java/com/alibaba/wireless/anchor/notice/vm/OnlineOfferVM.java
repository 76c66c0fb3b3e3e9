/*
 * Drives the paged list of on-sale offers. The constructor resets the repository's online page
 * index and installs an OnlineOfferModel. item2ItemVM wraps each offer in an OnlineOfferItemVM
 * that shares the repository. newPaging tells the base view model which page string to request and
 * when to stop. The page index and end-of-list state live in the OfferRepository that all these
 * classes share.
 */
package com.alibaba.wireless.anchor.notice.vm;

import com.alibaba.wireless.anchor.mtop.OnlineOfferListResponse;
import com.alibaba.wireless.anchor.notice.OfferRepository;
import com.alibaba.wireless.anchor.notice.model.OnlineOfferModel;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;

/**
 * 在售商品
 */
public class OnlineOfferVM extends APagingVM<
        OnlineOfferListResponse.OnlineOfferListData,
        OnlineOfferListResponse.OnlineOfferListData.Offer,
        OnlineOfferItemVM,
        OnlineOfferModel
        > {

    /**
     * Holds the item view models bound to the list; the base class reaches it through
     * getOBListField.
     */
    private OBListField list = new OBListField();

    private OfferRepository offerRepository;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OnlineOfferVM(OfferRepository offerRepository) {
        this.offerRepository = offerRepository;
        // Requires a non-null repository, since this write is unguarded. Resetting the index to 0
        // makes the first load-more request ask for page "1".
        offerRepository.onlineOfferPageIndex = 0;
        setModel(new OnlineOfferModel(offerRepository));
    }

    public OfferRepository getOfferRepository() {
        return offerRepository;
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public OnlineOfferItemVM item2ItemVM(OnlineOfferListResponse.OnlineOfferListData.Offer offer) {
        return new OnlineOfferItemVM(offer, offerRepository);
    }

    @Override
    protected IPaging<OnlineOfferListResponse.OnlineOfferListData.Offer, OnlineOfferListResponse.OnlineOfferListData> newPaging() {
        // processData and processItem are left empty, so pages and items pass to the base class
        // unchanged.
        return new IPaging<OnlineOfferListResponse.OnlineOfferListData.Offer, OnlineOfferListResponse.OnlineOfferListData>() {
            @Override
            public void processData(OnlineOfferListResponse.OnlineOfferListData data) {
            }

            @Override
            public void processItem(OnlineOfferListResponse.OnlineOfferListData.Offer oldItem, OnlineOfferListResponse.OnlineOfferListData.Offer newItem) {
            }

            @Override
            public String getRefreshPage() {
                // A refresh sends an empty page string to asyncLoadData.
                return "";
            }

            @Override
            public String getLoadMorePage() {
                if (offerRepository != null) {
                    // The requested page is the stored online index plus one; for example, index 2
                    // gives "3".
                    return "" + (offerRepository.getOnlineOfferPageIndex() + 1);
                }
                return "";
            }

            @Override
            public boolean endPaging() {
                if (offerRepository != null) {
                    // Whether paging has ended is decided by the repository; with no repository
                    // this always reports more pages.
                    return offerRepository.isEndPage4OnlineOffer();
                }
                return false;
            }
        };
    }
}
