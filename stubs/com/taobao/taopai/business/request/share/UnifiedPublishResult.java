// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.share.UnifiedPublishResult: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.share;

public class UnifiedPublishResult {
    public java.lang.Object contentId;
    public java.lang.Object posterImageUrl;
    public java.lang.Object videoFileId;
    public java.lang.Object videoUrl;
    public UnifiedPublishResult() { }
}
