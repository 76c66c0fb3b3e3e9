/*
 * Holds one live-list entry as it arrives from a network response and lets it pass between Android
 * components as a Parcel. The raw response data sits in plain public fields. init() turns status
 * and a few of those fields into observable values that views bind to. navUrl() picks a
 * destination from the same status: status 1 opens advertUrl as is, and every other status opens a
 * play page built from userId and feedId. The parcel constructor and writeToParcel must read and
 * write the fields in the same order.
 */
package com.alibaba.wireless.live.business.list.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.wireless.mvvm.OBField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveFollowListItem implements Parcelable, IMTOPDataObject {
    public String feedId;
    public long startTime;
    public String startTimeString;
    public String title;

    public String tags = "";
    public String location;
    public String feedDesc;
    public String advertUrl;
    public String coverImg;
    /**
     * init() and navUrl() both branch on this value: 1, 2 and 3 each get their own badge, and any
     * other value hides both badges.
     */
    public int status;
    public String id;
    public String storeUrl;

    public String userId;
    public String iconImage;
    public String firstName;

    public String onlineNum;
    public String viewNum;
    public String isSubscribed;
    public boolean subscribed;
    public String channelId;
    public String anchorUrl;
    public String bizType;


    /**
     * These observable copies stay empty until init() runs. They are not written to the parcel, so
     * an item rebuilt from a Parcel needs init() again before its views show anything.
     */
    public OBField<String> firstNameUI = new OBField<>();
    public OBField<String> titleUI = new OBField<>();
    public OBField<String> coverImgUI = new OBField<>();
    public OBField<Integer> liveVisibility = new OBField<>();
    public OBField<Integer> replayVisibility = new OBField<>();
    public OBField<Integer> replayBg = new OBField<>();
    public OBField<String> replayText = new OBField<>();

    public OBField<Long> duration = new OBField<>(1000l);


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving or adding a field on
     * only one side shifts every read after it. subscribed travels as a single byte, and any
     * nonzero value means true.
     */
    protected LiveFollowListItem(Parcel in) {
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

    public static final Creator<LiveFollowListItem> CREATOR = new Creator<LiveFollowListItem>() {
        @Override
        public LiveFollowListItem createFromParcel(Parcel in) {
            return new LiveFollowListItem(in);
        }

        @Override
        public LiveFollowListItem[] newArray(int size) {
            return new LiveFollowListItem[size];
        }
    };

    /**
     * Status 2 shows the live badge and hides the other slot. Status 3 fills the replay slot with
     * list_replay_bg and its replay label, and status 1 reuses that slot with list_follow_pre_bg
     * and its preview label. Any other status hides both badges. For example, status 3 gives
     * liveVisibility GONE and replayVisibility VISIBLE.
     */
    public void init() {
        if (status == 2) {
            liveVisibility.set(View.VISIBLE);
        } else {
            liveVisibility.set(View.GONE);
        }
        if (status == 3) {
            replayVisibility.set(View.VISIBLE);
            replayBg.set(com.alibaba.wireless.R.drawable.list_replay_bg);
            replayText.set("回放");
        } else if (status == 1) {
            replayVisibility.set(View.VISIBLE);
            replayBg.set(com.alibaba.wireless.R.drawable.list_follow_pre_bg);

            replayText.set("预告");
        } else {
            replayVisibility.set(View.GONE);
        }

        firstNameUI.set(firstName);
        titleUI.set(title);
        coverImgUI.set(coverImg);
    }

    /**
     * Status 1 parses advertUrl unchanged. For any other status, userId and feedId are appended as
     * query values without encoding, and living is false only for status 3. For example, userId
     * u1, feedId f9 and status 2 end in ?hostId=u1&liveId=f9&living=true.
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


    public LiveFollowListItem() {
    }


    /**
     * Copies raw fields from od but leaves the observable UI fields alone, so call init()
     * afterwards to refresh bound views. location and feedDesc are not among the fields copied.
     */
    public void set(LiveFollowListItem od){
        this.feedId = od.feedId;
        this.startTime = od.startTime;
        this.startTimeString = od.startTimeString;
        this.title = od.title;
        this.tags = od.tags;
        this.advertUrl = od.advertUrl;
        this.coverImg = od.coverImg;
        this.status = od.status;
        this.id = od.id;
        this.storeUrl = od.storeUrl;
        this.userId = od.userId;
        this.iconImage = od.iconImage;
        this.firstName = od.firstName;
        this.onlineNum = od.onlineNum;
        this.viewNum = od.viewNum;
        this.isSubscribed = od.isSubscribed;
        this.subscribed = od.subscribed;
        this.channelId = od.channelId;
        this.anchorUrl = od.anchorUrl;
        this.bizType = od.bizType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the parcel constructor. The observable UI fields are not written.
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
}
