/*
 * Holds one value entry of a statistics-data response as plain fields with getters and setters,
 * typed as IMTOPDataObject so it can serve as MTOP response data.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResultValues implements IMTOPDataObject{
    private String id = null;

	public String getId() {
        return id;
    }
	public void setId(String id) {
        this.id = id;
    }
	private String img = null;

	public String getImg() {
        return img;
    }
	public void setImg(String img) {
        this.img = img;
    }
	private String name = null;

	public String getName() {
        return name;
    }
	public void setName(String name) {
        this.name = name;
    }
	/**
	 * Primitive doubles default to 0, so an unset max or min reads as 0 rather than null; nothing
	 * in the class relates min to max.
	 */
	private double max = 0;

	public double getMax() {
        return max;
    }
	public void setMax(double max) {
        this.max = max;
    }
	private double min = 0;

	public double getMin() {
        return min;
    }
	public void setMin(double min) {
        this.min = min;
    }
}
