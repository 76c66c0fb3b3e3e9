/*
 * Holds the video-management list for display. build converts a paged response into row POJOs,
 * adding a header row on page one and appending only unseen videos on later pages. That row list
 * then serves edit visibility, check state, checked counts and ids, and per-row share, title,
 * description and cover lookups, all addressed by row position. Paging counters from the last
 * build drive isLastPage and hasFirstInDada.
 */
package com.alibaba.wireless.common.modules.shortvideo.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoListselfvideolistResponseData;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoManagerUIModel {
    public int errorCode;
    private boolean successed;
    private int totalPage;
    private int totalCount;
    private int pageSize;
    public int currentPage;
    public OBListField list = new OBListField();
    /**
     * Replaced on each build by the response's own video list rather than a copy.
     */
    private List<VideoManagerModel> videoManagerModels = new ArrayList<>();
    /**
     * Checked count as text in parentheses, refreshed only by setDeleteNum.
     */
    public OBField<String> delete_num = new OBField<>("(0)");
    /**
     * Starts hidden; only setDeleteVisiable changes it.
     */
    OBField<Integer> deleteVisible=new OBField<>(View.GONE);


    public void build(MtopAlibabaOffervideoListselfvideolistResponseData data) {
        // A null response leaves all earlier state untouched.
        if (data == null) {
            return;
        }
        // The nested data object must be present, since it supplies both the video list and the
        // paging counters.
        videoManagerModels = data.getData().getData();
        this.errorCode = data.getErrorCode();
        this.successed = data.isSuccessed();

        this.totalPage = data.getData().getTotalPage();
        this.totalCount = data.getData().getTotalCount();
        this.pageSize = data.getData().getPageSize();
        this.currentPage = data.getData().getCurrentPage();

        List<ViewModelPOJO> viewModelPOJO = new ArrayList<>();
        int dataPos = 0;
        // On later pages, skip videos already shown. Example: header plus 10 videos displayed,
        // merged list of 20 gives dataPos 10, adding items 10 to 19. The page 1 header row is
        // not counted.
        if (currentPage > 1 && list != null) {
            int shownRows = list.get().size();
            dataPos = shownRows > 0 ? shownRows - 1 : 0;
        }
        // The header row wraps an empty VideoManagerModel with the first-item layout, so on page
        // one row positions are one ahead of video indexes. With totalCount 0 no header is added.
        if (currentPage == 1 && totalCount > 0) {
            viewModelPOJO.add(POJOBuilder.build(new VideoManagerModel()).addField("itemLayout", R.layout.activity_video_manager_item_first));
        }
        // Example: on page 1 dataPos stays 0, so 10 videos give 11 rows counting the header.
        for (int i = dataPos; i < videoManagerModels.size(); ++i) {
            VideoManagerModel videoManagerModel = videoManagerModels.get(i);
            viewModelPOJO.add(POJOBuilder.build(videoManagerModel).addField("itemLayout", R.layout.activity_video_manager_item_no_first));
        }
        if (list != null) {
            // Page one replaces all rows, dropping earlier pages and their checks. Later pages
            // only append the new rows.
            if (currentPage == 1) {
                list.set(viewModelPOJO);
            } else {
                list.addAll(viewModelPOJO);
            }
        }
    }

    public boolean isLastPage() {
        return currentPage >= totalPage;
    }

    /**
     * True only on page 0 or 1 with more than one row, which with a header means at least one real
     * video. For example, header plus 3 videos gives true, while the header alone gives false.
     */
    public boolean hasFirstInDada() {
        return (currentPage == 0 || currentPage == 1) && list != null && list.get() != null && list.get().size() > 1;
    }

    /**
     * Only rows whose model passes isLegal get the new edit visibility; the rest keep theirs.
     */
    public void setEditVisiable(int visiable) {
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            if (!CollectionUtil.isEmpty(videoList)) {
                for (int i = 0; i < videoList.size(); ++i) {
                    VideoManagerModel videoManagerModel = (VideoManagerModel) videoList.get(i).getPojo();
                    if (videoManagerModel != null&&isLegal(videoManagerModel)) {
                        videoManagerModel.edit.set(visiable);
                    }
                }
            }
        }
    }

    /**
     * Status 6 is the only status treated as legal.
     */
    public boolean isLegal(VideoManagerModel videoManagerModel) {
        return videoManagerModel != null && videoManagerModel.getStatus() == 6;
    }

    public void setDeleteVisiable(int visiable) {
        if (deleteVisible != null) {
            deleteVisible.set(visiable);
        }
    }

    /**
     * Position is a row index with the header included. It must be in range and the list
     * non-empty, since neither is checked here.
     */
    public void setChecked(int position, boolean isChecked) {
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            VideoManagerModel videoManagerModel = (VideoManagerModel) videoList.get(position).getPojo();
            videoManagerModel.check.set(isChecked);
        }
    }

    /**
     * Returns false when the rows are empty or the row carries no model.
     */
    public boolean isChecked(int position) {
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            if (!CollectionUtil.isEmpty(videoList)) {
                VideoManagerModel videoManagerModel = (VideoManagerModel) videoList.get(position).getPojo();
                if (videoManagerModel != null) {
                    return videoManagerModel.check.get();
                }
            }
        }
        return  false;
    }

    /**
     * Counts every row whose check flag is set, including the page-one header row, and expects
     * each row to carry a model.
     */
    public int getCheckedSize() {
        int size = 0;
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            for (int i = 0; i < videoList.size(); ++i) {
                VideoManagerModel videoManagerModel = (VideoManagerModel) videoList.get(i).getPojo();
                if (videoManagerModel.check.get()) {
                    ++size;
                }
            }
        }
        return size;
    }

    /**
     * Ids come back in display order; rows without a model are skipped.
     */
    public List<Long> getCheckedVideoIds() {
        List<Long> checkedIds = new ArrayList<>();
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            if (!CollectionUtil.isEmpty(videoList)) {
                for (int i = 0; i < videoList.size(); ++i) {
                    VideoManagerModel video = (VideoManagerModel) videoList.get(i).getPojo();
                    if (video != null && video.check.get()) {
                        checkedIds.add(video.getId());
                    }
                }
            }
        }
        return checkedIds;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getShareUrl(int position) {
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            // This lookup throws for an out-of-range position before the emptiness check below is
            // reached. The same holds in getTitle, getDesc and getImgUrl.
            videoList.get(position);
            if (!CollectionUtil.isEmpty(videoList)) {
                VideoManagerModel video = (VideoManagerModel) videoList.get(position).getPojo();
                // A missing row model or an empty URL falls through to the empty-string return, so
                // this method never returns null.
                if (video != null && !TextUtils.isEmpty(video.getShareUrl())) {
                    return video.getShareUrl();
                }
            }
        }
        return  "";
    }
    public String getTitle(int position){
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            videoList.get(position);
            if (!CollectionUtil.isEmpty(videoList)) {
                VideoManagerModel video = (VideoManagerModel) videoList.get(position).getPojo();
                if (video != null && !TextUtils.isEmpty(video.getTitle())) {
                    return video.getTitle();
                }
            }
        }
        return  "";
    }
    public String getDesc(int position){
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            videoList.get(position);
            if (!CollectionUtil.isEmpty(videoList)) {
                VideoManagerModel video = (VideoManagerModel) videoList.get(position).getPojo();
                if (video != null && !TextUtils.isEmpty(video.getDescription())) {
                    return video.getDescription();
                }
            }
        }
        return  "";
    }

    /**
     * Counts checked rows the same way as getCheckedVideoList and writes the count as text. For
     * example, 3 checked rows give (3).
     */
    public void setDeleteNum(){
        int num=0;
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            if (!CollectionUtil.isEmpty(videoList)) {
                for (int i = 0; i < videoList.size(); ++i) {
                    VideoManagerModel vi = (VideoManagerModel) videoList.get(i).getPojo();
                    if (vi != null) {
                        boolean isChecked = vi.check.get();
                        if (isChecked){
                            ++num;
                        }
                    }
                }
            }
        }
        delete_num.set("("+num+")");
    }

    public String getImgUrl(int position) {
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            videoList.get(position);
            if (!CollectionUtil.isEmpty(videoList)) {
                VideoManagerModel video = (VideoManagerModel) videoList.get(position).getPojo();
                if (video != null && !TextUtils.isEmpty(video.getCoverImgUrl())) {
                    return video.getCoverImgUrl();
                }
            }
        }
        return  "";
    }

    /**
     * Returns the number of checked rows, skipping rows with no model. getCheckedSize counts the
     * same rows but has no such skip.
     */
    public int getCheckedVideoList() {
        int num=0;
        if (list != null) {
            List<ViewModelPOJO> videoList = (List<ViewModelPOJO>) list.get();
            if (!CollectionUtil.isEmpty(videoList)) {
                for (int i = 0; i < videoList.size(); ++i) {
                    VideoManagerModel video = (VideoManagerModel) videoList.get(i).getPojo();
                    if (video != null) {
                        boolean isChecked = video.check.get();
                        if (isChecked){
                            ++num;
                        }
                    }
                }
            }
        }
        return  num;
    }
}
