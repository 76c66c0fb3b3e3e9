/*
 * Paging model for the anchor's own page. Each page is fetched through the SDK, tagged with its
 * page number, and reshaped into a flat list of display cards. setData rebuilds feedList with
 * buildShowCardInfoDatas before storing it, so the stored list holds section header cards (type 1
 * pre-live, 3 short video, 4 short video strip, 2 replay) mixed in with the original items. On
 * loadMore, mergeData appends the new page's feedList to the stored one through a fresh list and
 * keeps the stored object. remove edits the stored feedList in place.
 */
package com.alibaba.wireless.anchor.my.model;

import com.alibaba.wireless.anchor.mtop.my.MyPageInfoData;
import com.alibaba.wireless.anchor.my.MyVideoOfferPOJO;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.pick.publish.mvvm.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class MyPageInfoModel extends APagingModel<MyPageInfoData , MyPageInfoData.CardInfoData> {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void mergeData(APagingVM.Mode mode, MyPageInfoData newData) {
        // Only loadMore merges here; other modes leave the stored data as it is. The old and new
        // lists are copied into a new ArrayList in that order, so 10 stored cards plus 8 fetched
        // give 18. Both feedLists must be non-null, because ArrayList.addAll throws on null.
        if (mode == APagingVM.Mode.loadMore) {
            //merge data
            MyPageInfoData oldData = getData();
            List<MyPageInfoData.CardInfoData> feedList = new ArrayList<>();
            feedList.addAll(oldData.feedList);
            feedList.addAll(newData.feedList);
            oldData.feedList = feedList;
        }
    }

    @Override
    public List<MyPageInfoData.CardInfoData> data2list(MyPageInfoData myPageInfoData) {
        // Returns feedList itself rather than a copy, so after setData this is the built card list
        // with the header cards included.
        return myPageInfoData.feedList;
    }

    @Override
    public void setData(MyPageInfoData data) {
        // Replaces the raw feed with the grouped card list before the superclass stores it; a null
        // feedList stays null.
        data.feedList = buildShowCardInfoDatas(data);
        super.setData(data);
    }

    @Override
    public MyPageInfoData asyncLoadData(APagingVM.Mode mode, String extra, String pageIndex) throws MVVMException {
        MyPageInfoData myPageInfoData = SDK.newInstance().getMyPageInfo(pageIndex).getData();
        // Records the requested page number on the result. pageIndex must be a decimal integer
        // string, or Integer.parseInt throws NumberFormatException.
        myPageInfoData.curPage = Integer.parseInt(pageIndex);
        return myPageInfoData;
    }

    /**
     * Removes the first stored card that matches listItem by equals, in place. The header cards
     * and their counts are not changed.
     */
    public void remove(MyPageInfoData.CardInfoData listItem) {
        MyPageInfoData data = getData();
        List<MyPageInfoData.CardInfoData> feedList = data.feedList;
        if (feedList != null) {
            feedList.remove(listItem);
        }
    }

    public void remove(MyPageInfoData.CardInfoData listItem, String id) {
    }

    /**
     * Groups the raw feed into display order: a pre-live header with the status 1 items, then a
     * short video header and a strip of at most three videos, then a replay header with the status
     * 3 items. Items with any other status are dropped. For example, statuses [3,1,3,2] with two
     * short videos give [header 1, the status 1 item, header 3, strip 4, header 2, both status 3
     * items].
     */
    public List<MyPageInfoData.CardInfoData> buildShowCardInfoDatas(MyPageInfoData data) {
        List<MyPageInfoData.CardInfoData> cardInfoDatas = data.feedList;
        int replayCount = data.replyCount;
        int preLiveCount = data.preCount;
        int shortVideoCount = data.shortVideoCount;
        // A null feed returns null and an empty feed is returned as it is, so no short video cards
        // are added even when data.shortVideoList has entries.
        if (cardInfoDatas == null) {
            return null;
        }
        if (cardInfoDatas.isEmpty()) {
            return cardInfoDatas;
        }
        List<MyPageInfoData.CardInfoData> itemType_preLiveList = new ArrayList<>();
        List<MyPageInfoData.CardInfoData> itemType_replayList = new ArrayList<>();
        for (MyPageInfoData.CardInfoData cardInfoData : cardInfoDatas) {
            if (cardInfoData.status == 1) {
                itemType_preLiveList.add(cardInfoData);
            } else if (cardInfoData.status == 3) {
                itemType_replayList.add(cardInfoData);
            }
        }
        List<MyPageInfoData.CardInfoData> resultList = new ArrayList<>();
        // Header counts come from the server totals, not from list sizes, so a header may read 5
        // while fewer items follow it on this page.
        if (itemType_preLiveList.size() > 0) {
            MyPageInfoData.CardInfoData cardInfoData = new MyPageInfoData.CardInfoData();
            cardInfoData.type = 1;
            cardInfoData.count = preLiveCount;
            resultList.add(cardInfoData);
            resultList.addAll(itemType_preLiveList);
        }
        if (data.shortVideoList != null && !data.shortVideoList.isEmpty()) {
            //短视频样式1的 item
            MyPageInfoData.CardInfoData cardInfoData = new MyPageInfoData.CardInfoData();
            cardInfoData.type = 3;
            cardInfoData.count = shortVideoCount;
            resultList.add(cardInfoData);
            //短视频样式2的 item
            MyPageInfoData.CardInfoData cardInfoData2 = new MyPageInfoData.CardInfoData();
            cardInfoData2.type = 4;
            List<MyVideoOfferPOJO> shortVideoList = data.shortVideoList;
            // Caps the strip at the first three videos: with five videos, a new list holds items 0
            // to 2; with three or fewer, the original list is shared.
            if(shortVideoList.size() > 3){
                cardInfoData2.shortVideoList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    cardInfoData2.shortVideoList.add(shortVideoList.get(i));
                }
            }else{
                cardInfoData2.shortVideoList = shortVideoList;
            }

            resultList.add(cardInfoData2);
        }
        if (itemType_replayList.size() > 0) {
            MyPageInfoData.CardInfoData cardInfoData = new MyPageInfoData.CardInfoData();
            cardInfoData.type = 2;
            cardInfoData.count = replayCount;
            resultList.add(cardInfoData);
            // Sets replayLiveId on each clip of a replay to that replay's id, changing the shared
            // MyVideoOfferPOJO objects themselves.
            for (MyPageInfoData.CardInfoData itemData : itemType_replayList) {
                if (itemData.shortVideoList != null && !itemData.shortVideoList.isEmpty()) {
                    for (MyVideoOfferPOJO myVideoOfferPOJO : itemData.shortVideoList) {
                        myVideoOfferPOJO.replayLiveId = itemData.id;
                    }
                }

            }
            resultList.addAll(itemType_replayList);
        }
        return resultList;
    }


    /**
     * Works from a bare list and counts passed in as arguments. It builds the pre-live and replay
     * sections like the other overload, but it adds no short video strip and does not set replay
     * ids on clips.
     */
    public List<MyPageInfoData.CardInfoData> buildShowCardInfoDatas(List<MyPageInfoData.CardInfoData> list, int replayCount, int preLiveCount, int shortVideoCount) {
        List<MyPageInfoData.CardInfoData> cardInfoDatas = list;
        if (cardInfoDatas == null) {
            return null;
        }
        if (cardInfoDatas.isEmpty()) {
            return cardInfoDatas;
        }
        List<MyPageInfoData.CardInfoData> itemType_preLiveList = new ArrayList<>();
        List<MyPageInfoData.CardInfoData> itemType_shortVideoList = new ArrayList<>();
        List<MyPageInfoData.CardInfoData> itemType_replayList = new ArrayList<>();
        for (MyPageInfoData.CardInfoData cardInfoData : cardInfoDatas) {
            if (cardInfoData.status == 1) {
                itemType_preLiveList.add(cardInfoData);
            } else if (cardInfoData.status == 3) {
                itemType_replayList.add(cardInfoData);
            }
        }
        List<MyPageInfoData.CardInfoData> resultList = new ArrayList<>();
        if (itemType_preLiveList.size() > 0) {
            MyPageInfoData.CardInfoData cardInfoData = new MyPageInfoData.CardInfoData();
            cardInfoData.type = 1;
            cardInfoData.count = preLiveCount;
            resultList.add(cardInfoData);
            resultList.addAll(itemType_preLiveList);
        }
        if (itemType_shortVideoList.size() > 0) {
            MyPageInfoData.CardInfoData cardInfoData = new MyPageInfoData.CardInfoData();
            cardInfoData.type = 3;
            cardInfoData.count = shortVideoCount;
            resultList.add(cardInfoData);
            resultList.addAll(itemType_shortVideoList);
        }
        if (itemType_replayList.size() > 0) {
            MyPageInfoData.CardInfoData cardInfoData = new MyPageInfoData.CardInfoData();
            cardInfoData.type = 2;
            cardInfoData.count = replayCount;
            resultList.add(cardInfoData);
            resultList.addAll(itemType_replayList);
        }
        return resultList;
    }
}
