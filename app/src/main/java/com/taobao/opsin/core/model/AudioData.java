/*
 * Plain mutable holder for an audio buffer, its format details and a timestamp.
 */
package com.taobao.opsin.core.model;

public class AudioData implements IRawData {
    public int audioFormat;
    public int sampleRate;
    public int channelCount;
    public byte[] data;
    public int audioDataLen;
    public long timestamp;

}
