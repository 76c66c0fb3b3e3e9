/*
 * Represents one row of the history list: response fields, observable reminder state, and
 * UIField-annotated methods that derive the shown text, layout and link from status. init must run
 * once before binding to format startTime and set the reminder fields. remind toggles a reminder
 * remotely after checking the login session, and remindType keeps text, background and color in
 * step with reminded. Status 9 and 10 mark the extra entries reported by isMoreItem, and build
 * inserts a status 9 entry.
 */
package com.alibaba.wireless.live.business.history.mtop;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveHistoryItemModel implements IMTOPDataObject {

    public String feedId;
    /**
     * Drives formatting, layout and navigation: 1 and 3 get a formatted start time and reminder
     * state, 2 gets suffixed counts, 9 and 10 are extra entries, and any other value uses the
     * normal layouts.
     */
    public int status;
    @UIField
    public String title;
    public String viewNum;
    public String loginId;
    public String id;
    public String startTime;
    public String msgBizType;
    public String userId;
    public String advertUrl;
    public String offerIds;
    public boolean reminded;
    public String spmd;
    public String expo_data;
    public String anchorUrl;

    public OBField<String> remindText = new OBField<>();
    public OBField<Integer> remindBkg = new OBField<>();
    public OBField<String> remindColor = new OBField<>();
    public OBField<Integer> more = new OBField<>(View.GONE);
    public OBField<Integer> moreReplay = new OBField<>(View.GONE);
    public OBField<Long> duration = new OBField<>(1000l);

    /**
     * Milliseconds since the epoch, as java.util.Date expects; init formats it into startTime only
     * for status 1 and 3.
     */
    public long startTimeStamp;

    public void init() {
        // Every other status keeps startTime exactly as received.
        if (status == 1) {
            remindType();
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            Date date = new Date(startTimeStamp);
            startTime = sdf.format(date);
        } if (status == 3) {
            remindType();
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd", Locale.CHINA);
            Date date = new Date(startTimeStamp);
            startTime = sdf.format(date);
        }
    }

    @UIField(bindKey = "startTime")
    public CharSequence startTime() {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(startTime).append("开播");

        // Colors from index 7 to the end; with the MM月dd日 HH:mm pattern the first seven characters
        // are month, day and a space, so the time and the appended suffix get the color, while a
        // five-character MM.dd date plus the two suffix characters gives an empty span.
        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#109AFF")), 7, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanBuilder;
    }

    @UIField(bindKey = "time")
    public CharSequence time() {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        return startTime;
    }

    @UIField(bindKey = "onlineNum")
    public CharSequence onlineNum() {

        // Only status 2 adds a suffix to the count; a missing count shows as zero in both cases.
        if (status == 2) {
            if (!TextUtils.isEmpty(viewNum)) {
                return viewNum + "观看";
            }
            return "0观看";
        }

        if (!TextUtils.isEmpty(viewNum)) {
            return viewNum;
        }
        return "0";
    }


    @UIField(bindKey = "offerNum")
    public CharSequence offerNum() {
        int size = 0;
        if (!TextUtils.isEmpty(offerIds)) {
            // Counts comma-separated ids: "11,22,33" gives 3, and since split drops trailing empty
            // pieces "11,22," gives 2.
            size = offerIds.split(",").length;
        }
        if (status == 2) {
            return size + "件商品推荐";
        }
        return "" + size;
    }


    @UIField
    public String coverImg;


    @UIField(bindKey = "layout")
    public Integer layout() {
        if (status == 1) {
            return R.layout.live_history_item_pre;
        } else if (status == 9) {
            return R.layout.live_list_item_more;
        } else if (status == 10) {
            return R.layout.live_list_item_more_replay;
        } else if (status == 3) {
            return R.layout.live_history_item_replay;
        } else {
            return R.layout.live_history_item_normal;
        }
    }

    /**
     * Matches layout except for status 3 and the default case, where the big layout variants are
     * returned.
     */
    @UIField(bindKey = "itemLayout")
    public Integer itemLayout() {
        if (status == 1) {
            return R.layout.live_history_item_pre;
        } else if (status == 9) {
            return R.layout.live_list_item_more;
        } else if (status == 10) {
            return R.layout.live_list_item_more_replay;
        } else if (status == 3) {
            return R.layout.live_history_item_replay_big;
        }
        return R.layout.live_history_item_normal_big;
    }

    public boolean isMoreItem() {
        return status == 9 || status == 10;
    }

    /**
     * Status 1 opens advertUrl as given; every other status builds a playback address with hostId
     * from userId and liveId from feedId, and living is false only for status 3.
     */
    public Uri navUrl() {
        if (status == 1) {
            return Uri.parse(advertUrl);
        }
        StringBuilder url = new StringBuilder("https://live.m.1688.com/page/playview.html");
        url.append("?").append("hostId").append("=").append(userId);
        url.append("&").append("liveId").append("=").append(feedId);

        if (status == 3) {
            url.append("&").append("living").append("=").append("false");
        } else {
            url.append("&").append("living").append("=").append("true");
        }
        return Uri.parse(url.toString());
    }


    public void remind(String liveTitle) {
        // Without a valid session the login flow starts and nothing is toggled, so remind has to
        // be called again after login.
        if (!SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()) {
            ((AliMemberService) ServiceManager.get(AliMemberService.class)).login(true);
            return;
        }
        // State changes only on success; a failed call leaves reminded and the button unchanged.
        if (!reminded) {
            LiveBusiness.remind(id, msgBizType, new LiveRemindParams(liveTitle, anchorUrl), startTimeStamp, new LiveBusiness.RemindCallBack() {
                @Override
                public void success() {
                    reminded = true;
                    remindType();
                }

                @Override
                public void fail() {
                }
            });
        } else {
            LiveBusiness.unRemind(id, msgBizType, new LiveBusiness.RemindCallBack() {
                @Override
                public void success() {
                    reminded = false;
                    remindType();
                }

                @Override
                public void fail() {
                }
            });
        }
    }

    /**
     * Sets text, background drawable and text color together so all three match reminded.
     */
    private void remindType() {
        if (reminded) {
            remindText.set("取消订阅");
        } else {
            remindText.set("提醒我");
        }
        if (reminded) {
            remindBkg.set(R.drawable.list_pre_bg2);
            remindColor.set("#109AFF");
        } else {
            remindBkg.set(R.drawable.list_pre_bg);
            remindColor.set("#ffffff");
        }
    }
}
