package com.taobao.mira.core.model;

/**
 * audioDataLen, not data.length, gives the number of copied bytes.
 */
public class AudioData implements IRawData {

    public byte[] data; //音频数据
    public int audioDataLen; //音频数据copy的长度
    public int sampleRate;//采样率
    public int audioFormat;//音频格式
    public int channelCount;//声道数
    public long timestamp;//时间戳

}
