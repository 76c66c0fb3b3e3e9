/*
 * Forwards media samples unchanged from an input link to an output link inside a MediaSession.
 * Downstream demand arrives through requestSample, which asks the input for a frame and posts
 * session event 17; onMessage handles that event by draining the input into the output. setOutLink
 * registers this object as the output's sample provider, and prepare must run before requestSample
 * because it stores the session.
 */
package com.duanqu.qupai.media;

import java.io.IOException;

public class PassThrough implements
        MediaElement,
        MediaSampleInLink.SampleReceiver,
        MediaSampleOutLink.SampleProvider {

    private static final String TAG = "PassThrough";

    public PassThrough(String name) {
        _Name = name;
    }

    public void setInLink(MediaSampleInLink link) {
        _InLink = link;
    }

    public void setOutLink(MediaSampleOutLink link) {
        _OutLink = link;
        _OutLink.setSampleProvider(this);
    }

    /**
     * Writes samples until the input has none left, and a read IOException ends the stream
     * downstream with EOS. When the last write returned Integer.MAX_VALUE and the input is empty,
     * it requests another frame and keeps reading if the request succeeds.
     */
    @Override
    public void onSampleAvailable(MediaSampleInLink in) {

        int rv = 0;

        while (true) {
            final MediaSample sample;
            try {
                sample = in.readSample();
            } catch (IOException e) {
                _OutLink.writeEOS();
                break;
            }

            if (null != sample) {
                rv = writeSample(sample);
            } else {
                if (rv == Integer.MAX_VALUE) {
                    if (_InLink.requestFrame(this) >= 0) {
                        continue;
                    }
                }
                break;
            }
        }
    }

    /**
     * Protected hook; by default it forwards the sample to the output link and returns that link's
     * result.
     */
    protected int writeSample(MediaSample sample) {
        return _OutLink.writeSample(sample);
    }

    @Override
    public int requestSample(MediaSampleOutLink out) {
        int rv = _InLink.requestFrame(this);
        if (rv >= 0) {
            _Session.writeEvent(this, 17);
        }
        return rv;
    }

    @Override
    public int prepare(MediaSession session) {
        _Session = session;
        return 0;
    }

    @Override
    public boolean start(MediaSession session, boolean on_ims) {
        return false;
    }

    @Override
    public void flush(MediaSession session) {
    }

    @Override
    public void stop(MediaSession session) {
    }

    @Override
    public void release() {
    }

    @Override
    public void onMessage(int what, int ext) {
        switch (what) {
        case 17:
            onSampleAvailable(_InLink); break;
        default:
            break;
        }
    }

    @Override
    public void setID(int id) {
        _ID = id;
    }

    @Override
    public int getID() {
        return _ID;
    }

    private final String _Name;
    private int _ID;
    private MediaSampleInLink _InLink;
    private MediaSampleOutLink _OutLink;
    private MediaSession _Session;


}
