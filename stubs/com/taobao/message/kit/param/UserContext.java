// Stand-in for the message SDK class com.taobao.message.kit.param.UserContext (outside code, not in the tree):
// who a message screen works for: the user's long nick and id, the SDK identifier and the data source type; it
// travels between screens as a Parcelable.
package com.taobao.message.kit.param;

import android.os.Parcel;
import android.os.Parcelable;

public class UserContext implements Parcelable {
    private String mLongNick;
    private String mUserId;
    private String mIdentifier;
    private String mDataSourceType;

    public UserContext() {
    }

    public UserContext(String longNick, String userId, String identifier, String dataSourceType) {
        this.mLongNick = longNick;
        this.mUserId = userId;
        this.mIdentifier = identifier;
        this.mDataSourceType = dataSourceType;
    }

    protected UserContext(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getLongNick() { return mLongNick; }
    public String getUserId() { return mUserId; }
    public String getIdentifier() { return mIdentifier; }
    public String getDataSourceType() { return mDataSourceType; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLongNick);
        dest.writeString(mUserId);
        dest.writeString(mIdentifier);
        dest.writeString(mDataSourceType);
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel in) {
            return new UserContext(in);
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };

    @Override
    public String toString() {
        return "UserContext{" + mLongNick + ", " + mUserId + ", " + mIdentifier + ", " + mDataSourceType + '}';
    }
}
