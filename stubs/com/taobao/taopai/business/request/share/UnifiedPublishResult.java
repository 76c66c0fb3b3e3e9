// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.share.UnifiedPublishResult: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.share;

public class UnifiedPublishResult {
    public String contentId;
    public String posterImageUrl;
    public String videoFileId;
    public String videoUrl;
    public UnifiedPublishResult() { }
}
