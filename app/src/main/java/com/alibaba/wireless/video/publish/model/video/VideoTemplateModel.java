/*
 * Describes one video template in a chooser grid. Name, cover, tag text and offer count bind to
 * cells by UIField key, while code identifies the template for selection. Computed bindings build
 * the count label and decide the tag line's visibility. Selection lives in checked and is mirrored
 * into bkg. As a Parcelable it carries its text fields, a nested VideoTypeData and checked, and
 * rebuilds bkg on read.
 */
package com.alibaba.wireless.video.publish.model.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoTemplateModel implements IMTOPDataObject, Parcelable {
    public String code;//用于判断是否选中
    @UIField(bindKey = "content")
    public String name; //模版的名字
    public String link;
    public String duration;
    public VideoTypeData config;

    @UIField(bindKey = "imageUrl")
    public String coverImage; //封面图片地址
    @UIField(bindKey = "type")
    public String templateTagText; //标签文字
    @UIField(bindKey = "count")
    public String offerAmount;//商品数量

    public OBField<Integer> bkg = new OBField<>(R.drawable.video_unchecked);

    public boolean checked;

    public VideoTemplateModel() {
    }

    /**
     * Order matches writeToParcel exactly: seven strings, then the nested parcelable, then the
     * checked byte.
     */
    protected VideoTemplateModel(Parcel in) {
        code = in.readString();
        name = in.readString();
        coverImage = in.readString();
        templateTagText = in.readString();
        offerAmount = in.readString();
        link = in.readString();
        duration = in.readString();
        // The class loader lets the nested VideoTypeData be rebuilt from its own parcel data.
        config = in.readParcelable(VideoTypeData.class.getClassLoader());
        checked = in.readByte() != 0;
        bkg.set(checked ? R.drawable.video_checked : R.drawable.video_unchecked);
    }


    //外界访问的时候，有一个固定的key，利用它绑定一个方法，当方法改变时，它绑定的View也会改变
    @UIField(bindKey = "count")
    public String count() {
        return offerAmount + "件商品";
    }


    @UIField(bindKey = "line")
    public
    Integer line() {
        // 0 and 8 equal View.VISIBLE and View.GONE. Non-empty tag text gives 0; null or empty text
        // gives 8.
        if (!TextUtils.isEmpty(templateTagText)) {
            return 0;
        } else {
            return 8;
        }
    }


    /**
     * Toggles checked and swaps the drawable to match, so tapping a selected template deselects
     * it.
     */
    public void setBkgChecked() {
        if (checked) {
            checked = false;
            bkg.set(R.drawable.video_unchecked);
        } else {
            checked = true;
            bkg.set(R.drawable.video_checked);
        }
    }

    /**
     * Forces selection on without toggling.
     */
    public void setChecked() {
        checked = true;
        bkg.set(R.drawable.video_checked);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(coverImage);
        dest.writeString(templateTagText);
        dest.writeString(offerAmount);
        dest.writeString(link);
        dest.writeString(duration);
        dest.writeParcelable(config, flags);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoTemplateModel> CREATOR = new Creator<VideoTemplateModel>() {

        @Override
        public VideoTemplateModel createFromParcel(Parcel in) {
            return new VideoTemplateModel(in);
        }

        @Override
        public VideoTemplateModel[] newArray(int size) {
            return new VideoTemplateModel[size];
        }
    };
}
