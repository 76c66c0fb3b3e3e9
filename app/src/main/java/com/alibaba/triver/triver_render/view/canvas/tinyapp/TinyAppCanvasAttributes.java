/*
 * Holds the layout and behavior settings of one tiny-app canvas: its size, owning page and DOM
 * ids, scroll and offscreen flags, background color, bound event names and a WebGL flag.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import java.util.List;

public class TinyAppCanvasAttributes {
    /**
     * Size is stored as float although the setters accept int, and both values start at 0 until
     * set.
     */
    private float canvasWidth=0;
    private float canvasHeight=0;
    private String pageDynamicId;
    /**
     * domId starts as an empty string rather than null, while pageDynamicId starts as null.
     */
    private String domId="";
    private boolean disableScroll=false;
    private boolean isOffscreen=false;
    /**
     * backgroundColor defaults to 0, and bindEvents stays null until its setter runs.
     */
    private int backgroundColor;
    private List<String> bindEvents;
    private boolean isWebgl =false;

    public void setDomId(String domId) {
        this.domId = domId;
    }

    public void setPageDynamicId(String pageDynamicId) {
        this.pageDynamicId = pageDynamicId;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void setOffscreen(boolean offscreen) {
        isOffscreen = offscreen;
    }

    public String getDomId() {
        return domId;
    }

    public String getPageDynamicId() {
        return pageDynamicId;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    public boolean isDisableScroll() {
        return disableScroll;
    }

    public boolean isOffscreen() {
        return isOffscreen;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<String> getBindEvents() {
        return bindEvents;
    }

    public void setBindEvents(List<String> bindEvents) {
        this.bindEvents = bindEvents;
    }

    public void setIsWebgl(boolean glBool) {
        isWebgl = glBool;
    }

    /**
     * Reports the flag set by setIsWebgl, which is false by default.
     */
    public boolean CheckIsWebgl() {
        return isWebgl;
    }
}
