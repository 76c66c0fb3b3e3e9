/*
 * Holds three tracking strings; the no-argument constructor leaves all of them null, and the other
 * sets them in argument order.
 */
package com.alibaba.wireless.home.findfactory.filter;

public class TrackInfo {

    public TrackInfo(){

    }

    public TrackInfo(String spmd, String expoData, String clickData) {
        this.spmd = spmd;
        this.expoData = expoData;
        this.clickData = clickData;
    }

    public String spmd;
    public String expoData;
    public String clickData;
}
