/*
 * Pulls samples from an in-link one at a time and schedules a render callback on a MediaTimeline
 * for each. It holds at most one pending sample, which the callback takes with dequeueSample; that
 * call immediately pulls the next one. attach arms the scheduler, start begins pulling, and flush
 * or detach end it by setting EOS. Since _EOS starts true, nothing is read before attach.
 */
package com.duanqu.qupai.media;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;

/**
 *  媒体样本调度类
 */

public class MediaSampleScheduler{

    private static final String TAG = "SampleSched";

    /**
     * 是否结束
     */
    private boolean _EOS = true;

    private Runnable _Callback;

    private MediaSampleInLink _InLink;

    private MediaTimeline _Timeline;

    private ScheduledFuture<?> _RenderFuture;

    /**
     * 处理中的Sample
     */
    private MediaSample _CurrentSample;

    public void setInLink(MediaSampleInLink inLink){
        _InLink = inLink;
    }

    public boolean isEOS() {
        return _EOS;
    }

    /**
     * 出列Sample unit
     */
    public MediaSample dequeueSample(boolean isAudio) {
        // Returns null at EOS or when nothing is pending; otherwise the caller takes ownership of
        // the sample.
        MediaSample sample = null;
        synchronized(this) {
            if(_EOS) {
                return sample;//null
            }
            if(null != _CurrentSample) {
                sample = _CurrentSample;
                _CurrentSample = null;
            }
        }
        scheduleSample();
        return sample;
    }

    /**
     * 附着MediaSampleScheduler
     */
    public void attach(Runnable callback) {
        _Callback = callback;
        _EOS = false;
    }

    /**
     * 公开的flush
     */
    public void flush(){
        MediaSample sample;
        synchronized(this) {
            sample = _CurrentSample;
            _CurrentSample = null;
            _EOS = true;
        }
        if(null != sample) {
            sample.release();
        }
    }

    /**
     * 脱卸MediaSampleScheduler
     */
    public void detach(){
        synchronized(this) {
            _Callback = null;
            if(null != _RenderFuture) {
                // Cancelled without interrupting a callback that is already running.
                _RenderFuture.cancel(false);
            }
            _EOS = true;
        }
    }


    public void setTimeline(MediaTimeline timeline) {
        _Timeline = timeline;
    }

    /**
     * 开始调度Sample
     */
    public void start(){
        scheduleSample();
    }

    /**
     * 该MediaSampleScheduler注册到MediaSampleInLink的listener
     */
    private final MediaSampleInLink.SampleReceiver _Receiver = new MediaSampleInLink.SampleReceiver() {
        @Override
        public void onSampleAvailable(MediaSampleInLink link) {
            scheduleSample();
        }
    };

    private synchronized void scheduleSample() {
        // A pending sample blocks further reads until it is dequeued.
        if(_EOS || _CurrentSample != null){
            return;
        }
        MediaSample audioSample;
        try{
            audioSample = _InLink.readSample();
        }catch(IOException ex) {
            //Out port closed.
            _EOS = true;
            // Renders right away so the callback runs and can observe EOS.
            scheduleRender_l(0);
            return;
        }
        if(null == audioSample) {
            //pending
            if(_InLink.requestFrame(_Receiver) >= 0) {
                // A non-negative result renders at once; the receiver stays registered with the
                // link either way.
                scheduleRender_l(0);
            }
        } else {
            //_CurrentSample pending
            _CurrentSample = audioSample;
            // The timestamp is divided by 1000 to form the timeline offset, so 2,500,000 gives
            // 2500.
            scheduleRender_l((int) (audioSample.getTimestamp() / 1000L));
        }
    }

    /**
     * 调度Render
     */
    private void scheduleRender_l(final int offset){
        // Only one render is kept pending, and a detached scheduler (null callback) schedules
        // nothing.
        if(null != _RenderFuture) {
            _RenderFuture.cancel(false);
        }
        if(null != _Callback) {
            _RenderFuture = _Timeline.schedule(_Callback, offset);
        }
    }
}
