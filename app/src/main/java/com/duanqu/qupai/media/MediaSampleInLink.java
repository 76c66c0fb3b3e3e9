/*
 * Consumer side of a sample link: readSample pulls a sample, and requestFrame leaves a callback
 * for when samples arrive.
 */
package com.duanqu.qupai.media;

import java.io.IOException;

public interface MediaSampleInLink {

    public static interface  SampleReceiver{
        void onSampleAvailable(MediaSampleInLink link);
    }

    public int requestFrame(SampleReceiver receiver);

    public MediaSample readSample() throws IOException;

}
