// Stand-in for the security client SDK (com.alibaba.security) class AudioPredictModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.client.smart.core.model;

public class AudioPredictModel {

    public java.lang.Object data;

    public java.lang.Object dataLen;

    public java.lang.Object timeStamp;

    public java.lang.Object strength;
}
