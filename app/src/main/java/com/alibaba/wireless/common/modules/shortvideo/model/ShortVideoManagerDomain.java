/*
 * Domain model for the user's own video list. transferData hands each response to a single
 * ShortVideoManagerUIModel, and mergePage folds a later page into the earlier response. The other
 * methods forward paging, checked-row and per-row text queries to that UI model, answering last
 * page, false or an empty string where they guard against it being null.
 */
package com.alibaba.wireless.common.modules.shortvideo.model;

import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoListselfvideolistResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class ShortVideoManagerDomain extends MtopModelSupport {
    public ShortVideoManagerUIModel shortVideoUIModel = new ShortVideoManagerUIModel();

    public ShortVideoManagerDomain(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        MtopAlibabaOffervideoListselfvideolistResponseData mtopData = (MtopAlibabaOffervideoListselfvideolistResponseData) data;
        shortVideoUIModel.build(mtopData);
        return shortVideoUIModel;
    }

    /**
     * The video list sits one level down, inside each response's data object, which must be
     * non-null on both sides. New videos are appended in place and only the current page number is
     * copied, so totals keep the first response's values.
     */
    @Override
    public void mergePage(Object nowData, Object newData) {
        MtopAlibabaOffervideoListselfvideolistResponseData the_nowData = (MtopAlibabaOffervideoListselfvideolistResponseData) nowData;
        MtopAlibabaOffervideoListselfvideolistResponseData the_newData = (MtopAlibabaOffervideoListselfvideolistResponseData) newData;
        if (the_nowData != null && the_newData != null) {
            List<VideoManagerModel> now = the_nowData.getData().getData();
            List<VideoManagerModel> newG = the_newData.getData().getData();
            if (now != null && newG != null) {
                now.addAll(newG);
                the_nowData.getData().setCurrentPage(the_newData.getData().getCurrentPage());
            }
        }
    }

    public boolean isLastPage() {
        return shortVideoUIModel != null ? shortVideoUIModel.isLastPage() : true;
    }

    public boolean hasFirstInData() {
        return shortVideoUIModel == null ? false : shortVideoUIModel.hasFirstInDada();
    }

    /**
     * Delegates with no null check. The field is set at construction and no shown code clears it.
     */
    public int getCheckedSize() {
        return shortVideoUIModel.getCheckedSize();
    }

    public List<Long> getchecedVideoIds() {
        return shortVideoUIModel.getCheckedVideoIds();
    }

    public void setCurrentPage(int currentPage) {
        shortVideoUIModel.setCurrentPage(currentPage);
    }

    public int getCurrentPage() {
        return shortVideoUIModel.getCurrentPage();
    }

    /**
     * Position indexes the displayed rows, which on page one include the header row at index 0.
     */
    public String getShareUrl(int position) {
        return shortVideoUIModel != null ? shortVideoUIModel.getShareUrl(position) : "";
    }

    public String getTitle(int position) {
        return shortVideoUIModel != null ? shortVideoUIModel.getTitle(position) : "";
    }

    public String getDesc(int position) {
        return shortVideoUIModel != null ? shortVideoUIModel.getDesc(position) : "";
    }

    /**
     * A list holding only the header row is not empty here, whereas hasFirstInData needs more than
     * one row.
     */
    public boolean isNoData() {
        return shortVideoUIModel == null || shortVideoUIModel.list.get() == null || shortVideoUIModel.list.get().size() == 0;
    }

    public String getImgUrl(int position) {
        return shortVideoUIModel!=null ? shortVideoUIModel.getImgUrl(position) : "";
    }
}
