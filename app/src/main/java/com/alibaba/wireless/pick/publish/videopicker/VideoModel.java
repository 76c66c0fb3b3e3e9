/*
 * Loads one page of videos at a time from a local or a cloud store, chosen at construction, and
 * merges the pages into one list. asyncLoadData passes the current page, page size, day limit and
 * a fixed duration limit to the store. setData treats page 1 as a new list and adds entry items to
 * its head, while later pages are appended to the data already held. Callers change currentPage
 * before each load to pick refresh or paging.
 */
package com.alibaba.wireless.pick.publish.videopicker;

import com.alibaba.wireless.pick.publish.mvvm.model.AModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.videopicker.sdk.CloudVideoSDK;
import com.alibaba.wireless.pick.publish.videopicker.sdk.LocalVideoSDK;
import com.alibaba.wireless.pick.publish.videopicker.sdk.VideoStore;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoListData;

public class VideoModel extends AModel<VideoListData> {

    private VideoStore mStore;
    private int currentPage;
    private int pageSize;
    private int dayLimit;
    private static final int DEFAULT_DURATION_LIMIT = 11000;
    private int mStoreType;

    public VideoModel(int type, int currentPage, int pageSize, int dayLimit){
        mStoreType = type;
        // Any type other than PICK_FROM_LOCAL selects the cloud store.
        mStore = type == VideoPickActivity.PICK_FROM_LOCAL ? new LocalVideoSDK(): new CloudVideoSDK();
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.dayLimit = dayLimit;
    }

    @Override
    public VideoListData asyncLoadData() throws MVVMException {
        return mStore.getVideos(currentPage, pageSize, dayLimit, DEFAULT_DURATION_LIMIT);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    @Override
    public void setData(VideoListData data) {
        // Page 1 replaces the held data. Adding the local entry at index 0 and then the record
        // entry at index 0 leaves the cloud list as [record(type 1), local(type 2), videos...].
        // The local list gets only [record(type 1), videos...].
        if(currentPage == 1){
            // 第一页在列表头部插入"录制"和"本地视频"入口
            if(mStoreType == VideoPickActivity.PICK_FROM_CLOUD && data.getVideoList() != null){
                VideoItemData rData = new VideoItemData(1);
                VideoItemData oData = new VideoItemData(2);
                data.getVideoList().add(0, oData);
                data.getVideoList().add(0, rData);
            }else if(data.getVideoList() != null){
                VideoItemData rData = new VideoItemData(1);
                data.getVideoList().add(0, rData);
            }
            super.setData(data);
        }else{
            // A later page that is null or empty is dropped and leaves the held data and its page
            // counters as they were. Otherwise the counters are taken from the new page and its
            // items go after the existing ones.
            if(data != null && data.getVideoList() != null && data.getVideoList().size() > 0){
                getData().setTotalPage(data.getTotalPage());
                getData().setCurrentPage(data.getCurrentPage());
                getData().getVideoList().addAll(data.getVideoList());
            }
        }

    }
}
