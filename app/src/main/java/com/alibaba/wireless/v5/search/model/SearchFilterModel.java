/*
 * Holds every search filter choice, from category, region and sale options to price range,
 * suggested prices, origin, tags and vertical-product flag, and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the eighteen fields
 * in one identical order, which is what lets CREATOR rebuild an equal object. resetFilterModel
 * clears all fields at once, and clone gives a separate copy that can be edited without touching
 * the original.
 */
package com.alibaba.wireless.v5.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.core.util.Log;

/**
 * 搜索筛选条件model
 * 
 */
public class SearchFilterModel implements Parcelable, Cloneable {

	/**
	 * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor,
	 * and newArray only allocates an empty typed array.
	 */
	public static final Parcelable.Creator<SearchFilterModel> CREATOR = new Parcelable.Creator<SearchFilterModel>() {
		public SearchFilterModel createFromParcel(Parcel source) {
			return new SearchFilterModel(source);
		}

		public SearchFilterModel[] newArray(int size) {
			return new SearchFilterModel[size];
		}
	};
	/**
	 * A freshly constructed model starts at 0 here, whereas resetFilterModel sets -1.
	 */
	private long categoryValue;
	private String categoryLabel;
	private String province;
	private String city;
	private int trade;
	private String sale;
	private String saleLable;
	private String featureValue;// 特征
	private String featureLabel;
	/**
	 * priceL and priceH are the chosen bounds, and 0 is the value reset writes to both.
	 */
	private double priceL;
	private double priceH;
	private float suggestLowPrice;// 建议的最低价
	private float suggestHighPrice;// 建议的最高价
	private String originalCountry;// 产地
	private String filtId;
	private String uniqfield;
	private String tags;
	private String verticalProductFlag;
	/**
	 * Leaves every field at its Java default: 0 for numbers and null for strings.
	 */
	public SearchFilterModel() {

	}

	/**
	 * Reads must follow writeToParcel's order and types exactly; adding, removing or reordering a
	 * field in one place without the other shifts every later read and yields wrong values.
	 */
	public SearchFilterModel(Parcel source) {
		categoryValue = source.readLong();
		categoryLabel = source.readString();
		province = source.readString();
		city = source.readString();
		trade = source.readInt();
		sale = source.readString();
		saleLable = source.readString();
		featureValue = source.readString();
		featureLabel = source.readString();
		priceL = source.readDouble();
		priceH = source.readDouble();
		suggestLowPrice = source.readFloat();
		suggestHighPrice = source.readFloat();
		originalCountry = source.readString();
		filtId = source.readString();
		uniqfield = source.readString();
		tags = source.readString();
		verticalProductFlag = source.readString();
	}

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
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here defines the layout read back by the Parcel constructor; a null string is
	 * written and read back as null.
	 */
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
	 * Clears every filter. Category uses -1 instead of 0 to mean none.
	 */
	public void resetFilterModel() {
		categoryValue = -1L;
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
		SearchFilterModel mo = null;
		try {
			// Object.clone copies each field, and since the fields are primitives or immutable
			// Strings, the copy shares no mutable state with the original.
			mo = (SearchFilterModel) super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch is not expected to run; if it did,
			// the method would return null.
			Log.e("SearchFilterModel", "clone failed");
		}
		return mo;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getVerticalProductFlag() {
		return verticalProductFlag;
	}

	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
	}
}
