/*
 * Holds one video record (six string fields plus integer width and high) as a Serializable bean
 * whose accessors can each be taken over at runtime. Every getter and setter copies the static
 * $surgeonFlag hook into a local and asks InstrumentAPI.support whether that hook handles the
 * method's string id. If it does, the call is forwarded with its arguments packed in an Object
 * array and the normal body is skipped. Otherwise the method reads or writes its field. No
 * accessor checks or converts values, so null strings and any int are stored as given.
 */
package com.alibaba.wireless.detail_ng.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * Java serialization writes only the eight instance fields below, because static fields never take
 * part in it; the hook is not carried into a deserialized copy.
 */
public class IndustryVideoModel implements Serializable {
    // hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    private String tbVideoId;
    private String contentId;
    private String videoUrl;
    private String coverImg;
    private String description;
    private String cateName;
    /**
     * width and high are primitive ints, so a never-set instance reports 0 here rather than null.
     */
    private int width;
    private int high;

    public String getTbVideoId() {
        // Reading the static field once into a local means the support check and the dispatch
        // below use the same hook reference, even if the field is replaced between the two steps.
        ISurgeon surgeon = $surgeonFlag;
        // Ids in this class run from "1" to "16", each used once: odd ids are getters and even ids
        // the matching setters, so a new accessor pair needs the next unused ids.
        if (InstrumentAPI.support(surgeon, "1")) {
            // Slot 0 of the argument array is always the instance; the hook's result is cast to
            // String, so a result of any other type throws ClassCastException here.
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return tbVideoId;
    }

    public void setTbVideoId(String tbVideoId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // For setters the new value sits in slot 1 after the instance.
            surgeon.surgeon$dispatch("2", new Object[]{this, tbVideoId});
            // Returning here skips the assignment, so the field keeps its old value unless the
            // hook itself writes it.
            return;
        }
        this.tbVideoId = tbVideoId;
    }

    public String getContentId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return contentId;
    }

    public void setContentId(String contentId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, contentId});
            return;
        }
        this.contentId = contentId;
    }

    public String getVideoUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, videoUrl});
            return;
        }
        this.videoUrl = videoUrl;
    }

    public String getCoverImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, coverImg});
            return;
        }
        this.coverImg = coverImg;
    }

    public String getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return description;
    }

    public void setDescription(String description) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, description});
            return;
        }
        this.description = description;
    }

    public String getCateName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return cateName;
    }

    public void setCateName(String cateName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, cateName});
            return;
        }
        this.cateName = cateName;
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            // The Integer result is unboxed to int, so a hook that returns null for id "13" makes
            // this line throw NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return width;
    }

    public void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            // The int argument is autoboxed to an Integer to fit in the Object array.
            surgeon.surgeon$dispatch("14", new Object[]{this, width});
            return;
        }
        this.width = width;
    }

    public int getHigh() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return high;
    }

    public void setHigh(int high) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, high});
            return;
        }
        this.high = high;
    }
}
