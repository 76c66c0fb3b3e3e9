// Stand-in for the message SDK class com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponse (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.upload.taopai;

public class MtopTaobaoCloudvideoVideoQueryResponse extends mtopsdk.mtop.domain.BaseOutDo {
    private MtopTaobaoCloudvideoVideoQueryResponseData mData;
    public MtopTaobaoCloudvideoVideoQueryResponseData getData() { return mData; }
}
