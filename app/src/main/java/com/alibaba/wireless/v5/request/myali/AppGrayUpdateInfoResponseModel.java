/*
 * Carries the gray-upgrade reply as ten private values, each with a plain getter and setter and no
 * checks. Nine are strings that stay null until set, and downloadSize is a long that reads 0 when
 * it is never set.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AppGrayUpdateInfoResponseModel implements IMTOPDataObject {

    private String versionsRange;
    private String downloadUrl;
    private String changelog;
    private String strategy;
    private String minSupOsVersion;
    private String version;
    /**
     * The checksum is kept as a string exactly as set, and this class neither computes it nor
     * compares it against any download.
     */
    private String md5Checksum;
    /**
     * A primitive long, so a size that was never set cannot be told apart from a real size of 0.
     */
    private long downloadSize;
    /**
     * Held as text rather than a boolean, so callers must compare its string value, and null here
     * means it was never set.
     */
    private String isUpgrade;
    private String title;

    public String getVersionsRange() {
        return versionsRange;
    }

    public void setVersionsRange(String versionsRange) {
        this.versionsRange = versionsRange;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getMinSupOsVersion() {
        return minSupOsVersion;
    }

    public void setMinSupOsVersion(String minSupOsVersion) {
        this.minSupOsVersion = minSupOsVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5Checksum() {
        return md5Checksum;
    }

    public void setMd5Checksum(String md5Checksum) {
        this.md5Checksum = md5Checksum;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getIsUpgrade() {
        return isUpgrade;
    }

    public void setIsUpgrade(String isUpgrade) {
        this.isUpgrade = isUpgrade;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
