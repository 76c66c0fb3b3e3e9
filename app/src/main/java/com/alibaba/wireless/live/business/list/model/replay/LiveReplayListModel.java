/*
 * Loads the replay list page by page through an MTOP API and tracks whether the last page was
 * reached. transferData reads pageNum and pageSize from the API parameters, then hands the data to
 * the replay list POJO, which replaces or appends rows. mergePage appends each new page's items
 * onto the stored data, which fits the POJO's skipping of items it already shows.
 */
package com.alibaba.wireless.live.business.list.model.replay;

import com.alibaba.wireless.live.business.list.model.LiveListItem;
import com.alibaba.wireless.live.business.list.mtop.replay.LiveReplayListData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.ArrayList;
import java.util.List;

public class LiveReplayListModel extends MtopModelSupport {
    public LiveReplyaListPOJO list = new LiveReplyaListPOJO();
    /**
     * Becomes true when a page comes back empty or shorter than pageSize; only mergePage ever sets
     * it back to false.
     */
    public boolean isLastPage = false;

    public  LiveReplayListModel(MtopApi masterApi) {
        super(masterApi);
    }

    @Override
    public Object transferData(Object data) {
        // pageNum must be stored as a Long and pageSize as an Integer, since the casts unbox them
        // directly.
        long pageNumber = (Long)this.getApi().get("pageNum");
        if (pageNumber == 1) {
            int size = (int) this.getApi().get("pageSize");
            LiveReplayListData liveData = (LiveReplayListData)data;
            if (liveData.model != null) {
                // For example, pageSize 20 with 12 items marks the end, while 20 items leaves more
                // to load.
                if (size > liveData.model.size()) {
                    isLastPage = true;
                }
            } else {
                isLastPage = true;
            }
        }
        list.build((LiveReplayListData)data, pageNumber);

        return list;
    }


    /**
     * Seeds the model with items already in hand, stored both as the current data and under the
     * default data key.
     */
    public void initWithDefaultData(List<LiveListItem> itemList) {
        LiveReplayListData replayListData = new LiveReplayListData();
        replayListData.model = itemList;
        this.setData(replayListData);
        this.dataMap.put("DEFAULT_DATA_KEY", replayListData);
    }

    @Override
    public void mergePage(Object oldData, Object newData) {
        LiveReplayListData olddata = (LiveReplayListData)oldData;
        LiveReplayListData newdata = (LiveReplayListData)newData;
        int size = (int)this.getApi().get("pageSize");
        if (olddata != null && newdata != null) {
            // An empty reply ends paging, and an empty list stands in so the append below has
            // something to add.
            if (newdata.model == null) {//返回数据为空
                isLastPage = true;
                newdata.model = new ArrayList<>();
            } else {
                // A short page, say 7 items for pageSize 20, marks the end.
                isLastPage = size > newdata.model.size() ? true : false;
            }
            olddata.model.addAll(newdata.model);
        }
    }

    public boolean isNoData(){
        if (this.list == null || this.list.list.get().size() == 0) {
            return true;
        }
        return false;
    }
}
