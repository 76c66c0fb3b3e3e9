package upload;

/**
 * The result of a finished video upload as the upload callback delivers it: the uploaded file's
 * id, address and name, the cover image address, the app the upload was made for and the video id
 * the server registered it under. Each value stays unset (null or 0) until the uploader sets it.
 */
public class VideoUploadResult {
    private String fileId;
    private String fileUrl;
    private String fileName;
    private String coverImgUrl;
    private long appId;
    private String videoId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
