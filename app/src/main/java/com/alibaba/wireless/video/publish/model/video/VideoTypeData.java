package com.alibaba.wireless.video.publish.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The choices a video template offers: the proportions (sizes) it can be made in and its styles,
 * with the style preselected when the user has chosen none.
 */
public class VideoTypeData implements IMTOPDataObject, Parcelable {
    public Proportion proportion;
    public Style style;

    public static class Proportion implements IMTOPDataObject {
        public List<String> list;
    }

    public static class Style implements IMTOPDataObject {
        public String defaultStyle;
        public List<StyleItem> list;
    }

    public static class StyleItem implements IMTOPDataObject {
        /** Text shown for the style. */
        public String title;
        /** Value of the style, kept as the chosen type name. */
        public String name;
    }

    public VideoTypeData() {
    }

    protected VideoTypeData(Parcel in) {
        if (in.readByte() != 0) {
            proportion = new Proportion();
            proportion.list = in.createStringArrayList();
        }
        if (in.readByte() != 0) {
            style = new Style();
            style.defaultStyle = in.readString();
            int size = in.readInt();
            if (size >= 0) {
                style.list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    StyleItem item = new StyleItem();
                    item.title = in.readString();
                    item.name = in.readString();
                    style.list.add(item);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (proportion != null ? 1 : 0));
        if (proportion != null) {
            dest.writeStringList(proportion.list);
        }
        dest.writeByte((byte) (style != null ? 1 : 0));
        if (style != null) {
            dest.writeString(style.defaultStyle);
            if (style.list == null) {
                dest.writeInt(-1);
            } else {
                dest.writeInt(style.list.size());
                for (StyleItem item : style.list) {
                    dest.writeString(item.title);
                    dest.writeString(item.name);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoTypeData> CREATOR = new Creator<VideoTypeData>() {
        @Override
        public VideoTypeData createFromParcel(Parcel in) {
            return new VideoTypeData(in);
        }

        @Override
        public VideoTypeData[] newArray(int size) {
            return new VideoTypeData[size];
        }
    };
}
