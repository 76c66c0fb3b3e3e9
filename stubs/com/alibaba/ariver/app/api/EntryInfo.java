// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.EntryInfo: what the loading screen shows of an
// app (title, icon, slogan) and its extra info; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public class EntryInfo implements android.os.Parcelable {
    public com.alibaba.fastjson.JSONObject extraInfo;
    public String iconUrl;
    public String slogan;
    public String title;

    public EntryInfo() {
    }

    protected EntryInfo(android.os.Parcel in) {
        title = in.readString();
        iconUrl = in.readString();
        slogan = in.readString();
        String extra = in.readString();
        extraInfo = extra == null ? null : com.alibaba.fastjson.JSON.parseObject(extra);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(slogan);
        dest.writeString(extraInfo == null ? null : extraInfo.toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryInfo> CREATOR = new Creator<EntryInfo>() {
        @Override
        public EntryInfo createFromParcel(android.os.Parcel in) {
            return new EntryInfo(in);
        }

        @Override
        public EntryInfo[] newArray(int size) {
            return new EntryInfo[size];
        }
    };
}
