// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.cloudcompositor.request.CloudComposeParams:
// the cloud compose parameters read from an item's algorithm parameters (JSON: source, type). append builds the
// parameter string of the asynchronous algorithm call for a video; the algorithm's own key for the video is not known
// here, so it builds none (null: the call goes without parameters).
package com.taobao.taopai.business.cloudcompositor.request;

public class CloudComposeParams {
    public String source;
    public String type;
    public CloudComposeParams() { }
    public String append(String videoPath) { return null; }
}
