// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.business.res.MusicResource: a chosen music and
// its local files, handed back to the page that asked (a Parcelable extra); it keeps what it is given.
package com.taobao.taopai2.material.business.res;

public class MusicResource implements android.os.Parcelable {
    public String id;
    public String name;
    public String artists;
    public String logoUrl;
    public long duration;
    public boolean liked;
    public String filePath;
    public String musicPath;
    public String musicWavePath;
    public int vendorType;
    public long refrainStartTime;
    public long refrainEndTime;
    public String refrainSource;
    public boolean directUseRefrain;

    public MusicResource() { }

    protected MusicResource(android.os.Parcel in) {
        id = in.readString();
        name = in.readString();
        artists = in.readString();
        logoUrl = in.readString();
        duration = in.readLong();
        liked = in.readInt() != 0;
        filePath = in.readString();
        musicPath = in.readString();
        musicWavePath = in.readString();
        vendorType = in.readInt();
        refrainStartTime = in.readLong();
        refrainEndTime = in.readLong();
        refrainSource = in.readString();
        directUseRefrain = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(artists);
        dest.writeString(logoUrl);
        dest.writeLong(duration);
        dest.writeInt(liked ? 1 : 0);
        dest.writeString(filePath);
        dest.writeString(musicPath);
        dest.writeString(musicWavePath);
        dest.writeInt(vendorType);
        dest.writeLong(refrainStartTime);
        dest.writeLong(refrainEndTime);
        dest.writeString(refrainSource);
        dest.writeInt(directUseRefrain ? 1 : 0);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MusicResource> CREATOR = new Creator<MusicResource>() {
        @Override
        public MusicResource createFromParcel(android.os.Parcel in) { return new MusicResource(in); }

        @Override
        public MusicResource[] newArray(int size) { return new MusicResource[size]; }
    };
}
