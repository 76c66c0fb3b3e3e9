package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One child entry of a smart-navigation statistics group: the id sent back as the filter value,
 * the name shown, and for a price group the range it stands for.
 */
public class SearchStatisticsModel implements IMTOPDataObject {

    private String id;
    private String name;
    private double min;
    private double max;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
