// Stand-in for the message SDK class com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.upload.taopai;

public class MtopTaobaoCloudvideoVideoQueryRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
    private String mVideoId;
    private String mPlayScenes;
    private String mFrom;
    public void setFrom(String p0) { this.mFrom = p0; }
    public void setVideoId(String p0) { this.mVideoId = p0; }
    public void setPlayScenes(String p0) { this.mPlayScenes = p0; }
}
