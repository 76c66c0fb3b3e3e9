// Stand-in for the media SDK class OssError (com.alibaba.sdk.android.media.imageloader.OssError): the error that the image store answers with (its XML Error element), as OssErrorXmlParse reads it; its text is what a failed load reports.
package com.alibaba.sdk.android.media.imageloader;

public class OssError {
    private String code;
    private String message;
    private String requestId;
    private String hostId;
    private String key;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "OssError [code=" + code + ", message=" + message + ", requestId=" + requestId
                + ", hostId=" + hostId + ", key=" + key + "]";
    }
}
