/*
 * Plays PCM audio by writing queued byte buffers into a streaming AudioTrack fixed at 44100 Hz,
 * mono, 16-bit. Samples arrive through the in-link given to setInLink, and a MediaSampleScheduler
 * paced by the timeline from setTimeline holds them. prepare attaches the playback runnable to
 * that scheduler, start runs the scheduler and the track, stop halts the track and then detaches
 * the runnable, and release frees the track for good.
 */
package com.duanqu.qupai.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudioPlayer implements MediaElement{

    private static final String TAG = "AudioPlayer";

    private AudioTrack mTrack;

    private final MediaSampleScheduler mQueue = new MediaSampleScheduler();

    /**
     * Each run plays at most one sample: it writes the whole buffer to the track and then releases
     * the sample; when the queue is empty it only logs an underflow.
     */
    private final Runnable mPlaybackRunnable = new Runnable() {
        @Override
        public void run() {
            MediaSample s = mQueue.dequeueSample(true);
            if(null != s){
                // The payload must be an array-backed ByteBuffer, since array() is read directly;
                // the bytes from position to limit are played.
                ByteBuffer bb = (ByteBuffer)s.getPayload();
                // loop to ensure the buffer was fully written
                while(bb.hasRemaining()){
                    // In streaming mode a write may accept fewer bytes than offered, so position
                    // advances by the count written and the loop offers the rest. Example: with
                    // 4096 bytes remaining and 3000 written, position moves ahead 3000 and the
                    // next pass offers 1096.
                    int nWritten = mTrack.write(bb.array(), bb.position(), bb.remaining());
                    // Error?
                    if(nWritten < 0)
                        break;
                    bb.position(bb.position() + nWritten);
                }
                // Reached even after a negative write, so the sample is still released.
                s.release();
            }else{
                Log.e(TAG, "audio buffer underflow");
            }
        }
    };

    private MediaSession mSession;

    private MediaTimeline mTimeline;

    public AudioPlayer(){
        // This is the smallest buffer the platform accepts for this format, and it becomes the
        // track's buffer size.
        int mimSize = AudioTrack.getMinBufferSize(
                44100,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        mTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                44100,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                mimSize,
                AudioTrack.MODE_STREAM);
    }

    public void setTimeline(MediaTimeline timeline){
        mTimeline = timeline;
        mQueue.setTimeline(timeline);
    }

    public int prepare(MediaSession session){
        mSession = session;
        mQueue.attach(mPlaybackRunnable);
        return 0;
    }
    public boolean start(MediaSession session, boolean paused){
        mQueue.start();
        mTrack.play();
        return true;
    }
    public void flush(MediaSession session){
        mQueue.flush();
    }

    public void stop(MediaSession session){
        mTrack.stop();
        mQueue.detach();
    }
    public void release(){
        mTrack.release();
    }
    public void onMessage(int what, int param){
        // No message codes are handled; every call throws.
        throw new UnsupportedOperationException();
    }



    static int nCount = 0;
    private int mID;

    @Override
    public void setID(int id) {
        this.mID = id;
    }

    @Override
    public int getID() {
        return this.mID;
    }

    public void setInLink(MediaSampleInLink queue){
        mQueue.setInLink(queue);
    }

}
