/*
 * Paging model for the publish page, holding a PublishInfoData whose preList is the list of
 * preview cards shown. A reset load fetches the page data and then a first batch of up to 10
 * previews for the page's own user. A load-more fetches another batch and returns a simpleClone
 * that holds only the new cards. mergeData folds such a result into the held data by appending its
 * preList and taking its more flag. When a batch comes back empty, more is set to false.
 */
package com.alibaba.wireless.anchor.publish.model;

import com.alibaba.wireless.anchor.mtop.publish.PreInfoData;
import com.alibaba.wireless.anchor.mtop.publish.PublishInfoData;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class PublishInfoModel extends APagingModel<PublishInfoData, PreInfoData.CardInfoData> {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    @Override
    public void setData(PublishInfoData data) {
        super.setData(data);
    }

    @Override
    public void mergeData(APagingVM.Mode mode, PublishInfoData newData) {
        // Dereferences newData.preList without a null check, so newData must not be null; when no
        // data is held yet, the merge does nothing.
        PublishInfoData data = getData();
        if (data != null) {
            if (null != data.preList) {
                if (null != newData.preList && !newData.preList.isEmpty()) {
                    data.preList.addAll(newData.preList);
                }
            } else {
                // With no list held yet, the incoming list object itself is adopted, not copied.
                data.preList = newData.preList;
            }
            data.more = newData.more;
        }
    }

    @Override
    public List<PreInfoData.CardInfoData> data2list(PublishInfoData data) {
        // May return null when no preview list has been set.
        return data.preList;
    }

    @Override
    public PublishInfoData asyncLoadData(APagingVM.Mode mode, String userId, String userType) throws MVVMException {
        PublishInfoData data = null;

        if (mode == APagingVM.Mode.reset) {
            // first load: page info, then the first page of previews
            data = SDK.newInstance().publishPage().getData();
            if (data != null && null != data.userInfoModel) {
                String currentUserId = data.userInfoModel.userId;
                PreInfoData preArray = SDK.newInstance().queryprelist(currentUserId,userType,10).getData();
                if (null != preArray && null != preArray.preList && !preArray.preList.isEmpty()) {
                    data.preList = preArray.preList;
                    // page counts batches loaded, for example 1 becomes 2 after a non-empty first
                    // batch.
                    data.page = data.page+1;
                } else {
                    // no previews: stop paging
                    if (null != preArray) {
                        // An empty list, not null, keeps data2list from returning null when the
                        // server answered but had no previews.
                        data.preList = new ArrayList<PreInfoData.CardInfoData>();
                        data.more = false;
                    } else {
                        data.more = false;
                    }
                }
            }
        } else {
            // load more: next page of previews on a copy of the current data
            data = this.getData();
            if (data != null && null != data.userInfoModel) {
                String currentUserId = data.userInfoModel.userId;
                PreInfoData preArray = SDK.newInstance().queryprelist(currentUserId,userType,10).getData();
                // The clone gets only this batch's cards, since mergeData appends the returned
                // preList to the held one; a null response returns the clone with more unchanged.
                PublishInfoData cloneData = data.simpleClone();
                if (null != preArray) {
                    if (null != preArray.preList && !preArray.preList.isEmpty()) {
                        cloneData.preList = preArray.preList;
                        // page is advanced on the held data as well as the clone, so both agree on
                        // the batch count.
                        data.page = data.page+1;
                        cloneData.page = data.page;
                    }
                    if (null == preArray.preList || preArray.preList.isEmpty()) {
                        cloneData.more = false;
                    }
                }
                data = cloneData;
            } else {
                data = null;
            }
        }
        return data;
    }

    /**
     * Expects data to be loaded; List.remove drops the first card equal to the argument and
     * ignores one not present.
     */
    public void remove(PreInfoData.CardInfoData card) {
        PublishInfoData data = getData();
        List<PreInfoData.CardInfoData> cards = data.preList;
        if (cards != null) {
            cards.remove(card);
        }
    }
}
