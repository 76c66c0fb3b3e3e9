/*
 * Mutable artifact record whose setters each return this so calls can be chained. Each getter
 * returns exactly what was last set, or null if it was never set.
 */
package com.taobao.taopai.api.publish;

import java.io.File;

public final class MutablePublicationArtifact implements PublicationArtifact {
    private String missionId;
    private String bizType;
    private String filePath;
    private String fileType;

    public MutablePublicationArtifact setMissionId(String id) {
        missionId = id;
        return this;
    }

    public MutablePublicationArtifact setBizType(String type) {
        bizType = type;
        return this;
    }

    public MutablePublicationArtifact setFilePath(String path) {
        filePath = path;
        return this;
    }

    /**
     * Stores the absolute path string; a null File throws NullPointerException here, while the
     * String overload accepts null.
     */
    public MutablePublicationArtifact setFilePath(File path) {
        filePath = path.getAbsolutePath();
        return this;
    }

    public MutablePublicationArtifact setFileType(String type) {
        fileType = type;
        return this;
    }

    @Override
    public String getMissionId() {
        return missionId;
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getFileType() {
        return fileType;
    }
}
