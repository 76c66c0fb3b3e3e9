/*
 * Holds the metadata of one local media item and flattens it to a Parcel. Subclasses write their
 * own fields after calling writeToParcel here, and read them back after calling readFrom, so both
 * sides must keep the same field order. The type is not parcelled: it is fixed by the subclass
 * constructor, which a subclass CREATOR runs before readFrom fills in the rest.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseLocalMediaBean implements Parcelable {
    public long id;
    public String name;
    public long size;
    public final int type;
    public Uri mediaUri;
    public String mediaPath;
    public String thumbnailPath;
    public int width;
    public int height;
    public long lastModifyTime;

    /**
     * Subclasses pass a MediaBeanType constant here; for example, LocalVideoBean passes
     * TYPE_VIDEO.
     */
    public BaseLocalMediaBean(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeParcelable(this.mediaUri, flags);
        dest.writeString(this.mediaPath);
        dest.writeString(this.thumbnailPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.lastModifyTime);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one method must go in the
     * same place in the other, or every later read is shifted onto the wrong field.
     */
    public static void readFrom(Parcel source, BaseLocalMediaBean target) {
        target.id = source.readLong();
        target.name = source.readString();
        target.size = source.readLong();
        target.mediaUri = source.readParcelable(target.getClass().getClassLoader());
        target.mediaPath = source.readString();
        target.thumbnailPath = source.readString();
        target.width = source.readInt();
        target.height = source.readInt();
        target.lastModifyTime = source.readLong();
    }
}
