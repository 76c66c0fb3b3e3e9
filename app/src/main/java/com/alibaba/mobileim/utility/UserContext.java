// Stand-in for the IM SDK class UserContext (com.alibaba.mobileim.utility.UserContext): who the IM kit works for: a user's short id and app key, and the long id, IM core and IM kit that follow from them. It lies in src/main/java because it hands out the tree's YWIMCore and YWIMKit.
package com.alibaba.mobileim.utility;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;

public class UserContext implements android.os.Parcelable {
    public static final String EXTRA_USER_CONTEXT_KEY = "user_context";

    private final String shortUserId;
    private final String appKey;
    private long userIdForAmp;
    private boolean seller;

    public UserContext(String shortUserId, String appKey) {
        this.shortUserId = shortUserId;
        this.appKey = appKey;
    }

    public String getShortUserId() {
        return shortUserId;
    }

    public String getAppkey() {
        return appKey;
    }

    public String getLongUserId() {
        return AccountInfoTools.getLongUserId(appKey, shortUserId);
    }

    public int getAppid() {
        return AccountInfoTools.getAppid();
    }

    public long getUserIdForAMPSdk() {
        return userIdForAmp;
    }

    public void setUserIdForAmp(long userIdForAmp) {
        this.userIdForAmp = userIdForAmp;
    }

    public boolean isSeller() {
        return seller;
    }

    public void setSeller(boolean seller) {
        this.seller = seller;
    }

    public YWIMCore getIMCore() {
        return YWAPI.createIMCore(shortUserId, appKey);
    }

    public YWIMKit getIMKit() {
        return YWAPI.getIMKitInstance(shortUserId, appKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortUserId);
        dest.writeString(appKey);
        dest.writeLong(userIdForAmp);
        dest.writeInt(seller ? 1 : 0);
    }

    public static final Parcelable.Creator<UserContext> CREATOR = new Parcelable.Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel in) {
            UserContext c = new UserContext(in.readString(), in.readString());
            c.userIdForAmp = in.readLong();
            c.seller = in.readInt() != 0;
            return c;
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
