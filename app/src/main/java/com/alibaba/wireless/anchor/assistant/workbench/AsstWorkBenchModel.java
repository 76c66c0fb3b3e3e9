/*
 * Loads and shapes workbench pages for AsstWorkBenchVM. asyncLoadData fetches one page of 10
 * through the SDK and stamps it with the requested page number. data2list uses that number: page 1
 * returns the display list built in setData (account row, optional live header, then feeds), and
 * later pages return only their feeds. mergeData, in load-more mode, appends a later page's feeds
 * onto the stored data's list, so the stored list keeps growing while header rows appear once.
 */
package com.alibaba.wireless.anchor.assistant.workbench;

import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class AsstWorkBenchModel extends APagingModel<AsstWorkBenchResponse.AsstListData, AsstWorkBenchResponse.DataItem> {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void mergeData(APagingVM.Mode mode, AsstWorkBenchResponse.AsstListData data) {
        // Other modes are not merged here. setData replaces the stored data and rebuilds its list.
        if (mode == APagingVM.Mode.loadMore) {
            final AsstWorkBenchResponse.AsstListData newest = getData();
            // A new list is assigned instead of mutating the old one, so earlier holders of the
            // old list keep its previous contents.
            final List<AsstWorkBenchResponse.DataItem> newList = new ArrayList<AsstWorkBenchResponse.DataItem>();
            newList.addAll(newest.dataItemList);
            if (data.livingFeedList != null && !data.livingFeedList.isEmpty()) {
                newList.addAll(data.livingFeedList);
            }
            newest.dataItemList = newList;
        }
    }

    @Override
    public void setData(AsstWorkBenchResponse.AsstListData data) {
        // The display list is built before the base class stores the data. It stays null when the
        // response carries no assistUserModel.
        data.dataItemList = buildShowData(data);
        super.setData(data);
    }

    @Override
    public List<AsstWorkBenchResponse.DataItem> data2list(AsstWorkBenchResponse.AsstListData data) {
        // For example, page 2 with 10 feeds yields 10 items, and a later page whose livingFeedList
        // is null yields null.
        if (data.curPage == 1) {
            return data.dataItemList;
        } else {
            List<AsstWorkBenchResponse.DataItem> list = new ArrayList<AsstWorkBenchResponse.DataItem>();
            if (data.livingFeedList != null) {
                list.addAll(data.livingFeedList);
                return list;
            } else {
                return null;
            }
        }
    }

    @Override
    public AsstWorkBenchResponse.AsstListData asyncLoadData(APagingVM.Mode mode, String refreshPage, String page) throws MVVMException {
        SDK sdk = SDK.newInstance();
        // The page size is fixed at 10.
        AsstWorkBenchResponse response = sdk.assistWorkBench(page, 10);
        AsstWorkBenchResponse.AsstListData data = response.getData();
        // page must be numeric text, or parseInt throws NumberFormatException.
        data.curPage = Integer.parseInt(page);
        return data;
    }

    private List<AsstWorkBenchResponse.DataItem> buildShowData(AsstWorkBenchResponse.AsstListData data) {
        if (data == null) {
            return null;
        }
        if (data.assistUserModel == null) {
            return null;
        }

        List<AsstWorkBenchResponse.DataItem> dataList = new ArrayList<AsstWorkBenchResponse.DataItem>();
        dataList.add(data.assistUserModel);

        // The header row is added only when feeds exist. The hasLiving flag set here drives the
        // empty-list view in AsstWorkBenchItemVM.
        if (data.livingFeedList == null || data.livingFeedList.isEmpty()) {
            data.assistUserModel.hasLiving = false;
        } else {
            dataList.add(new AsstWorkBenchResponse.LivingHeaderDataItem());
            dataList.addAll(data.livingFeedList);
            data.assistUserModel.hasLiving = true;
        }

        return dataList;
    }
}
