/*
 * Feeds one preview card of the publish list to its item layout: buildObservableFields copies the
 * card's cover, title, audit badge, up to two live tags and start date and time into observable
 * fields that the layout binds to. Most fields are only set when the card has a value, so an unset
 * field keeps the value it was created with.
 */
package com.alibaba.wireless.anchor.publish.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.mtop.publish.PreInfoData;
import com.alibaba.wireless.anchor.util.LiveTagsUtil;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class PublishInfoDataItemVM extends AItemVM<PreInfoData.CardInfoData> {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public PublishInfoDataItemVM(PreInfoData.CardInfoData data) {
        super(data);
    }

    /**
     * Tells the binding which layout inflates this item.
     */
    @UIField(bindKey = "layout")
    public int itemLayout() {
        return R.layout.item_anchor_publish_pre;
    }

    /**
     * Each field holds what the layout shows; the visibility fields take View constants and the
     * drawable and bg fields take drawable resource ids.
     */
    private OBField cover = new OBField();
    private OBField title = new OBField();
    private OBField date = new OBField();
    private OBField time = new OBField();
    private OBField live_tag1 = new OBField();
    private OBField live_tag2 = new OBField();
    private OBField live_pre_status = new OBField();
    private OBField live_tag1_visibility = new OBField();
    private OBField live_tag2_visibility = new OBField();
    /**
     * Starts as 8 (View.GONE), so the status badge stays hidden unless a status branch below shows
     * it.
     */
    private OBField live__pre_status_visibility = new OBField(8);
    private OBField live__pre_status_drawable = new OBField();
    private OBField live__pre_status_bg = new OBField();

    @Override
    public void buildObservableFields() {
        // The card is read without a null check, so the item must be built with non-null data.
        PreInfoData.CardInfoData data = getData();
        if (!TextUtils.isEmpty(data.coverImg)) {
            cover.set(data.coverImg);
        }
        if (!TextUtils.isEmpty(data.title)) {
            title.set(data.title);
        }
        // With no auditStatusDesc no badge is set at all, whatever auditStatus holds.
        if (!TextUtils.isEmpty(data.auditStatusDesc)) {
            live_pre_status.set(data.auditStatusDesc);
            // 0, -1 and 1 each pick their own icon; only -1 gets the pre_status_bg background.
            if (data.auditStatus == 0) {
                live__pre_status_drawable.set(R.drawable.live_host_reviewing);
                live__pre_status_visibility.set(View.VISIBLE);
                live__pre_status_bg.set(R.drawable.transparent);
            } else if (-1 == data.auditStatus) {
                live__pre_status_drawable.set(R.drawable.live_host_review_failed);
                live__pre_status_visibility.set(View.VISIBLE);
                live__pre_status_bg.set(R.drawable.pre_status_bg);
            } else if (1 == data.auditStatus) {
                live__pre_status_drawable.set(R.drawable.live_host_review_success);
                live__pre_status_visibility.set(View.VISIBLE);
                live__pre_status_bg.set(R.drawable.transparent);
            } else if (-100 != data.auditStatus) {
                live__pre_status_drawable.set(R.drawable.live_host_wait_reviewing);
                live__pre_status_visibility.set(View.VISIBLE);
                live__pre_status_bg.set(R.drawable.transparent);
            }
        }
        // At most the first two parsed tags are shown; extra tags are ignored.
        String[] tags = LiveTagsUtil.parseLiveTags(data.liveTags);
        // A null or empty tag array hides both tag slots.
        if (null != tags && tags.length != 0) {
            if (tags.length == 1) {
                live_tag1_visibility.set(View.VISIBLE);
                live_tag2_visibility.set(View.GONE);
                live_tag1.set(tags[0]);
            } else {
                live_tag1_visibility.set(View.VISIBLE);
                live_tag2_visibility.set(View.VISIBLE);
                live_tag1.set(tags[0]);
                live_tag2.set(tags[1]);
            }
        } else {
            live_tag1_visibility.set(View.GONE);
            live_tag2_visibility.set(View.GONE);
        }
        // Date and time are only filled for status 1; for other values the fields keep whatever
        // they held. E.g. a start on 3 May at 20:00 shows "05月03日" and "20:00开播".
        if (data.status == 1) {
            long publishTime = data.startTimeStamp;
            // Both strings come from the same startTimeStamp, so date and time always describe the
            // same moment.
            String preDate = TimeFormatUtil.getFormatTimeStr("MM月dd日", publishTime);
            date.set(preDate);
            String preTime = TimeFormatUtil.getFormatTimeStr("HH:mm", publishTime) + "开播";
            time.set(preTime);
        }

    }
}
