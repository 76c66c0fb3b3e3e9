/*
 * Plain mutable holder for a resource file's URL and MD5, plus two string maps of entry MD5s and
 * entry versions. It can be built empty and filled through setters, or built with all four values
 * at once; any field may stay null.
 */
package com.tmall.android.dai.model;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class DAIModelResource {

    private String fileUrl;
    private String fileMd5;
    private Map<String, String> entryMd5s;
    private Map<String, String> entryVersions;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public DAIModelResource() {

    }

    /**
     * The maps are stored by reference, so later changes the caller makes to them show through the
     * getters.
     */
    public DAIModelResource(String fileUrl, String fileMd5, Map<String, String> entryMd5s, Map<String, String> entryVersions) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.entryMd5s = entryMd5s;
        this.entryVersions = entryVersions;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public Map<String, String> getEntryMd5s() {
        return entryMd5s;
    }

    public void setEntryMd5s(Map<String, String> entryMd5s) {
        this.entryMd5s = entryMd5s;
    }

    public Map<String, String> getEntryVersions() {
        return entryVersions;
    }

    public void setEntryVersions(Map<String, String> entryVersions) {
        this.entryVersions = entryVersions;
    }
}
