// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.entities.Elements: one media element
// of the publishing params (local file, CDN URL, draft and media ids), as parsed from their JSON; it keeps what it is given.
package com.taobao.taopai.business.image.edit.entities;

public class Elements implements java.io.Serializable {
    private String fileUrl;
    private String cdnUrl;
    private String draftId;
    private String mediaId;

    public String getFileUrl() { return fileUrl; }

    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }

    public String getCdnUrl() { return cdnUrl; }

    public void setCdnUrl(String cdnUrl) { this.cdnUrl = cdnUrl; }

    public String getDraftId() { return draftId; }

    public void setDraftId(String draftId) { this.draftId = draftId; }

    public String getMediaId() { return mediaId; }

    public void setMediaId(String mediaId) { this.mediaId = mediaId; }
}
