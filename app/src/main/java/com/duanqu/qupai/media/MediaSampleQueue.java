/*
 * FIFO of samples linking one producer to one consumer, using _Queue itself as the lock. The
 * consumer polls readSample, and when it finds nothing it calls requestFrame, leaving a receiver.
 * That receiver is called once by the next writeSample, or by writeEOS on an empty queue. After
 * each read, if fewer than _Limit samples remain, the provider is asked for another, so the queue
 * refills as it drains. Listener, provider and receiver callbacks all run outside the lock.
 */
package com.duanqu.qupai.media;

import java.io.IOException;
import java.util.LinkedList;

/**
 *  Java 层媒体样本队列
 */
public class MediaSampleQueue implements MediaSampleInLink, MediaSampleOutLink{

    private static final String TAG = "MediaSampleQueue";

    public interface Listener{
        void onSampleRead(MediaSample sample);
    }

    /**
     * 待处理队列
     */
    private final LinkedList<MediaSample> _Queue = new LinkedList<MediaSample>();

    /**
     * 最大待处理sample个数
     */
    private int _Limit = 5;

    /**
     * 监听器
     */
    private Listener _Listener;
    /**
     * 出站provider
     */
    private SampleProvider _Provider;
    private SampleReceiver _Receiver;
    private boolean _EOS;
    private int _SampleCount;
    private long _LastSampleTimestamp;

    public void setListener(Listener _Listener) {
        this._Listener = _Listener;
    }

    /**
     * The limit is not a hard cap: writeSample still queues samples past it.
     */
    public void setLimit(int limit) {
        _Limit = limit;
    }

    public long getSampleCount() {
        return _SampleCount;
    }

    public long getLastSampleTimestamp() {
        return _LastSampleTimestamp;
    }

    /**
     * 重置mediaSampleQueue
     */
    public void prepare(){
        // Releases every queued sample, so each must still be acquired or the assertion in
        // MediaSample.release fails.
        synchronized(_Queue) {
            while(! _Queue.isEmpty()) {
                MediaSample audioSample = _Queue.pop();
                audioSample.release();
            }
        }
        _SampleCount = 0;
        _LastSampleTimestamp = 0;
        _EOS = false;
    }

    /**
     * Returns the queued count when samples are waiting, and 0 at end of stream with nothing left.
     * Otherwise it returns the provider's result, or -1 when no provider is set.
     */
    @Override
    public int requestFrame(SampleReceiver receiver) {
        synchronized(_Queue) {
            if(! _Queue.isEmpty()) {
                return _Queue.size();
            }
            if(_EOS) {
                return 0;
            }
            _Receiver = receiver;
            return null != _Provider ? _Provider.requestSample(this) : -1;
        }
    }

    @Override
    public MediaSample readSample() throws IOException{
        MediaSample sample;
        int queued;
        synchronized(_Queue) {
            // An empty queue before EOS yields null so the caller can wait; an empty queue after
            // EOS throws to signal the end.
            if(_Queue.isEmpty()) {
                if(_EOS) {
                    throw new IOException();
                }
                return null;
            }
            sample = _Queue.removeFirst();
            queued = _Queue.size();
        }
        if(null != _Listener) {
            _Listener.onSampleRead(sample);
        }
        _SampleCount++;
        if(queued < _Limit && null != _Provider) {
            _Provider.requestSample(this);
        }
        return sample;
    }

    @Override
    public int writeSample(MediaSample sample){
        SampleReceiver receiver = null;
        int rv = -1;
        synchronized(_Queue) {
            if(_EOS) {
                android.util.Log.w(TAG,
                        "dropping sample after eos: " + sample.getTimestamp());
            } else {
                receiver = _Receiver;
                _Receiver = null;
                _Queue.addLast(sample);
                // Gives the free slots left: with limit 5, writing a sixth sample returns -1.
                rv = _Limit - _Queue.size();
                _LastSampleTimestamp = sample.getTimestamp();
                sample = null;
            }
        }
        if(null != sample) {
            // A sample written after EOS is released here, outside the lock.
            sample.release();
        } else if(null != receiver){
            receiver.onSampleAvailable(this);
        }
        return rv;
    }

    @Override
    public void writeEOS(){
        SampleReceiver receiver = null;
        synchronized(_Queue) {
            if (_EOS) {
                return;
            }
            _EOS = true;
            // With samples still queued the consumer will drain them and then hit the IOException,
            // so only an empty queue needs a wake-up.
            if (_Queue.isEmpty()) {
                receiver = _Receiver;
                _Receiver = null;
            }
        }
        if(null != receiver) {
            receiver.onSampleAvailable(this);
        }
    }

    @Override
    public void setSampleProvider(SampleProvider provider) {
        _Provider = provider;
    }
}
