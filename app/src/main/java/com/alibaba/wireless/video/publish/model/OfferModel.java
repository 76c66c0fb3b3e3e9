/*
 * Holds one offer row whose title, price and image bind to list cells through UIField keys, with a
 * selected flag mirrored into the observable bkg drawable. As a Parcelable it carries id, title,
 * price, image URL and checked. bkg is not written, so reading rebuilds it from checked.
 */
package com.alibaba.wireless.video.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferModel implements IMTOPDataObject,Parcelable {

    @UIField(bindKey="content")
    public String title;

    @UIField(bindKey="price")             //售价
    public String price;

    public long id;

    @UIField(bindKey="imageUrl")
    public String imageUrl;

    /**
     * Observable background resource; each selection method sets it together with checked so the
     * bound view redraws.
     */
    public OBField<Integer>bkg=new OBField<>(R.drawable.choose_unchecked);           //初始状态是未选中

    public boolean checked;

    public OfferModel(){}

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    protected OfferModel(Parcel in) {
        id=in.readLong();
        title = in.readString();
        price = in.readString();
        imageUrl=in.readString();
        checked=in.readByte()!=0;
        bkg.set(checked?R.drawable.choose_checked:R.drawable.choose_unchecked);
    }

    public static final Creator<OfferModel> CREATOR = new Creator<OfferModel>() {

        @Override
        public OfferModel createFromParcel(Parcel in) {
            return new OfferModel(in);
        }

        @Override
        public OfferModel[] newArray(int size) {
            return new OfferModel[size];
        }
    };

    /**
     * Toggles: a checked offer becomes unchecked with the unchecked drawable, and an unchecked one
     * becomes checked.
     */
    public void setBkgChecked(){
        if (checked){
            checked=false;
            bkg.set(R.drawable.choose_unchecked);
        }else {
            checked=true;
            bkg.set(R.drawable.choose_checked);
        }
    }

    /**
     * Forces checked rather than toggling, so calling it twice leaves the offer selected.
     */
    public void setChecked(){
        checked=true;
        bkg.set(R.drawable.choose_checked);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (checked?1:0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
