/*
 * Holds one outgoing request. The URL is fixed when it is built, while the post body and the
 * relation-account flag are set later and stay null and false until then.
 */
package com.alipay.android.monitor.common.transport;

public class Request {
    private String mUrl;
    private String mPostData;
    private boolean mRelAccount;

    /**
     * 构造函数
     */
    public Request(String url) {
        this.mUrl = url;
    }

    /**
     * 获得url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 获得postdata
     */
    public String getPostData() {
        return mPostData;
    }

    /**
     * 获得关系账户
     */
    public boolean getRelAccount() {
        return mRelAccount;
    }

    /**
     * 设置data
     */
    public void setPostData(String postData) {
        this.mPostData = postData;
    }

    /**
     * 设置账户
     */
    public void setRelAccount(boolean relAccount) {
        this.mRelAccount = relAccount;
    }
}
