/*
 * Adapts paged video-template responses into one VideoUIModel for a template chooser. transferData
 * rebuilds the UI model from each ChooseVideoData and keeps the buy-service link from the
 * user-interest block. mergePage appends a later page's templates onto the earlier response and
 * copies its page counters. The selection, empty, first-page and last-page queries all delegate to
 * the UI model.
 */
package com.alibaba.wireless.video.publish.model.video;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class ChooseVideoDomainModel extends MtopModelSupport {
    public VideoUIModel myFollowUIModel;
    public String moreLinkUrl;

    public ChooseVideoDomainModel(MtopApi mtopApi, VideoTemplateModel videoDetail) {
        super(mtopApi);
        // Created once, so every later response rebuilds this same object that the views are bound
        // to.
        this.myFollowUIModel = new VideoUIModel();
    }

    @Override
    public Object transferData(Object data) {
        ChooseVideoData data_= (ChooseVideoData) data;
        this.myFollowUIModel.build(data_);

        // moreLinkUrl keeps its previous value when a response has no interest block.
        if (data_.userInterest != null) {
            moreLinkUrl = data_.userInterest.buyServiceLink;
        }
        return this.myFollowUIModel;
    }

    @Override
    public void mergePage(Object o, Object o1) {
        ChooseVideoData data = (ChooseVideoData) o;
        ChooseVideoData data_=(ChooseVideoData)o1;
        if (data == null || data_ == null) {
            return;
        }

        // Both responses need a template block, because the lists and page counters both live
        // inside it.
        if (data.template == null || data_.template == null) {
            return;
        }

        List<VideoTemplateModel> oList = data.template.list;
        List<VideoTemplateModel> o1List = data_.template.list;
        // When both lists exist, both responses must also carry a page object, because the
        // counters are read from it and written into it directly.
        if (oList != null && o1List != null) {
            data.template.list.addAll(data_.template.list);

            data.template.page.pageNo = data_.template.page.pageNo;
            data.template.page.pageSize = data_.template.page.pageSize;
            data.template.page.totalNum = data_.template.page.totalNum;

        }

    }

    public void changeChecked(String code) {
        myFollowUIModel.setChecked(code);
    }


    public boolean isNoData() {
        return myFollowUIModel == null || myFollowUIModel.list.get() == null || myFollowUIModel.list.get().size() == 0;
    }


    public boolean isFirstPage() {
        if (myFollowUIModel != null) {
            return myFollowUIModel.isFirstPage();
        }
        return true;
    }

    public boolean isLastPage() {
        if (myFollowUIModel != null) {
            return myFollowUIModel.isLastPage();
        }
        return true;
    }

    public void setCurrentPage(int currentPage) {
        if (myFollowUIModel != null) {
            myFollowUIModel.currentPage = currentPage;
        }
    }
}
