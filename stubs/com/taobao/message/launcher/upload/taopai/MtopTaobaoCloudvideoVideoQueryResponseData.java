// Stand-in for the message SDK class com.taobao.message.launcher.upload.taopai.MtopTaobaoCloudvideoVideoQueryResponseData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.upload.taopai;

public class MtopTaobaoCloudvideoVideoQueryResponseData {
    private java.util.List<Resources> mResources;
    public java.util.List<Resources> getResources() { return mResources; }
}
