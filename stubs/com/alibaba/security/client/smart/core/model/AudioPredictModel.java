// Stand-in for the security client SDK (com.alibaba.security) class AudioPredictModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.client.smart.core.model;

public class AudioPredictModel {

    public byte[] data;

    public int dataLen;

    public long timeStamp;

    public int strength;
}
