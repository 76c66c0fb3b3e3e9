/*
 * Extends VideoModel with the fields of one managed video and derives display values from them: a
 * clock-style duration, a view count, and a review marker and badge taken from the inherited
 * status. UIField bindKey annotations link fields and getters to view bindings.
 * ShortVideoManagerUIModel switches the observable edit and check flags.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.model;

import com.alibaba.wireless.common.modules.shortvideo.model.VideoModel;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class VideoManagerModel extends VideoModel {
    @UIField(bindKey = "imageUrl")
    private String                  coverImgUrl;
    private String                  description;
    private int                     browseCount;
    private int                     duration;
    @UIField(bindKey = "desc")
    private String                  title;
    private int                     coverStatus;
    private String                  shareUrl;

    /**
     * Edit starts INVISIBLE and check starts false; both are package-private so
     * ShortVideoManagerUIModel can read and set them.
     */
    OBField<Integer> edit = new OBField<>(View.INVISIBLE);
    OBField<Boolean> check = new OBField<>(false);

    @UIField(bindKey = "video_time")
    public String getSetTime() {
        // Only 1 to 99 are formatted: 7 gives 00:07 and 42 gives 00:42, while zero, negative
        // values and 100 or more all give 00:00.
        if (duration <= 0) {
            return "00:00";
        } else if (duration > 0 && duration <= 9) {
            return "00:0" + duration;
        } else if (duration > 9 && duration < 100) {
            return "00:" + duration;
        } else {
            return "00:00";
        }
    }

    @UIField(bindKey = "read_people")
    public String getReadPeople() {
        // Counts up to 9999 show as they are. From 10000 the count is divided by 10000 as a float,
        // so 25000 shows as 2.5 and 10000 as 1.0, both with the 万人 suffix; negative counts show 0.
        if (browseCount >= 0 && browseCount <= 9999) {
            return browseCount + "人";
        } else if (browseCount >= 10000) {
            return browseCount / 10000.0f + "万人";
        } else {
            return "0人";
        }
    }

    @UIField(bindKey = "shenhe")
    public String getShenheStatus() {
        // Statuses 1 to 5 make the review marker visible; any other status hides it.
        if (getStatus() >= 1 && getStatus() <= 5) {
            return "visible";
        } else {
            return "gone";
        }
    }

    @UIField(bindKey = "image_bkg")
    public int getImageBkg() {
        String flag = getShenheStatus();
        if (TextUtils.isEmpty(flag)) {
            return 0;
        }
        // Comparing with == works here because getShenheStatus returns string literals, which
        // share one interned instance. Statuses 1 to 3 pick icon_passing, 4 and 5 pick
        // icon_pass_no, and every other status returns 0.
        if (flag == "visible") {
            int status = getStatus();
            if (status >= 1 && status <= 3) {
                return R.drawable.icon_passing;
            }
            if (status == 5 || status == 4) {
                return R.drawable.icon_pass_no;
            }
            return 0;
        }
        return 0;
    }

    public int getCoverStatus() {
        return coverStatus;
    }

    public void setCoverStatus(int coverStatus) {
        this.coverStatus = coverStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
