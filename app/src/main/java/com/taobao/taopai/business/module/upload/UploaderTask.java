/*
 * Describes one file for the uploader by its business type, path, file type and mission id,
 * exposed through both PublicationArtifact and IUploaderTask getters. Tasks are made either
 * through a Builder, which leaves the mission id null, or by copying the four values from a
 * MutablePublicationArtifact. All fields are final, so a task never changes once built.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.PublicationArtifact;
import com.uploader.export.IUploaderTask;

import java.util.Map;

public class UploaderTask implements PublicationArtifact , IUploaderTask {

    public static final int UPLOADER_PAUSE = -1;
    public static final int UPLOADER_RESUME = -2;

    public static final String FILE_TYPE_VIDEO_MP4 = "mp4";
    public static final String FILE_TYPE_IMAGE_JPG = "jpg";

    private final String missionId;
    private final String bizType;
    private final String filePath;
    private final String fileType;

    public static Builder newImage() {
        // Image preset fixes both business type and file type; the caller still has to supply the
        // file path.
        return new Builder().setBizType("m_tb_svideo_preimg").setFileType("jpg");
    }

    public static Builder newVideo() {
        // Video preset sets only the file type, so bizType stays null unless setBizType is called.
        return new Builder().setFileType("mp4");
    }

    public static class Builder {
        String bizType;
        String filePath;
        String fileType;

        public Builder setBizType(String value) {
            bizType = value;
            return this;
        }

        public Builder setFilePath(String value) {
            filePath = value;
            return this;
        }

        public Builder setFileType(String value) {
            fileType = value;
            return this;
        }

        /**
         * Each call builds a new task from the current values, so the builder can be reused;
         * fields never set stay null.
         */
        public UploaderTask get() {
            return new UploaderTask(this);
        }
    }

    UploaderTask(Builder builder) {
        this.bizType = builder.bizType;
        this.filePath = builder.filePath;
        this.fileType = builder.fileType;
        // Builder-made tasks carry no mission id.
        this.missionId = null;
    }

    public UploaderTask(MutablePublicationArtifact artifact) {
        this.bizType = artifact.getBizType();
        this.filePath = artifact.getFilePath();
        this.fileType = artifact.getFileType();
        this.missionId = artifact.getMissionId();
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

    @Override
    public Map<String, String> getMetaInfo() {
        return null;
    }
}
