/*
 * Loads the user's own short videos page by page over the mtop API and shows them through one
 * ShortVideoManagerUIModel. mergePage appends a newer page's videos to the cached response, and
 * transferData hands a response to the UI model's build. The other methods pass paging, selection
 * and per-position lookups on to that UI model. Lookups fall back to an empty string or true when
 * the model is null.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.video.shortvideo.shortvideo.mtop.MtopAlibabaOffervideoListselfvideolistResponseData;

import java.util.List;

public class ShortVideoManagerDomain extends MtopModelSupport {
    /**
     * Reused across responses; ShortVideoManagerUIModel.build replaces or extends its list
     * depending on the page number.
     */
    public ShortVideoManagerUIModel shortVideoUIModel = new ShortVideoManagerUIModel();

    @Override
    public Object transferData(Object originData) {
        MtopAlibabaOffervideoListselfvideolistResponseData temp = (MtopAlibabaOffervideoListselfvideolistResponseData)originData;
        shortVideoUIModel.build(temp);
        return shortVideoUIModel;
    }

    @Override
    public void mergePage(Object cacheData, Object originData) {
        MtopAlibabaOffervideoListselfvideolistResponseData tempOld = (MtopAlibabaOffervideoListselfvideolistResponseData)cacheData;
        MtopAlibabaOffervideoListselfvideolistResponseData tempNew = (MtopAlibabaOffervideoListselfvideolistResponseData)originData;
        // Only the video list and the current page are merged; the cache keeps its first total
        // page, total count and page size. Example: 10 cached videos plus a second page of 10
        // leave 20 in the cache, marked page 2, and the UI model then skips the entries it already
        // shows.
        if (tempOld != null && tempNew != null) {
            List<VideoManagerModel> old = tempOld.getData().getData();
            List<VideoManagerModel> _new = tempNew.getData().getData();
            if (old != null && _new != null) {
                old.addAll(_new);
                tempOld.getData().setCurrentPage(tempNew.getData().getCurrentPage());
            }
        }
    }

    public ShortVideoManagerDomain(MtopApi mtopApi) {
        super(mtopApi);
    }

    public boolean isLastPage() {
        if (shortVideoUIModel != null) {
            return shortVideoUIModel.isLastPage();
        } else {
            return true;
        }
    }

    public boolean hasFirstInData() {
        if (shortVideoUIModel == null) {
            return false;
        } else {
            return shortVideoUIModel.hasFirstInDada();
        }
    }

    /**
     * Counts every list entry whose check flag is set, the header entry included.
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
     * The position is a UI list index. When that list was built from a first page with videos,
     * index 0 is the header entry, so every video sits one place later.
     */
    public String getShareUrl(int position) {
        if (shortVideoUIModel != null) {
            return shortVideoUIModel.getShareUrl(position);
        }
        return "";
    }

    public String getTitle(int position) {
        if (shortVideoUIModel != null) {
            return shortVideoUIModel.getTitle(position);
        }
        return "";
    }

    public String getDesc(int position) {
        if (shortVideoUIModel != null) {
            return shortVideoUIModel.getDesc(position);
        }
        return "";
    }

    public boolean isNoData() {
        return shortVideoUIModel == null ||
                shortVideoUIModel.list.get() == null || shortVideoUIModel.list.get().size() == 0;
    }

    public String getImgUrl(int position) {
        if (shortVideoUIModel != null) {
            return shortVideoUIModel.getImgUrl(position);
        }
        return "";
    }
}
