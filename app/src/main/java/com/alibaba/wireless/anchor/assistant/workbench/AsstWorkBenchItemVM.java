/*
 * Turns one workbench DataItem into bindable fields for a list row. buildObservableFields branches
 * on the item's kind. The live header sets nothing. The account row fills icon, login id, company
 * and the empty-list visibility. A LivingFeed fills cover, title, elapsed play time, view count
 * and up to two tags. itemLayout picks the row layout by the same type, so the set fields match
 * the inflated views.
 */
package com.alibaba.wireless.anchor.assistant.workbench;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.util.LiveTagsUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AsstWorkBenchItemVM extends AItemVM<AsstWorkBenchResponse.DataItem> {

    OBField icon = new OBField<>();
    OBField loginId = new OBField<>();
    OBField companyName = new OBField<>();
    OBField list_empty_visibility = new OBField<>();
    OBField coverImg = new OBField<>();//封面图片
    OBField title = new OBField<>();//直播标题
    OBField play_dur = new OBField<>();//开播时长
    OBField view_num = new OBField<>();//观看数
    private OBField live_tag1 = new OBField<>();//标签一
    private OBField live_tag2 = new OBField<>();//标签二
    private OBField live_tag1_visibility = new OBField<>();
    private OBField live_tag2_visibility = new OBField<>();
    private SimpleDateFormat formatter;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AsstWorkBenchItemVM(AsstWorkBenchResponse.DataItem data) {
        super(data);
        // The formatter is set to GMT so that a duration in milliseconds prints as plain hours,
        // minutes and seconds with no local offset. For example, 3,725,000 ms prints as 01:02:05.
        // HH wraps after a day, so 90,000,000 ms prints as 01:00:00.
        this.formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        this.formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void buildObservableFields() {
        final AsstWorkBenchResponse.DataItem data = getData();
        if (data.getType() == AsstWorkBenchResponse.DataItem.TYPE_LIVING_HEADER) {
            // do nothing

        } else if (data.getType() == AsstWorkBenchResponse.DataItem.TYPE_ACCOUT_INFO) {
            AsstWorkBenchResponse.AssistUserModel model = (AsstWorkBenchResponse.AssistUserModel)data;
            if (model == null) {
                return;
            }
            // When the URL is empty the icon field is left unset rather than cleared.
            if (!TextUtils.isEmpty(model.iconUrl)) {
                icon.set(model.iconUrl);
            }
            // A null or empty login id is shown as an empty string.
            if (TextUtils.isEmpty(model.loginId)) {
                loginId.set("");
            } else {
                loginId.set(model.loginId);
            }
            companyName.set(model.mainCompany);
            // hasLiving comes from AsstWorkBenchModel.buildShowData. The empty-list view is shown
            // only when the response had no live feeds.
            if (model.hasLiving) {
                list_empty_visibility.set(View.GONE);
            } else {
                list_empty_visibility.set(View.VISIBLE);
            }

        } else if (data instanceof AsstWorkBenchResponse.LivingFeed) {
            AsstWorkBenchResponse.LivingFeed living = (AsstWorkBenchResponse.LivingFeed)data;
            coverImg.set(living.coverImg);
            if (TextUtils.isEmpty(living.title)) {
                title.set("");
            } else {
                title.set(living.title);
            }
            // Elapsed time is server time minus the feed's start, both in milliseconds. When the
            // result is zero or negative, play_dur is left unset.
            long subtract = TimeStampManager.getServerTime() - living.startTimeStamp;
            if (subtract > 0) {
                Date date = new Date(subtract);
                String dateStr = formatter.format(date);
                play_dur.set(dateStr);
            }
            // Prints the count followed by 观看, so 1200 becomes "1200观看".
            view_num.set(String.format("%d观看", living.viewNum));

            // The two visibility fields hide the tag views that have no tag. With three or more
            // tags, only the first two are shown.
            String[] tags = LiveTagsUtil.parseLiveTags(living.liveTags);
            if (tags == null || tags.length == 0) {
                live_tag1_visibility.set(View.GONE);
                live_tag2_visibility.set(View.GONE);
            } else if (tags.length == 1) {
                live_tag1_visibility.set(View.VISIBLE);
                live_tag2_visibility.set(View.GONE);
                live_tag1.set(tags[0]);
            } else {
                live_tag1_visibility.set(View.VISIBLE);
                live_tag2_visibility.set(View.VISIBLE);
                live_tag1.set(tags[0]);
                live_tag2.set(tags[1]);
            }
        }
    }

    @UIField(bindKey = "layout")
    public int itemLayout() {
        AsstWorkBenchResponse.DataItem data = getData();
        if (data.getType() == AsstWorkBenchResponse.DataItem.TYPE_LIVING_HEADER) {
            return R.layout.item_asst_category_living;

        } else if (data.getType() == AsstWorkBenchResponse.DataItem.TYPE_ACCOUT_INFO) {
            return R.layout.asst_workbench_header;

        } else {
            return R.layout.item_asst_living;
        }
    }
}
