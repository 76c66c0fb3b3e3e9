/*
 * Marker on an element's timeline: a comment tag plus a start time and a duration, all final and
 * set once by the constructor.
 */
package com.taobao.ugcvision.core.script.models;

public class MarkerModel {
    //"Mark1"：垃圾时间，"RecommendRange"：推荐区
    public final String comment;
    public final long startTime;
    public final long durationTime;
    public MarkerModel(String comment, long startTime, long durationTime){
        this.comment = comment;
        this.startTime = startTime;
        this.durationTime = durationTime;
    }
}
