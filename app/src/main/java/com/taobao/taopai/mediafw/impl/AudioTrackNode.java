/*
 * Plays PCM samples from one upstream producer through an Android AudioTrack in streaming mode.
 * The audio format and the producer link must be set before start, or onBeforeStart returns -1.
 * doRealize builds the track and applies the stored rate, and doStart then plays or pauses it
 * according to the stored state. Input is pulled: each availability notice leads to doInput, which
 * calls produceSample repeatedly. The producer calls back writeSample, which reports progress to
 * the host and writes the bytes into the track.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class AudioTrackNode extends AbstractHandlerNode implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>>
{
    private final static String TAG = "AudioTrackNode";

    private TypedProducerPort<MediaSample<ByteBuffer>> consumerLink;
    private MediaFormat audioFormat;
    private AudioTrack audioTrack;
    private byte[] audioBuffer;

    /**
     * Read only by doStart, where 1 means playing; later changes go through
     * onCommandSetPlaybackState.
     */
    private int playbackState = 0;
    private boolean playing;

    /**
     * Multiplier on the format's sample rate, applied at realize and on each rate command.
     */
    private float playbackRate = 1.0F;

    public AudioTrackNode(MediaNodeHost host, Looper looper)
    {
        super(host, looper);
    }

    public void setPlaybackRate(float playbackRate)
    {
        this.playbackRate = playbackRate;
    }

    public void setPlaybackState(int playbackState)
    {
        this.playbackState = playbackState;
    }

    public void setAudioFormat(MediaFormat format)
    {
        this.audioFormat = format;
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort portLink)
    {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        consumerLink = (TypedProducerPort<MediaSample<ByteBuffer>>)portLink;
    }

    @Override
    protected int onBeforeStart()
    {
        if (null == audioFormat) {
            Log.fw(TAG, "Node(%d, %s): missing audio format", host.getID(), host.getName());
            return -1;
        }

        if (null == consumerLink) {
            return -1;
        }

        return 0;
    }

    @Override
    protected void doRealize()
    {
        int sampleRate = MediaFormatSupport.getAudioSampleRate(audioFormat);
        int channelMask = MediaFormatSupport.getAudioChannelMask(audioFormat);
        int intSampleEncoding = MediaFormatSupport.getAudioSampleEncoding(audioFormat);
        int channelCount = MediaFormatSupport.getAudioChannelCount(audioFormat);

        // A zero mask from the format falls back to an output mask derived from the channel count.
        if (0 == channelMask) {
            channelMask = MediaFormatSupport.getOutChannelMaskByCount(channelCount);
        }

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, intSampleEncoding);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, intSampleEncoding, minBufferSize, AudioTrack.MODE_STREAM);
        onCommandSetPlaybackRate(playbackRate);
    }

    @Override
    protected void doStart()
    {
        audioTrack.play();
        // Any stored state other than 1 starts the track and immediately pauses it.
        playing = (1 == playbackState);

        if (playing) {
            // Drains whatever the producer already holds when starting in the playing state.
            doInput(0, 0, null);
        } else {
            audioTrack.pause();
        }
    }

    @Override
    protected void doStop()
    {
        audioTrack.stop();
    }

    @Override
    protected void doUnrealize()
    {
        if (null != audioTrack) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    @Override
    public void onSampleAvailable(ProducerPort portLink)
    {
        sendOrDispatchInput(0, 0, null);
    }

    @Override
    protected int onCommandSetPlaybackRate(float rate)
    {
        if (null != audioTrack) {
            // The rate is applied by changing the track's output sample rate: rate 1.5 on a 44100
            // Hz format gives 66150 Hz, truncated by the cast.
            int sampleRate = (int)(rate * MediaFormatSupport.getAudioSampleRate(audioFormat));
            int rv = audioTrack.setPlaybackRate(sampleRate);
            // A nonzero result is only logged; the command still returns 0.
            if (0 != rv) {
                Log.fe(TAG, "Node(%d, %s): setPlaybackRate: rate=%.3f rv=%d", host.getID(), host.getName(), rate, rv);
            }
        }

        return 0;
    }

    @Override
    protected int onCommandSetPlaybackState(int state)
    {
        // Only 0 (paused) and 1 (playing) are accepted; other values return -4 without touching
        // the track.
        switch (state) {
            case 0:
                playing = false;
                break;
            case 1:
                playing = true;
                break;
            default:
                return -4;
        }

        if (null != audioTrack) {
            if (playing) {
                audioTrack.play();
                // Resuming also restarts pulling, since doInput drains nothing while paused.
                sendOrDispatchInput(0, 0, null);
            } else {
                audioTrack.pause();
            }
        }

        return 0;
    }

    @Override
    protected void doInput(int port, int what, Object object)
    {
        final AudioTrack track = audioTrack;
        if (null == track) {
            return;
        }

        if (!playing) {
            return;
        }

        // Each positive result means one sample was already written through writeSample; zero or a
        // negative status, such as an empty queue, ends the loop.
        while (0 < consumerLink.produceSample(this)) {
            // write it to the track
        }
    }

    @Override
    public int writeSample(MediaSample<ByteBuffer> sample)
    {
        // pts is in microseconds, so 2,500,000 is reported as 2.5 seconds.
        final float time = sample.pts / 1e6F;
        host.sendProgress(time);

        // The ByteBuffer overload of AudioTrack.write exists from API 21; older releases copy
        // through a byte array.
        if (21 <= android.os.Build.VERSION.SDK_INT) {
            return writeSample21(sample.buffer);
        }

        return writeSample3(sample.buffer);
    }

    private int writeSample3(ByteBuffer buffer)
    {
        final int length = buffer.remaining();

        // The scratch array only grows: a 4096-byte sample after 2048-byte ones replaces it, and
        // smaller later samples reuse it.
        if (null == audioBuffer || audioBuffer.length < length) {
            audioBuffer = new byte[length];
        }

        buffer.get(audioBuffer, 0, length);

        return audioTrack.write(audioBuffer, 0, length);
    }

    private int writeSample21(ByteBuffer buffer)
    {
        // Blocks until the remaining bytes are queued; the byte count or error code goes back to
        // the producer.
        return audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING);
    }

    @Override
    public SimplePullPort getSinkPort(int index)
    {
        return (0 == index) ? this : null;
    }
}
