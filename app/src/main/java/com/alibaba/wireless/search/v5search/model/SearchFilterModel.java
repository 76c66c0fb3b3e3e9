/*
 * Holds the filter choices for a search (category, region, trade type, sales, features, price
 * range, suggested price range, origin, and several ids and flags) and passes them between Android
 * components as a Parcelable. Parceling is purely positional: writeToParcel and the Parcel
 * constructor handle the same eighteen fields in the same order with the same types, so adding,
 * removing or reordering a field in only one of them misreads every later value. resetFilterModel
 * returns an instance to its cleared state, and clone makes a copy that can be edited separately.
 */
package com.alibaba.wireless.search.v5search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.core.util.Log;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchFilterModel implements Parcelable, Cloneable {
    static {
        ReportUtil.addClassCallTime(-711455150);
        ReportUtil.addClassCallTime(1630535278);
        ReportUtil.addClassCallTime(-723128125);
    }

    /**
     * 类目
     */
    private long categoryValue;
    /**
     * Display text that goes with categoryValue; the two are set separately, and nothing here
     * keeps them consistent.
     */
    private String categoryLabel;
    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 交易类型
     */
    private int trade;
    /**
     * 销量
     */
    private String sale;

    private String saleLable;
    /**
     * 特色服务
     */
    private String featureValue;
    private String featureLabel;
    /**
     * 价格区间
     */
    private double priceL;
    /**
     * Upper bound matching priceL; both are 0 on a new instance and after a reset.
     */
    private double priceH;
    /**
     * 最低建议价格区间
     */
    private float suggestLowPrice;
    /**
     * This pair is float, unlike the double priceL and priceH, so it must be parceled with
     * writeFloat and readFloat.
     */
    private float suggestHighPrice;
    /**
     * 原产地
     */
    private String originalCountry;
    private String filtId;
    private String uniqfield;
    private String tags;
    private String verticalProductFlag;

    public long getCategoryValue() {
        return categoryValue;
    }

    public void setCategoryValue(long categoryValue) {
        this.categoryValue = categoryValue;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getTrade() {
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getSaleLable() {
        return saleLable;
    }

    public void setSaleLable(String saleLable) {
        this.saleLable = saleLable;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public String getFeatureLabel() {
        return featureLabel;
    }

    public void setFeatureLabel(String featureLabel) {
        this.featureLabel = featureLabel;
    }

    public double getPriceL() {
        return priceL;
    }

    public void setPriceL(double priceL) {
        this.priceL = priceL;
    }

    public double getPriceH() {
        return priceH;
    }

    public void setPriceH(double priceH) {
        this.priceH = priceH;
    }

    public float getSuggestLowPrice() {
        return suggestLowPrice;
    }

    public void setSuggestLowPrice(float suggestLowPrice) {
        this.suggestLowPrice = suggestLowPrice;
    }

    public float getSuggestHighPrice() {
        return suggestHighPrice;
    }

    public void setSuggestHighPrice(float suggestHighPrice) {
        this.suggestHighPrice = suggestHighPrice;
    }

    public String getOriginalCountry() {
        return originalCountry;
    }

    public void setOriginalCountry(String originalCountry) {
        this.originalCountry = originalCountry;
    }

    public String getFiltId() {
        return filtId;
    }

    public void setFiltId(String filtId) {
        this.filtId = filtId;
    }

    public String getUniqfield() {
        return uniqfield;
    }

    public void setUniqfield(String uniqfield) {
        this.uniqfield = uniqfield;
    }

    /**
     * Reads in exactly the order writeToParcel writes; each readLong, readInt, readDouble and
     * readFloat must line up with its matching write, or every following field is read from the
     * wrong position.
     */
    public SearchFilterModel(Parcel data) {
        categoryValue = data.readLong();
        categoryLabel = data.readString();
        province = data.readString();
        city = data.readString();
        trade = data.readInt();
        sale = data.readString();
        saleLable = data.readString();
        featureValue = data.readString();
        featureLabel = data.readString();
        priceL = data.readDouble();
        priceH = data.readDouble();
        suggestLowPrice = data.readFloat();
        suggestHighPrice = data.readFloat();
        originalCountry = data.readString();
        filtId = data.readString();
        uniqfield = data.readString();
        tags = data.readString();
        verticalProductFlag = data.readString();
    }

    /**
     * Leaves categoryValue at 0, while resetFilterModel sets it to -1, so a new instance and a
     * reset one differ in that field only.
     */
    public SearchFilterModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(categoryValue);
        dest.writeString(categoryLabel);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(trade);
        dest.writeString(sale);
        dest.writeString(saleLable);
        dest.writeString(featureValue);
        dest.writeString(featureLabel);
        dest.writeDouble(priceL);
        dest.writeDouble(priceH);
        dest.writeFloat(suggestLowPrice);
        dest.writeFloat(suggestHighPrice);
        dest.writeString(originalCountry);
        dest.writeString(filtId);
        dest.writeString(uniqfield);
        dest.writeString(tags);
        dest.writeString(verticalProductFlag);
    }

    /**
     * Parcelable requires this; Android uses it to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SearchFilterModel> CREATOR = new Creator<SearchFilterModel>() {

        public SearchFilterModel createFromParcel(Parcel data) {
            return new SearchFilterModel(data);
        }

        // Returns an array of the given size filled with nulls.
        public SearchFilterModel[] newArray(int size) {
            return new SearchFilterModel[size];
        }
    };

    /**
     * 清除模型值
     */
    public void resetFilterModel() {
        // Sets -1 rather than the 0 a new instance starts with; every other field goes back to
        // null or 0.
        categoryValue = -1;
        categoryLabel = null;
        province = null;
        city = null;
        trade = 0;
        sale = null;
        saleLable = null;
        featureValue = null;
        featureLabel = null;
        priceL = 0;
        priceH = 0;
        suggestLowPrice = 0;
        suggestHighPrice = 0;
        originalCountry = null;
        filtId = null;
        uniqfield = null;
        verticalProductFlag = null;
        tags = null;
    }

    @Override
    public SearchFilterModel clone() {
        SearchFilterModel model = null;
        try {
            // Object.clone copies every field value. All fields are primitives or immutable
            // Strings, so changing the copy never affects the original.
            model = (SearchFilterModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only when Cloneable is not implemented, so for this class
            // it returns normally; if the exception were thrown, the caller would get null.
            Log.e("SearchFilterModel", "clone failed");
        }
        return model;
    }

    /**
     * @return the tags
     */
    public String getTags() {
        return tags;
    }

    /**
     * @param tags the tags to set
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * @return the verticalProductFlag
     */
    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    /**
     * @param vFlag the verticalProductFlag to set
     */
    public void setVerticalProductFlag(String vFlag) {
        this.verticalProductFlag = vFlag;
    }

}
