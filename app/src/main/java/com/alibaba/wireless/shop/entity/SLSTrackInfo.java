/*
 * Holds one record of shop-page tracking values: ids, an origin URL and file path, three native
 * request timestamps, two success flags, a cost string, a string map, an error list and a prefetch
 * type. Every field starts at a non-null default and is read or replaced only through plain
 * getters and setters, with no checks or rules linking fields. toString joins the values into one
 * comma-separated line.
 */
package com.alibaba.wireless.shop.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SLSTrackInfo {
    /**
     * String fields start as empty strings rather than null, so readers and toString see "" until
     * a setter runs; the setters accept null, which ends that guarantee.
     */
    private String traceId = "";
    private String originUrl = "";
    private String shopId = "";
    private String filePath = "";
    /**
     * The three timestamps stay 0 until their setters run; their unit is whatever the caller
     * passes in.
     */
    private long nativePreRequestTime = 0;
    private long nativeRequestTime = 0;
    private long nativeResponseTime = 0;
    private boolean stabilityMTopSuccess = false;
    private boolean stabilityHeaderSuccess = false;

    private String tabId = "";

    /**
     * Kept as a String, unlike the long timestamps, so toString prints it exactly as it was given.
     */
    private String nativeMTopCost = "";

    /**
     * Created empty so getWebMap and toString never meet null unless setWebMap is given null.
     */
    private Map<String, String> webMap = new HashMap<>();

    /**
     * Starts as an empty list for the same reason as webMap; it is not part of the toString
     * output.
     */
    private List<String> errorList = new ArrayList<>();

    /**
     * Defaults to the literal "None" rather than an empty string, so an unset prefetch type prints
     * as None.
     */
    private String prefetchType = "None";

    @SuppressWarnings("Unused")
    public List<String> getErrorList() {
        // Returns the live list rather than a copy, so adding to the result changes this record.
        return errorList;
    }

    @SuppressWarnings("Unused")
    public String getFilePath() {
        return filePath;
    }

    @SuppressWarnings("Unused")
    public String getNativeMTopCost() {
        return nativeMTopCost;
    }

    @SuppressWarnings("Unused")
    public long getNativePreRequestTime() {
        return nativePreRequestTime;
    }

    @SuppressWarnings("Unused")
    public long getNativeRequestTime() {
        return nativeRequestTime;
    }

    @SuppressWarnings("Unused")
    public long getNativeResponseTime() {
        return nativeResponseTime;
    }

    @SuppressWarnings("Unused")
    public String getOriginUrl() {
        return originUrl;
    }

    @SuppressWarnings("Unused")
    public String getPrefetchType() {
        return prefetchType;
    }

    @SuppressWarnings("Unused")
    public String getShopId() {
        return shopId;
    }

    @SuppressWarnings("Unused")
    public String getTabId() {
        return tabId;
    }

    @SuppressWarnings("Unused")
    public String getTraceId() {
        return traceId;
    }

    @SuppressWarnings("Unused")
    public Map<String, String> getWebMap() {
        // Returns the map itself, so callers can put entries straight into this record.
        return webMap;
    }

    @SuppressWarnings("Unused")
    public boolean isStabilityHeaderSuccess() {
        return stabilityHeaderSuccess;
    }

    @SuppressWarnings("Unused")
    public boolean isStabilityMTopSuccess() {
        return stabilityMTopSuccess;
    }

    public void setErrorList(List<String> errorList) {
        // Stores the given reference, so the caller and this record share one list afterwards.
        this.errorList = errorList;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setNativeMTopCost(String nativeMTopCost) {
        this.nativeMTopCost = nativeMTopCost;
    }

    public void setNativePreRequestTime(long nativePreRequestTime) {
        this.nativePreRequestTime = nativePreRequestTime;
    }

    public void setNativeRequestTime(long nativeRequestTime) {
        this.nativeRequestTime = nativeRequestTime;
    }

    public void setNativeResponseTime(long nativeResponseTime) {
        this.nativeResponseTime = nativeResponseTime;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setPrefetchType(String prefetchType) {
        this.prefetchType = prefetchType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setStabilityHeaderSuccess(boolean stabilityHeaderSuccess) {
        this.stabilityHeaderSuccess = stabilityHeaderSuccess;
    }

    public void setStabilityMTopSuccess(boolean stabilityMTopSuccess) {
        this.stabilityMTopSuccess = stabilityMTopSuccess;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setWebMap(Map<String, String> webMap) {
        this.webMap = webMap;
    }

    @Override
    public String toString() {
        // Prints each field as name:value, with the map in HashMap's own form, for example
        // webMap:{k=v}.
        return "traceId:" + traceId + ", originUrl:" + originUrl + ", shopId:" + shopId + ", filePath:" + filePath + ", nativePreRequestTime:" + nativePreRequestTime + ", nativeRequestTime:" + nativeRequestTime
                + ", nativeResponseTime:" + nativeResponseTime + ", stabilityMTopSuccess:" + stabilityMTopSuccess + ", stabilityHeaderSuccess:" + stabilityHeaderSuccess + ", tabId:" + tabId + ", nativeMTopCost:" + nativeMTopCost + ", webMap:" + webMap + ",preFetchType:" + prefetchType;
    }
}
