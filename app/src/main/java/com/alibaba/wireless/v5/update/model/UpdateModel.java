/*
 * Holds the update details that the presenter shows and downloads: version, package URL, size,
 * checksum, title and changelog. The two static converters fill it from either server response
 * type. This gives dialogs and download code one shape to read, whichever request produced the
 * data. Instances are plain mutable holders with no validation, so any field may be null or zero
 * when the response lacked it.
 */
package com.alibaba.wireless.v5.update.model;

import com.alibaba.wireless.v5.request.myali.AppGrayUpdateInfoResponseModel;
import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;

public class UpdateModel {
    private String version;
    private String downloadUrl;
    private long downloadSize;
    /**
     * The package checksum. It comes from md5Checksum in the gray-update response and from digest
     * in the newest-release response.
     */
    private String digest;
    private String title;
    private String changelog;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * Copies all six fields from the gray-update response. The MD5 checksum is stored under
     * digest. The response must be non-null, since every getter is called on it.
     */
    public static UpdateModel convertToUpdateModel(AppGrayUpdateInfoResponseModel appGrayUpdateInfoResponseModel) {
        UpdateModel updateModel = new UpdateModel();
        updateModel.setVersion(appGrayUpdateInfoResponseModel.getVersion());
        updateModel.setDownloadUrl(appGrayUpdateInfoResponseModel.getDownloadUrl());
        updateModel.setDigest(appGrayUpdateInfoResponseModel.getMd5Checksum());
        updateModel.setDownloadSize(appGrayUpdateInfoResponseModel.getDownloadSize());
        updateModel.setChangelog(appGrayUpdateInfoResponseModel.getChangelog());
        updateModel.setTitle(appGrayUpdateInfoResponseModel.getTitle());
        return updateModel;
    }

    /**
     * Copies only version, URL, digest and size. Title and changelog stay null for models built
     * from the newest-release response.
     */
    public static UpdateModel convertToUpdateModel(MtopAliUpgradeGetUpgradeInfoResponseData mtopAliUpgradeGetUpgradeInfoResponseData) {
        UpdateModel updateModel = new UpdateModel();
        updateModel.setVersion(mtopAliUpgradeGetUpgradeInfoResponseData.getVersion());
        updateModel.setDownloadUrl(mtopAliUpgradeGetUpgradeInfoResponseData.getDownloadUrl());
        updateModel.setDigest(mtopAliUpgradeGetUpgradeInfoResponseData.getDigest());
        updateModel.setDownloadSize(mtopAliUpgradeGetUpgradeInfoResponseData.getDownloadSize());
        return updateModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }
}
