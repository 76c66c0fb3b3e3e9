/*
 * Producer side of a sample link: writeSample and writeEOS push data, and the provider is asked
 * for more.
 */
package com.duanqu.qupai.media;

public interface MediaSampleOutLink {

    interface SampleProvider{
        int requestSample(MediaSampleOutLink link);
    }

    void setSampleProvider(SampleProvider provider);

    int writeSample(MediaSample sample);

    void writeEOS();
}
