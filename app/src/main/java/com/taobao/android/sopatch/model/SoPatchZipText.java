package com.taobao.android.sopatch.model;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

/**
 * Describes a downloadable patch archive by URL, version, md5 and size. The list of library
 * entries it contains is attached later with setSoTexts and stays null until then. SoPatchFactory
 * reads that list to build a SoPatchGroup.
 */
public class SoPatchZipText {
    private final String patchUrl;
    private final int patchVersion;
    private final String md5;
    private final long size;
    private List<SoPatchSoText> soTexts;

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public SoPatchZipText(String url, int patchVersion, String md5, long size) {
        this.patchUrl = url;
        this.patchVersion = patchVersion;
        this.md5 = md5;
        this.size = size;
    }

    public String md5() {
        return md5;
    }

    public long size() {
        return this.size;
    }

    public int patchVersion() {
        return this.patchVersion;
    }

    public String url() {
        return this.patchUrl;
    }

    public List<SoPatchSoText> getSoTexts() {
        return soTexts;
    }

    public void setSoTexts(List<SoPatchSoText> soTexts) {
        this.soTexts = soTexts;
    }

    /**
     * A linear scan returning the first entry whose name equals the given one. It returns null
     * when the list is unset or nothing matches.
     */
    public SoPatchSoText getSoText(String name){
        if(soTexts!=null){
            for (SoPatchSoText text : soTexts){
                if(text.name().equals(name)){
                    return text;
                }
            }
        }
        return null;
    }

}
