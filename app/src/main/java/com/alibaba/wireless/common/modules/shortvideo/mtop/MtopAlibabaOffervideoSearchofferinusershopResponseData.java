package com.alibaba.wireless.common.modules.shortvideo.mtop;

import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetail;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** One page of the shop's offers a video can be linked to. */
public class MtopAlibabaOffervideoSearchofferinusershopResponseData implements IMTOPDataObject {

    private List<OfferDetail> data;
    private int currentPage;
    private int pageSize;
    private int totalCount;
    private int totalPage;

    public List<OfferDetail> getData() {
        return data;
    }

    public void setData(List<OfferDetail> data) {
        this.data = data;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
