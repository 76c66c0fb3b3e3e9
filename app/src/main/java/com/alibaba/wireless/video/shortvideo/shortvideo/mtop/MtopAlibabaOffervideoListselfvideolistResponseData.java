package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import com.alibaba.wireless.video.shortvideo.shortvideo.model.VideoManagerModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the user's own videos (the video manager of this package): the result code, and the
 * page with its videos as this package's VideoManagerModel, whose edit and check state
 * ShortVideoManagerUIModel sets.
 */
public class MtopAlibabaOffervideoListselfvideolistResponseData implements IMTOPDataObject {

    private int errorCode;
    private boolean successed;
    private Page data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public Page getData() {
        return data;
    }

    public void setData(Page data) {
        this.data = data;
    }

    /** A page of videos and where it stands in the whole list. */
    public static class Page implements IMTOPDataObject {
        private List<VideoManagerModel> data;
        private int totalPage;
        private int totalCount;
        private int pageSize;
        private int currentPage;

        public List<VideoManagerModel> getData() {
            return data;
        }

        public void setData(List<VideoManagerModel> data) {
            this.data = data;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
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
    }
}
