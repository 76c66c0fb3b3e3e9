// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.share.SubmitVideoResult: the
// video-submit answer; model is the id of the published content.
package com.taobao.taopai.business.request.share;

public class SubmitVideoResult {
    public String model;
    public SubmitVideoResult() { }
}
