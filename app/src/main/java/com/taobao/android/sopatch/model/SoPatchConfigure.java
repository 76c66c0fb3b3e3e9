/*
 * Holds the configuration of one patch release. appVersion, type, priority and beta are fixed at
 * construction. zipTexts, md5 and mode are filled in afterwards through setters, so they stay
 * null, or "remote" for mode, until set.
 */
package com.taobao.android.sopatch.model;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class SoPatchConfigure {
    private final String appVersion;
    private final String type;
    private final int priority;
    private final boolean beta;
    private List<SoPatchZipText> zipTexts;
    private String md5;
    private String mode = "remote";  //用于描述该补丁的模式。

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public SoPatchConfigure(String appVersion, String type, int priority, boolean beta) {
        this.appVersion = appVersion;
        this.type = type;
        this.priority = priority;
        this.beta = beta;
    }

    public String appVersion() {
        return appVersion;
    }

    public String type() {
        return type;
    }

    public int priority() {
        return priority;
    }

    public boolean isBeta() {
        return beta;
    }

    /**
     * Returns the stored list itself, so changes through it affect this configuration; null until
     * setZipTexts is called.
     */
    public List<SoPatchZipText> getZipTexts() {
        return zipTexts;
    }

    public void setZipTexts(List<SoPatchZipText> zipTexts) {
        this.zipTexts = zipTexts;
    }

    public String md5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String mode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
