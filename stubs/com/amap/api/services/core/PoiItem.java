// Stand-in for the AMap search services SDK class PoiItem: one place (id, name, address parts, position), kept as given.
package com.amap.api.services.core;

public class PoiItem implements android.os.Parcelable {
    private final String poiId, title, snippet;
    private final LatLonPoint latLonPoint;
    private String cityName, cityCode, provinceName, provinceCode, adName, adCode, typeDes, tel, direction;
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId; this.latLonPoint = point; this.title = title; this.snippet = snippet;
    }
    public String getPoiId() { return poiId; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getCityName() { return cityName; }
    public void setCityName(String s) { cityName = s; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String s) { cityCode = s; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String s) { provinceName = s; }
    public String getProvinceCode() { return provinceCode; }
    public void setProvinceCode(String s) { provinceCode = s; }
    public String getAdName() { return adName; }
    public void setAdName(String s) { adName = s; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String s) { adCode = s; }
    public String getTypeDes() { return typeDes; }
    public void setTypeDes(String s) { typeDes = s; }
    public String getTel() { return tel; }
    public void setTel(String s) { tel = s; }
    public String getDirection() { return direction; }
    public void setDirection(String s) { direction = s; }
    public int getDistance() { return distance; }
    public void setDistance(int d) { distance = d; }
    @Override public String toString() { return title; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(android.os.Parcel d, int f) {
        d.writeString(poiId); d.writeParcelable(latLonPoint, f); d.writeString(title); d.writeString(snippet);
        d.writeString(cityName); d.writeString(cityCode); d.writeString(provinceName); d.writeString(provinceCode);
        d.writeString(adName); d.writeString(adCode); d.writeString(typeDes); d.writeString(tel); d.writeString(direction); d.writeInt(distance);
    }
    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override public PoiItem createFromParcel(android.os.Parcel in) {
            PoiItem p = new PoiItem(in.readString(), in.readParcelable(LatLonPoint.class.getClassLoader()), in.readString(), in.readString());
            p.cityName = in.readString(); p.cityCode = in.readString(); p.provinceName = in.readString(); p.provinceCode = in.readString();
            p.adName = in.readString(); p.adCode = in.readString(); p.typeDes = in.readString(); p.tel = in.readString(); p.direction = in.readString();
            p.distance = in.readInt();
            return p;
        }
        @Override public PoiItem[] newArray(int n) { return new PoiItem[n]; }
    };
}
