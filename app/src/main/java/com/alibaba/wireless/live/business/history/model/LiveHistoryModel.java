/*
 * Drives a paged history list request: each response passes through transferData, which decides
 * whether the last page has been reached and hands the items to one shared LiveHistoryPOJO that
 * accumulates them across pages. Header data arrives separately through setHead, which fills the
 * same POJO and keeps shopUrl and channelId for callers. mergePage keeps only the newest response,
 * because accumulation happens in the POJO rather than in the response objects.
 */
package com.alibaba.wireless.live.business.history.model;

import com.alibaba.wireless.live.business.history.mtop.LiveHistoryData;
import com.alibaba.wireless.live.business.history.mtop.LiveHistoryHeadData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class LiveHistoryModel extends MtopModelSupport {

    public LiveHistoryPOJO list = new LiveHistoryPOJO();
    /**
     * Only ever set to true, by transferData, once the server count is reached or the response has
     * no items.
     */
    public boolean isLastPage = false;
    /**
     * Passed to build on every page, where it chooses between showing the header-hold control and
     * the close control.
     */
    public boolean popType = false;

    public String shopUrl;
    public String channelId;

    public LiveHistoryModel(MtopApi api) {
        super(api);
    }

    /**
     * Requires data.tvStarModel to be non-null; the POJO is filled first, then the link and
     * channel are kept here.
     */
    public void setHead(LiveHistoryHeadData data) {
        list.setHead(data);
        shopUrl = data.tvStarModel.mellerelUrl;
        channelId = data.tvStarModel.channelId;
    }

    public void follow() {
        if (list != null) {
            list.follow();
        }
    }

    @Override
    public Object transferData(Object data) {
        LiveHistoryData historyData = (LiveHistoryData) data;
        // On page 1 the earlier count is taken as 0 because build replaces the list; on later
        // pages it is the current list size.
        long page = (Long) getApi().get("page");
        int size = 0;
        if (page != 1) {
            size = list.size();
        }
        // Example: count 30, 20 items already shown and 10 new ones gives 30 <= 30, so the last
        // page is flagged; a missing model also ends paging.
        if (historyData.model == null || historyData.model.model == null || historyData.model.count <= size + historyData.model.model.size()) {
            isLastPage = true;
        }
        list.build(historyData, page, popType);
        return list;
    }

    public boolean isNoData(){
        return list == null || list.list.get().size() == 0;
    }

    @Override
    public void mergePage(Object data, Object more) {
        LiveHistoryData data1 = (LiveHistoryData) data;
        LiveHistoryData more1 = (LiveHistoryData) more;
        if (data1 == null || more1 == null) {
            return;
        }
        // The merged object holds only the latest page's data, not a concatenation.
        data1.resultModel = more1.resultModel;
        data1.model = more1.model;

    }
}
