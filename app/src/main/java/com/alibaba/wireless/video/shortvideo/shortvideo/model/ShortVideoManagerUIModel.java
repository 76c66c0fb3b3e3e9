/*
 * Keeps the bound list for the video management screen and the selection state stored on each
 * video. build turns each response into list entries: it adds a header entry on page 1 and appends
 * only the videos not yet shown on later pages. The per-position getters read share URL, title,
 * description and cover from the entry at a list position. A check flag and an edit visibility on
 * each VideoManagerModel drive multi-select, and the checked count feeds delete_num.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.video.shortvideo.shortvideo.mtop.MtopAlibabaOffervideoListselfvideolistResponseData;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoManagerUIModel {
    /**
     * An observable list of POJOs, each tagged with an itemLayout field. Whenever page 1 had
     * videos, index 0 is the header entry, so list positions run one ahead of video indices.
     */
    public OBListField list = new OBListField();

    public int                   errorCode;
    private boolean              successed;
    private int                  totalPage;
    private int                  totalCount;
    private int                  pageSize;
    public int                   currentPage;

    /**
     * Holds whatever list the response returns; build reassigns it on each call.
     */
    private List<VideoManagerModel> videoManagerModels = new ArrayList<VideoManagerModel>();

    /**
     * Button label showing the checked count in parentheses; only setDeleteNum refreshes it.
     */
    public OBField<String> delete_num = new OBField<String>("(0)");
    /**
     * Package-private and starts GONE; setDeleteVisiable changes it.
     */
    OBField<Integer> deleteVisible = new OBField<>(View.GONE);

    public void build(MtopAlibabaOffervideoListselfvideolistResponseData data) {
        if (data != null) {
            // data.getData() must be non-null here, because only the outer response is
            // null-checked.
            videoManagerModels = data.getData().getData();
            errorCode = data.getErrorCode();
            successed = data.isSuccessed();

            totalPage = data.getData().getTotalPage();
            totalCount = data.getData().getTotalCount();
            pageSize = data.getData().getPageSize();
            currentPage = data.getData().getCurrentPage();

            List<ViewModelPOJO> modelPOJO = new ArrayList<>();

            // On later pages the merged data holds every page; skip the items already shown (minus the header item)
            int start = 0;
            if (currentPage > 1 && list != null && list.get().size() > 0) {
                start = list.get().size() - 1;
            }
            // The header entry wraps an empty VideoManagerModel and is added only on page 1 with a
            // positive total count, so an empty first page gives an empty list.
            if (currentPage == 1 && totalCount > 0) {
                modelPOJO.add(POJOBuilder.build(new VideoManagerModel())
                                         .addField("itemLayout", R.layout.activity_video_manager_item_first));
            }
            // Example: page 1 holds 10 videos, so the list has 11 entries. Page 2 arrives merged
            // with 20 videos, start is 10, and videos 10 to 19 are appended, giving 21 entries.
            for (int i = start; i < videoManagerModels.size(); i++) {
                modelPOJO.add(POJOBuilder.build(videoManagerModels.get(i))
                        .addField("itemLayout", R.layout.activity_video_manager_item_no_first));
            }
            if (list != null) {
                // Page 1 replaces the list, which resets it after a refresh; any other page
                // appends.
                if (currentPage == 1) {
                    list.set(modelPOJO);
                } else {
                    list.addAll(modelPOJO);
                }
            }
        }
    }

    /**
     * Example: page 2 of 5 is not last; any page at or past totalPage is.
     */
    public boolean isLastPage() {
        return currentPage >= totalPage;
    }

    /**
     * True on page 0 or 1 when the list has more than one entry, that is, at least one video
     * beside the header.
     */
    public boolean hasFirstInDada() {
        if (currentPage == 0 || currentPage == 1) {
            if (list != null && list.get() != null && list.get().size() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only videos with status 6 get the new edit visibility; every other entry keeps its own.
     */
    public void setEditVisiable(int visiable) {
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            if (!CollectionUtil.isEmpty(temp)) {
                for (int i = 0; i < temp.size(); i++) {
                    VideoManagerModel model = (VideoManagerModel) (temp.get(i).getPojo());
                    if (model != null && isLegal(model)) {
                        model.edit.set(visiable);
                    }
                }
            }
        }
    }

    /**
     * Status 6 is the only value accepted.
     */
    public boolean isLegal(VideoManagerModel model) {
        if (model == null) {
            return false;
        }
        if (model.getStatus() == 6) {
            return true;
        }
        return false;
    }

    public void setDeleteVisiable(int visiable) {
        if (deleteVisible != null) {
            deleteVisible.set(visiable);
        }
    }

    /**
     * The position is a list position with the header included; an index outside the list throws
     * from List.get.
     */
    public void setChecked(int position, boolean checked) {
        if (list != null) {
            VideoManagerModel model = (VideoManagerModel)(((ViewModelPOJO) list.get().get(position)).getPojo());
            model.check.set(checked);
        }
    }

    /**
     * Returns false for a null or empty list or a null model; otherwise it returns the entry's
     * check flag.
     */
    public boolean isChecked(int pasition) {
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            if (!CollectionUtil.isEmpty(temp)) {
                VideoManagerModel model = (VideoManagerModel) (temp.get(pasition).getPojo());
                if (model != null) {
                    return model.check.get();
                }
            }
        }
        return false;
    }

    /**
     * Counts the entries whose check flag is true across the whole list.
     */
    public int getCheckedSize() {
        if (list != null) {
            int checkedSize = 0;
            List<ViewModelPOJO> temp = list.get();
            for (int i = 0; i < temp.size(); i++) {
                VideoManagerModel model = (VideoManagerModel) (temp.get(i).getPojo());
                if (model.check.get() == true) {
                    checkedSize ++;
                }
            }
            return checkedSize;
        }
        return 0;
    }

    /**
     * Ids come back in list order, one for each checked entry.
     */
    public List<Long> getCheckedVideoIds() {
        List<Long> checkedIds = new ArrayList<>();
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            if (!CollectionUtil.isEmpty(temp)) {
                for (int i = 0; i < temp.size(); i++) {
                    VideoManagerModel model = (VideoManagerModel) (temp.get(i).getPojo());
                    if (model != null && model.check.get() == true) {
                        checkedIds.add(model.getId());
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

    /**
     * Returns an empty string when the entry's model or share URL is null or empty; the title,
     * description and cover getters below follow the same pattern.
     */
    public String getShareUrl(int position) {
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            ViewModelPOJO po = temp.get(position);
            if (!CollectionUtil.isEmpty(temp)) {
                VideoManagerModel model = (VideoManagerModel) (temp.get(position).getPojo());
                if (model != null && !TextUtils.isEmpty(model.getShareUrl())) {
                    return model.getShareUrl();
                }
            }
        }
        return "";
    }

    public String getTitle(int position) {
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            ViewModelPOJO po = temp.get(position);
            if (!CollectionUtil.isEmpty(temp)) {
                VideoManagerModel model = (VideoManagerModel) (temp.get(position).getPojo());
                if (model != null && !TextUtils.isEmpty(model.getTitle())) {
                    return model.getTitle();
                }
            }
        }
        return "";
    }

    public String getDesc(int position) {
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            ViewModelPOJO po = temp.get(position);
            if (!CollectionUtil.isEmpty(temp)) {
                VideoManagerModel model = (VideoManagerModel) (temp.get(position).getPojo());
                if (model != null && !TextUtils.isEmpty(model.getDescription())) {
                    return model.getDescription();
                }
            }
        }
        return "";
    }

    /**
     * Example: three checked entries set the label to (3); an empty list or no checked entries
     * gives (0).
     */
    public void setDeleteNum() {
        int checkedCount = 0;
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            if (!CollectionUtil.isEmpty(temp)) {
                for (int i = 0; i < temp.size(); i++) {
                    VideoManagerModel model = (VideoManagerModel) (temp.get(i).getPojo());
                    if (model != null && model.check.get() == true) {
                        checkedCount++;
                    }
                }
            }
        }
        delete_num.set("(" + checkedCount + ")");
    }

    public String getImgUrl(int position) {
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            ViewModelPOJO po = temp.get(position);
            if (!CollectionUtil.isEmpty(temp)) {
                VideoManagerModel model = (VideoManagerModel) (temp.get(position).getPojo());
                if (model != null && !TextUtils.isEmpty(model.getCoverImgUrl())) {
                    return model.getCoverImgUrl();
                }
            }
        }
        return "";
    }

    /**
     * Returns the same count that setDeleteNum displays, without touching the label.
     */
    public int getCheckedVideoList() {
        int checkedCount = 0;
        if (list != null) {
            List<ViewModelPOJO> temp = list.get();
            if (!CollectionUtil.isEmpty(temp)) {
                for (int i = 0; i < temp.size(); i++) {
                    VideoManagerModel model = (VideoManagerModel) (temp.get(i).getPojo());
                    if (model != null && model.check.get() == true) {
                        checkedCount++;
                    }
                }
            }
        }
        return checkedCount;
    }
}
