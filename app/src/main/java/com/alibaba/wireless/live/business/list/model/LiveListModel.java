/*
 * Loads live-list pages through an API-backed model and presents them as one LiveListPOJO.
 * transferData() sets isLastPage on the first page, then passes each response, the current tab and
 * the page number to list.build. mergePage() appends later pages to the cached response and
 * recomputes isLastPage. setTabData should be called before data arrives so that build receives
 * the tab. initWithDefaultData seeds the model with prefilled data.
 */
package com.alibaba.wireless.live.business.list.model;

import android.app.Activity;

import com.alibaba.wireless.live.business.list.mtop.LiveListData;
import com.alibaba.wireless.live.business.list.mtop.LiveListSliceSubData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.ArrayList;
import java.util.List;

public class LiveListModel extends MtopModelSupport {
    public LiveListPOJO list = new LiveListPOJO();
    public boolean isLastPage = false;
    public LiveTabItem tabItem;
    private Activity activity;

    public LiveListModel(MtopApi api,Activity activity) {
        super(api);
        this.activity = activity;
    }

    @Override
    public Object transferData(Object originData) {

        // Casts assume pageNum is stored as a Long and pageSize as an Integer. Only page 1 resets
        // isLastPage here. For example, with pageSize 20, a list of 12 entries or a null list
        // marks the last page.
        Long pageNum = (Long) getApi().get("pageNum");
        if(pageNum == 1){
            int pageSize = (Integer)getApi().get("pageSize");
            LiveListData liveListData = (LiveListData)originData;
            isLastPage = false;
            if(liveListData.feedList == null || pageSize > liveListData.feedList.size()){
                isLastPage = true;
            }
        }
        list.build(activity,(LiveListData)originData,tabItem,pageNum);

        return list;
    }

    public void initWithDefaultData(List<LiveListItem> feedList,List<LiveFollowListItem> followFeedItems,List<LiveListSliceSubData> shortVideoComponent,String liveCount,String scm) {

        LiveListData data = new LiveListData();
        data.feedList = feedList;

        data.favoriteFeeds = followFeedItems;
        data.liveCount = liveCount;
        data.scm = scm;
        data.shortVideoComponent = shortVideoComponent;
        setData(data);

        // Besides setData, also stores the data under a fixed key in dataMap.
        dataMap.put("DEFAULT_DATA_KEY",data);
    }

    public void setTabData(LiveTabItem tabItem){
        this.tabItem = tabItem;
    }



    /**
     * If either side is null, this returns without changing isLastPage. A null page list is
     * treated as empty and as the last page. The cached shortVideoComponent is replaced by the
     * newest page's value rather than merged.
     */
    @Override
    public void mergePage(Object cache, Object page) {

        LiveListData cachedLiveList = (LiveListData)cache;
        LiveListData liveListData = (LiveListData)page;

        int pageSize = (Integer)getApi().get("pageSize");


        if (cachedLiveList == null || liveListData == null) {
            return ;
        }

        if (liveListData.feedList == null){
            isLastPage = true;
            liveListData.feedList = new ArrayList<>();

        }else{
            isLastPage = pageSize > liveListData.feedList.size();
        }

        cachedLiveList.feedList.addAll(liveListData.feedList);

        cachedLiveList.shortVideoComponent = liveListData.shortVideoComponent;
    }


    /**
     * Counts as empty when there is no list or the built list holds zero items.
     */
    public boolean isNoData(){
        return (list == null || list.list.get().size() == 0);
    }


}
