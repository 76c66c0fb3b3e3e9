/*
 * Parcelable model for one video entry of an anchor's history: the no-argument constructor tags it
 * with its data type, and the parcel constructor and writeToParcel move the fields in one fixed
 * order after the TypedObject superclass's own data.
 */
package com.taobao.taolive.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.taolive.business.common.TypedObject;

import java.util.ArrayList;

public class AnchorInfoVideoModel extends TypedObject {

    public long id;

    public long createTime;

    public String title;

    public int status;

    public int totalJoinCount;

    public String nativeFeedDetailUrl;

    public long recommendItemNum;

    public ArrayList<AuctionItem> itemList;

    public AnchorInfoVideoModel() {
        // Tags new instances with type code 1006 in the inherited dataType field; the parcel
        // constructor does not assign it itself and leaves it to super(in).
        this.dataType = 1006;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, and the fields follow in the same order the parcel
        // constructor reads them. Reordering either side shifts every later read to the wrong
        // bytes.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeLong(this.createTime);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeInt(this.totalJoinCount);
        dest.writeString(this.nativeFeedDetailUrl);
        dest.writeLong(this.recommendItemNum);
        dest.writeTypedList(this.itemList);
    }

    protected AnchorInfoVideoModel(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.createTime = in.readLong();
        this.title = in.readString();
        this.status = in.readInt();
        this.totalJoinCount = in.readInt();
        this.nativeFeedDetailUrl = in.readString();
        this.recommendItemNum = in.readLong();
        // Paired with writeTypedList: a null itemList is written as -1 and read back as null, not
        // as an empty list.
        this.itemList = in.createTypedArrayList(AuctionItem.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR when an AnchorInfoVideoModel is rebuilt from a
     * Parcel or typed list.
     */
    public static final Parcelable.Creator<AnchorInfoVideoModel> CREATOR = new Parcelable.Creator<AnchorInfoVideoModel>() {
        @Override
        public AnchorInfoVideoModel createFromParcel(Parcel source) {
            return new AnchorInfoVideoModel(source);
        }

        @Override
        public AnchorInfoVideoModel[] newArray(int size) {
            return new AnchorInfoVideoModel[size];
        }
    };
}
