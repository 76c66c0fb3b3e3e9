/*
 * Models one live-list entry for data-bound views. init(listType) derives observable UI state from
 * the raw response fields: the reminder label, tag and item visibility, the row background and the
 * promoted-offer box. The @UIField methods compute bound text and choose the row layout from
 * status. remind() toggles a reminder subscription through LiveBusiness after a login check, and
 * the isSubscribed/subscribed pair records the result. Only the raw response fields are parcelled,
 * in a fixed order shared by the parcel constructor and writeToParcel.
 */
package com.alibaba.wireless.live.business.list.model;

import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.login4android.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveListItem implements Parcelable, IMTOPDataObject {
    public String feedId;
    public long startTime;
    public String startTimeString;
    @UIField
    public String title;

    @UIField
    public String tags = "";
    public String location;
    public String feedDesc;
    public String advertUrl;
    @UIField
    public String coverImg;
    /**
     * The recognised values are 1, 2, 3, 4, 9 and 10. isValid() hides every other value, and
     * layout() maps each recognised one to a row layout.
     */
    public int status;
    public String id;
    public String storeUrl;

    public String userId;
    @UIField
    public String iconImage;
    @UIField
    public String firstName;
    public String onlineNum;
    public String viewNum;
    /**
     * Together with subscribed, this holds the subscription state. A non-empty string takes
     * precedence over the boolean (see isSubscribed()).
     */
    public String isSubscribed;
    public boolean subscribed;
    public String channelId;
    public String anchorUrl;
    public String bizType;

    public String scm;
    public String spmd;
    public String expo_data;
    public String liveUrl;
    public String loginId;
    /**
     * A raw OBField that starts at GONE. Nothing in this class changes it.
     */
    public OBField live_pm_member_head_visibility = new OBField<Integer>(View.GONE);

    /**
     * This may be null. When it is, init() hides the offer box, and offerVisibilityCountDown and
     * showOffer do nothing.
     */
    public LiveTopOffer liveTopOffer;
    public OBField<Integer> bkg = new OBField<>();
    public OBField<Integer> tagVisibility = new OBField<>();
    public OBField<Integer> itemVisibility;

    public OBField<String> remindText;//预告
    public OBField<Integer> remindBkg;
    public OBField<String> remindColor;

    public OBField<Long> duration;

    public OBField<Integer> offerVisibility;//是否显示购买框
    public OBField<String> goodImg;
    public OBField<String> offerDes;
    public OBField<String> offerPrice;
    public OBField<String> goodTag;


    /**
     * Creates every OBField that has no field initializer. The parcel constructor repeats the same
     * list, so a new field added here must also be added there, or unparcelled items will hold
     * null.
     */
    public LiveListItem() {

        itemVisibility = new OBField<Integer>(View.VISIBLE);
        remindText = new OBField<>();
        remindBkg = new OBField<>();
        remindColor = new OBField<>();

        duration = new OBField<>(1000l);

        offerVisibility = new OBField<>();
        goodImg = new OBField<>();
        offerDes = new OBField<>();
        offerPrice = new OBField<>();
        goodTag = new OBField<>();
    }


    /**
     * Builds the observable fields first, then reads the raw fields in writeToParcel's order. scm,
     * spmd, expo_data, liveUrl, loginId and liveTopOffer are not in the parcel, so they stay null
     * here.
     */
    protected LiveListItem(Parcel in) {
        itemVisibility = new OBField<Integer>(View.VISIBLE);
        remindText = new OBField<>();
        remindBkg = new OBField<>();
        remindColor = new OBField<>();

        duration = new OBField<>(1000l);

        offerVisibility = new OBField<>();
        goodImg = new OBField<>();
        offerDes = new OBField<>();
        offerPrice = new OBField<>();
        goodTag = new OBField<>();
        feedId = in.readString();
        startTime = in.readLong();
        startTimeString = in.readString();
        title = in.readString();
        tags = in.readString();
        location = in.readString();
        feedDesc = in.readString();
        advertUrl = in.readString();
        coverImg = in.readString();
        status = in.readInt();
        id = in.readString();
        storeUrl = in.readString();
        userId = in.readString();
        iconImage = in.readString();
        firstName = in.readString();
        onlineNum = in.readString();
        viewNum = in.readString();
        isSubscribed = in.readString();
        subscribed = in.readByte() != 0;
        channelId = in.readString();
        anchorUrl = in.readString();
        bizType = in.readString();
    }

    public static final Creator<LiveListItem> CREATOR = new Creator<LiveListItem>() {
        @Override
        public LiveListItem createFromParcel(Parcel in) {
            return new LiveListItem(in);
        }

        @Override
        public LiveListItem[] newArray(int size) {
            return new LiveListItem[size];
        }
    };


    /**
     * For status 1, this refreshes the reminder label and overwrites startTimeString with
     * startTime, read as milliseconds since the epoch and formatted in the China locale. Empty or
     * null tags make the tag INVISIBLE, so its space is kept rather than collapsed. listType 0
     * uses list_list_bg and any other value uses plain white. Items with an unrecognised status
     * are set to GONE.
     */
    public void init(int listType) {
        if (status == 1) {
            remindType();
            SimpleDateFormat fm = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            startTimeString = fm.format(new Date(startTime));
        }
        if (!TextUtils.isEmpty(tags)) {
            tagVisibility.set(View.VISIBLE);
        } else {
            tagVisibility.set(View.INVISIBLE);
        }

        if (listType == 0) {
            bkg.set(com.alibaba.wireless.R.drawable.list_list_bg);
        } else {
            bkg.set(com.alibaba.wireless.R.color.white);
        }


        //判断 是否是有效的status,否则 不显示
        if (isValid()) {
            itemVisibility.set(View.VISIBLE);
        } else {
            itemVisibility.set(View.GONE);
        }
        if (liveTopOffer != null) {
            offerVisibility.set(View.VISIBLE);
            goodImg.set(liveTopOffer.image);
            offerDes.set(liveTopOffer.subject);
            if (!TextUtils.isEmpty(liveTopOffer.minPrice)) {
                // A minPrice of 12.5 becomes ￥12.5. An empty minPrice sets an empty string, which
                // clears any price left from an earlier init.
                offerPrice.set(String.format("￥%s", liveTopOffer.minPrice));
            } else {
                offerPrice.set("");
            }
            goodTag.set(liveTopOffer.tagIconUrl);

        } else {
            offerVisibility.set(View.GONE);
        }

    }


    /**
     * Appends a suffix and colours the text from an offset equal to the length of the 7-character
     * sample prefix "10月15日 " to the end. With a string from init such as 03月05日 14:30, the colour
     * covers 14:30 plus the suffix. An empty startTimeString returns an empty string without any
     * span.
     */
    @UIField(bindKey = "startTime")
    public CharSequence time() {
        if (TextUtils.isEmpty(startTimeString)) {
            return "";
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(startTimeString).append("开播");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#109AFF")), "10月15日 ".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        }
    }

    /**
     * Although the bind key is onlineNum, the count comes from viewNum. A null or empty viewNum
     * gives a zero count.
     */
    @UIField(bindKey = "onlineNum")
    public CharSequence onlineNum() {

        if (!TextUtils.isEmpty(viewNum)) {
            return viewNum + "观看";
        } else {
            return "0观看";
        }

    }

    /**
     * A null or empty location returns a fixed placeholder text instead of blank.
     */
    @UIField(bindKey = "location")
    public CharSequence location() {
        if (!TextUtils.isEmpty(location)) {
            return location;
        } else {
            return "在火星";
        }

    }

    /**
     * Any unlisted status falls back to the normal layout, though isValid() already hides such
     * items through itemVisibility.
     */
    @UIField(bindKey = "layout")
    public Integer layout() {
        if (status == 1) {
            return com.alibaba.wireless.R.layout.live_list_item_pre;
        } else if (status == 2) {
            return com.alibaba.wireless.R.layout.live_list_item_normal;
        } else if (status == 3) {
            return com.alibaba.wireless.R.layout.live_list_item_replay;
        } else if (status == 4) {
            return com.alibaba.wireless.R.layout.live_list_item_slice;
        } else if (status == 9) {
            return com.alibaba.wireless.R.layout.live_list_item_more;
        } else if (status == 10) {
            return com.alibaba.wireless.R.layout.live_list_item_more_replay;

        } else {

            return com.alibaba.wireless.R.layout.live_list_item_normal;
        }
    }


    /**
     * Returns GONE for every item. The offer box itself is driven by offerVisibility.
     */
    @UIField(bindKey = "listOfferVisable")
    public int offerStyle() {
        return View.GONE;
    }

    /**
     * Hides the offer box v seconds later; for example, v = 5 posts the hide 5000 ms ahead. The
     * long multiply keeps large v from overflowing int. Nothing is scheduled when there is no
     * offer or the box is not visible. The posted task is never cancelled, so a showOffer() call
     * made before it fires is undone when it runs.
     */
    public void offerVisibilityCountDown(final int v) {
        if (liveTopOffer == null || offerVisibility.get() != View.VISIBLE) {
            return;
        }
        Handler_ handler_ = Handler_.getInstance();
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                offerVisibility.set(View.GONE);
            }
        }, v * 1000L);
    }


    public void showOffer() {
        if (liveTopOffer != null) {
            offerVisibility.set(View.VISIBLE);
        }
    }


    /**
     * Accepts the same six statuses that layout() maps explicitly.
     */
    public boolean isValid() {
        if (status == 1 || status == 2 || status == 3 || status == 4 || status == 9 || status == 10) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPreMoreItem() {
        return status == 9;
    }

    /**
     * Only statuses 1, 2 and 3 count. Statuses 4, 9 and 10 are valid but not clickable.
     */
    public boolean isClickItem() {
        return status == 1 || status == 2 || status == 3;
    }

    public boolean isReplayItem() {
        return status == 3;
    }

    /**
     * Status 1 parses advertUrl unchanged. For any other status, userId and feedId are appended
     * without encoding, and living is false only for status 3. For example, u1, f9 and status 2
     * give ?hostId=u1&liveId=f9&living=true.
     */
    public Uri navUrl() {
        if (status == 1) {
            return Uri.parse(advertUrl);
        } else {
            StringBuilder builder = new StringBuilder("https://live.market.example/page/playview.html");
            builder.append("?")
                    .append("hostId")
                    .append("=")
                    .append(userId)
                    .append("&")
                    .append("liveId")
                    .append("=")
                    .append(feedId);

            if (status == 3) {
                builder.append("&")
                        .append("living")
                        .append("=")
                        .append("false");
            } else {
                builder.append("&")
                        .append("living")
                        .append("=")
                        .append("true");
            }


            return Uri.parse(builder.toString());
        }
    }


    /**
     * Without a valid session, this only asks the member service to log in and sends no reminder
     * request. Otherwise the current isSubscribed() decides between remind and unRemind. Only a
     * success callback flips the state and relabels the item; a failure leaves everything
     * unchanged.
     */
    public void remind() {
        if (!SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()) {
            AliMemberService service = (AliMemberService) ServiceManager.get(AliMemberService.class);
            service.login(true);
        } else {
            if (!isSubscribed()) {//没有订阅
                LiveBusiness.remind(id, bizType, new LiveRemindParams(channelId, anchorUrl), startTime, new LiveBusiness.RemindCallBack() {
                    @Override
                    public void success() {
                        setIsSubscribed(true);
                        remindType();
                    }

                    @Override
                    public void fail() {

                    }
                });
            } else {
                LiveBusiness.unRemind(id, bizType, new LiveBusiness.RemindCallBack() {
                    @Override
                    public void success() {
                        setIsSubscribed(false);
                        remindType();
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        }

    }

    /**
     * Subscribed items get the subscribed label, list_pre_bg2 and text colour #109AFF.
     * Unsubscribed items get the remind-me label, list_pre_bg and white text.
     */
    private void remindType() {

        if (isSubscribed()) {
            remindText.set("已订阅");
        } else {
            remindText.set("提醒我");
        }


        if (isSubscribed()) {
            remindBkg.set(com.alibaba.wireless.R.drawable.list_pre_bg2);
            remindColor.set("#109AFF");
        } else {
            remindBkg.set(com.alibaba.wireless.R.drawable.list_pre_bg);
            remindColor.set("#ffffff");
        }
    }

    /**
     * The boolean is updated only while the string is empty. After that the string holds "true" or
     * "false" and takes precedence. For example, with isSubscribed null and b true, both
     * subscribed and isSubscribed become true.
     */
    private void setIsSubscribed(boolean b) {
        if (TextUtils.isEmpty(isSubscribed)) {
            subscribed = b;
        }
        if (b) {
            isSubscribed = "true";
        } else {
            isSubscribed = "false";
        }
    }

    /**
     * Any non-empty value other than exactly "true", such as "TRUE" or "1", counts as not
     * subscribed.
     */
    public boolean isSubscribed() {
        if (TextUtils.isEmpty(isSubscribed)) {
            return subscribed;
        } else if (isSubscribed.equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the parcel constructor's order. The observable fields, liveTopOffer and the
     * tracking and url fields after bizType are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feedId);
        dest.writeLong(startTime);
        dest.writeString(startTimeString);
        dest.writeString(title);
        dest.writeString(tags);
        dest.writeString(location);
        dest.writeString(feedDesc);
        dest.writeString(advertUrl);
        dest.writeString(coverImg);
        dest.writeInt(status);
        dest.writeString(id);
        dest.writeString(storeUrl);
        dest.writeString(userId);
        dest.writeString(iconImage);
        dest.writeString(firstName);
        dest.writeString(onlineNum);
        dest.writeString(viewNum);
        dest.writeString(isSubscribed);
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeString(channelId);
        dest.writeString(anchorUrl);
        dest.writeString(bizType);
    }

    /**
     * init() reads image, subject, minPrice and tagIconUrl from this offer.
     */
    public static class LiveTopOffer {

        public String image;
        public String subject;
        public String minPrice;
        public String tagIconUrl;
        public String detailUrl;
        public String offerId;
        public String top;
    }
}
