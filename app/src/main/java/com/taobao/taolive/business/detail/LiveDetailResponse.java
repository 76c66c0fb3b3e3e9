/*
 * Describes the live-room detail payload that the detail query decodes into, and lets each part
 * travel between Android components as a Parcel. LiveDetailData is the root: it holds stream,
 * replay, location and timing fields, typed lists of LiveItem, QualitySelectItem and
 * ConventionItem, and a nested AccountInfoEx. Each class writes its fields in writeToParcel and
 * reads them back in the same order in a Parcel constructor, which its static CREATOR calls.
 * Changing one side without the other shifts every later field. DarenShopInfo follows the same
 * pattern.
 */
package com.taobao.taolive.business.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.taolive.business.common.AccountInfoEx;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveDetailResponse extends BaseOutDo {
    private LiveDetailData data;

    /**
     * Overrides the base accessor with a LiveDetailData return type, so callers get the detail
     * object without a cast.
     */
    @Override
    public LiveDetailData getData() {
        return data;
    }

    public void setData(LiveDetailData data) {
        this.data = data;
    }

    // Live Detail
    public static class LiveDetailData implements Parcelable, IMTOPDataObject {
        /**
         * Every field is public and goes through the Parcel below; a Parcel carries no field
         * names, so the order of writes must match the order of reads exactly.
         */
        public String id;
        public String channelId;
        public int type;
        /**
         * Only objects made with the no-argument constructor start at -1; one restored from a
         * Parcel takes whatever value was written, so -1 marks a status that was never set.
         */
        public int status = -1;
        public String title;
        public String inputStreamUrl;
        public String coverImg;
        public String liveUrl;
        public String replayUrl;
        public String location;
        public String longAndLat;
        public String groupChatNum;
        public String roomNum;
        public long startTime;
        public long endTime;
        public long joinCount;
        public long totalJoinCount;
        public long parseCount;
        public String accountId;
        public long appointmentTime;
        public long timeLength;
        /**
         * liveUrlList and conventionList stay null until filled, unlike itemList below.
         */
        public ArrayList<QualitySelectItem> liveUrlList;
        public ArrayList<ConventionItem> conventionList;
        /**
         * Starts as an empty list, but the Parcel constructor replaces it with
         * createTypedArrayList's result, which is null when a null list was written, so after a
         * round trip it may be null.
         */
        public List<LiveItem> itemList = new ArrayList<LiveItem>();
        public AccountInfoEx broadCaster;

        public LiveDetailData() {

        }

        @Override
        public int describeContents() {
            // Returns 0 because none of these fields hold file descriptors; the same holds for
            // every class in this file.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.channelId);
            dest.writeInt(this.type);
            dest.writeInt(this.status);
            dest.writeString(this.title);
            dest.writeString(this.inputStreamUrl);
            dest.writeString(this.coverImg);
            dest.writeString(this.liveUrl);
            dest.writeString(this.replayUrl);
            dest.writeString(this.location);
            dest.writeString(this.longAndLat);
            dest.writeString(this.groupChatNum);
            dest.writeString(this.roomNum);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeLong(this.joinCount);
            dest.writeLong(this.totalJoinCount);
            dest.writeLong(this.parseCount);
            dest.writeString(this.accountId);
            dest.writeLong(this.appointmentTime);
            dest.writeLong(this.timeLength);
            // The lists are written as itemList, liveUrlList, conventionList, which differs from
            // their declaration order; the constructor reads them in this same order, so keep both
            // blocks aligned when adding a list.
            dest.writeTypedList(this.itemList);
            dest.writeTypedList(this.liveUrlList);
            dest.writeTypedList(this.conventionList);
            // writeParcelable records the object's class name before its fields so readParcelable
            // can rebuild the right type; a null broadCaster is written as null and read back as
            // null.
            dest.writeParcelable(this.broadCaster, flags);
        }

        /**
         * Called only through CREATOR; it consumes values in the exact sequence writeToParcel
         * emitted, twenty-one scalars and strings, then three lists, then the nested account.
         */
        protected LiveDetailData(Parcel in) {
            this.id = in.readString();
            this.channelId = in.readString();
            this.type = in.readInt();
            this.status = in.readInt();
            this.title = in.readString();
            this.inputStreamUrl = in.readString();
            this.coverImg = in.readString();
            this.liveUrl = in.readString();
            this.replayUrl = in.readString();
            this.location = in.readString();
            this.longAndLat = in.readString();
            this.groupChatNum = in.readString();
            this.roomNum = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.joinCount = in.readLong();
            this.totalJoinCount = in.readLong();
            this.parseCount = in.readLong();
            this.accountId = in.readString();
            this.appointmentTime = in.readLong();
            this.timeLength = in.readLong();
            this.itemList = in.createTypedArrayList(LiveItem.CREATOR);
            this.liveUrlList = in.createTypedArrayList(QualitySelectItem.CREATOR);
            this.conventionList = in.createTypedArrayList(ConventionItem.CREATOR);
            // Passing AccountInfoEx's class loader lets the nested class be found when the Parcel
            // is read in another component.
            this.broadCaster = in.readParcelable(AccountInfoEx.class.getClassLoader());
        }

        /**
         * Android looks up this static CREATOR to rebuild single LiveDetailData objects and arrays
         * from a Parcel.
         */
        public static final Parcelable.Creator<LiveDetailData> CREATOR = new Parcelable.Creator<LiveDetailData>() {
            @Override
            public LiveDetailData createFromParcel(Parcel source) {
                return new LiveDetailData(source);
            }

            @Override
            public LiveDetailData[] newArray(int size) {
                return new LiveDetailData[size];
            }
        };
    }

    /**
     * One product shown in the room, parcelled as a long id, three strings and a float price in
     * that order.
     */
    public static class LiveItem implements Parcelable, IMTOPDataObject {
        public long itemId;
        public String itemTitle;
        public String itemImg;
        public String itemUrl;
        public float discountPrice;

        public LiveItem() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order long, string, string, string, float must match the constructor below.
            dest.writeLong(this.itemId);
            dest.writeString(this.itemTitle);
            dest.writeString(this.itemImg);
            dest.writeString(this.itemUrl);
            dest.writeFloat(this.discountPrice);
        }

        protected LiveItem(Parcel in) {
            this.itemId = in.readLong();
            this.itemTitle = in.readString();
            this.itemImg = in.readString();
            this.itemUrl = in.readString();
            this.discountPrice = in.readFloat();
        }

        public static final Parcelable.Creator<LiveItem> CREATOR = new Parcelable.Creator<LiveItem>() {
            @Override
            public LiveItem createFromParcel(Parcel source) {
                return new LiveItem(source);
            }

            @Override
            public LiveItem[] newArray(int size) {
                return new LiveItem[size];
            }
        };
    }

    /**
     * A selectable stream quality: a display name and its flvUrl, both parcelled as strings, name
     * first.
     */
    public static class QualitySelectItem implements Parcelable, IMTOPDataObject {
        public String name;
        public String flvUrl;

        public QualitySelectItem() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.flvUrl);
        }

        protected QualitySelectItem(Parcel in) {
            this.name = in.readString();
            this.flvUrl = in.readString();
        }

        public static final Parcelable.Creator<QualitySelectItem> CREATOR = new Parcelable.Creator<QualitySelectItem>() {
            @Override
            public QualitySelectItem createFromParcel(Parcel source) {
                return new QualitySelectItem(source);
            }

            @Override
            public QualitySelectItem[] newArray(int size) {
                return new QualitySelectItem[size];
            }
        };
    }


    /**
     * A pair of mockNick and content, two strings parcelled in that order.
     */
    public static class ConventionItem implements Parcelable, IMTOPDataObject {
        public String mockNick;
        public String content;

        public ConventionItem() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mockNick);
            dest.writeString(this.content);
        }

        protected ConventionItem(Parcel in) {
            this.mockNick = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<ConventionItem> CREATOR = new Parcelable.Creator<ConventionItem>() {
            @Override
            public ConventionItem createFromParcel(Parcel source) {
                return new ConventionItem(source);
            }

            @Override
            public ConventionItem[] newArray(int size) {
                return new ConventionItem[size];
            }
        };
    }



    /**
     * Shop record with owner, logo, name, follower count and follow state, parcelled in
     * declaration order.
     */
    public static class DarenShopInfo implements Parcelable, IMTOPDataObject {
        public String shopId;
        public String userId;
        public String shopLogo;
        public String shopName;
        public long fansNmu;// 粉丝数
        public boolean follow;// 关注状态

        public DarenShopInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.shopId);
            dest.writeString(this.userId);
            dest.writeString(this.shopLogo);
            dest.writeString(this.shopName);
            dest.writeLong(this.fansNmu);
            // A Parcel here stores the boolean as one byte, 1 for true and 0 for false; the reader
            // treats any non-zero byte as true.
            dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        }

        protected DarenShopInfo(Parcel in) {
            this.shopId = in.readString();
            this.userId = in.readString();
            this.shopLogo = in.readString();
            this.shopName = in.readString();
            this.fansNmu = in.readLong();
            // Mirrors the byte encoding above: a stored 1 gives follow = true.
            this.follow = in.readByte() != 0;
        }

        public static final Parcelable.Creator<DarenShopInfo> CREATOR = new Parcelable.Creator<DarenShopInfo>() {
            @Override
            public DarenShopInfo createFromParcel(Parcel source) {
                return new DarenShopInfo(source);
            }

            @Override
            public DarenShopInfo[] newArray(int size) {
                return new DarenShopInfo[size];
            }
        };
    }




}
