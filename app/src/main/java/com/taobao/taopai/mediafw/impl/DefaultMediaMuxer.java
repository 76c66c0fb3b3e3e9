/*
 * Pipeline sink node that writes encoded samples from several input ports into one container
 * through a MediaMuxer built by MediaInterop. Callers add one input per track with addInPort.
 * doStart then registers each format as a muxer track, prompts each port for its first sample, and
 * starts the muxer. Producers signal onSampleAvailable, which drives doSinkPortProgress. In
 * real-time mode it drains each producer; otherwise it pulls from the port whose last dts is
 * lowest, interleaving tracks by time. doWrite writes each sample, reports errors and
 * primary-track progress, and the host gets end of stream once all inputs have ended.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.logging.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DefaultMediaMuxer extends AbstractHandlerNode
{
    /**
     * One per addInPort call; its list index is the sink port index, while id is the muxer track
     * index.
     */
    private class InPort implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>>
    {
        /**
         * Set from addTrack in doStart and used for writes and for the primaryTrack comparison.
         */
        int id;

        MediaFormat format;

        TypedProducerPort<MediaSample<ByteBuffer>> link;

        /**
         * Dts of the last sample written; starting at Long.MIN_VALUE makes a port that has written
         * nothing sort first in findPortToRead.
         */
        long timestamp = Long.MIN_VALUE;

        /**
         * Set by doSinkPortLinkEndOfStream; ended ports are skipped by both write modes.
         */
        boolean endOfStream;

        public void doStart()
        {
            // Urge me to generate first sample!
            this.onSampleAvailable(this.link);
        }

        @Override
        public void onSampleAvailable(ProducerPort port)
        {
            // The hint passed is ignored by doSinkPortProgress, which services every port.
            DefaultMediaMuxer.this.notifySinkPortProgress(this.id);
        }

        @Override
        public int writeSample(final MediaSample<ByteBuffer> sample)
        {
            return DefaultMediaMuxer.this.doWrite(this, sample);
        }
    }

    private static final String TAG = "DefaultMediaMuxer";

    /**
     * Optional; every use is null-checked.
     */
    private MediaMuxerTracker mMediaMuxerTracker;
    private final MediaMuxer muxer;
    /**
     * Compared with muxer track ids, not port list indexes; -1 means no progress reports.
     */
    private int primaryTrack = -1;
    private final ArrayList<InPort> inputs = new ArrayList<>();
    /**
     * False by default, which selects paced, time-ordered writing.
     */
    private boolean realTime;

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, String path) throws IOException
    {
        this(host, looper, new DefaultDataLocator(path));
    }

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, String path, Tracker tracker, int policyBitSet) throws IOException
    {
        this(host, looper, new DefaultDataLocator(path), tracker, policyBitSet);
    }

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, DefaultDataLocator dataLocator) throws IOException
    {
        this(host, looper, dataLocator, Trackers.TRACKER, 0);
    }

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, DefaultDataLocator dataLocator, Tracker tracker, int policyBitSet) throws IOException
    {
        super(host, looper);
        this.muxer = MediaInterop.createMediaMuxer(dataLocator, tracker, policyBitSet);
    }

    public void setMediaMuxerTracker(MediaMuxerTracker mediaMuxerTracker)
    {
        mMediaMuxerTracker = mediaMuxerTracker;
    }

    public void setRealTime(boolean realTime)
    {
        this.realTime = realTime;
    }

    public void setPrimaryTrack(int index)
    {
        this.primaryTrack = index;
    }

    @Override
    public void close() throws IOException
    {
        this.muxer.close();
    }

    @Override
    public SimplePullPort getSinkPort(int index)
    {
        // Unlike the extractor, an unknown index throws instead of returning null.
        return this.inputs.get(index);
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort post)
    {
        this.inputs.get(index).link = (TypedProducerPort<MediaSample<ByteBuffer>>) post;
    }

    public int addInPort(MediaFormat format)
    {
        // The returned list position is the index for getSinkPort and setSinkPortLink, e.g. 0 for
        // the first call.
        final int index = this.inputs.size();
        final InPort port = new InPort();
        port.format = format;
        this.inputs.add(port);
        return index;
    }

    @Override
    protected void doStart() throws Throwable
    {
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onStart();
        }
        for (final InPort port : this.inputs) {
            final int id = this.muxer.addTrack(port.format);
            final String mime = port.format.getString(MediaFormat.KEY_MIME);
            port.id = id;
            Log.fi(
                TAG,
                "Node(%d, %s), addTrack: %d mime=%s",
                this.host.getID(),
                this.host.getName(),
                id,
                mime
            );
            port.doStart();
        }

        // The muxer starts only after every input has been added as a track.
        this.muxer.start();
    }

    @Override
    protected void doStop() throws Throwable
    {
        this.muxer.stop();
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onStop();
        }
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int index)
    {
        // An out-of-range index only triggers progress, which still checks whether all ports have
        // ended.
        if ((0 <= index) && (index < this.inputs.size())) {
            final InPort port = this.inputs.get(index);
            port.endOfStream = true;
        }

        notifySinkPortProgress(index);
    }

    /**
     * Returns true and tells the host end of stream, with port -1, once every input has ended; an
     * empty list passes at once.
     */
    private boolean notifyEndOfStreamIfNecessary()
    {
        for (final InPort port : this.inputs) {
            if (!port.endOfStream) {
                return false;
            }
        }
        this.host.notifySourcePortEndOfStream(-1);
        return true;
    }

    private int doWrite(InPort port, final MediaSample<ByteBuffer> sample)
    {
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onWriteMediaSimple(port.format);
        }
        final int trackIndex = port.id;
        final ByteBuffer buffer = sample.buffer;
        // Writes the bytes between position and limit, which is the range the extractor's
        // readSample fills.
        final int offset = buffer.position();
        final int size = buffer.remaining();
        final long dts = sample.dts;
        final long pts = sample.pts;
        // Recorded before the write, so pacing moves on even if the write fails.
        port.timestamp = dts;

        Log.fv(
            TAG,
            "Node(%d, %s): writeSampleData+ %d pts=%d dts=%d size=%d",
            this.host.getID(),
            this.host.getName(),
            trackIndex,
            pts,
            dts,
            size
        );
        try {
            // A write failure is logged and sent to the host with code 1025 instead of thrown, and
            // the producer still gets 0.
            this.muxer.writeSampleData(trackIndex, buffer, offset, size, pts, dts, sample.flags);
        } catch (Throwable ex) {
            Log.fe(
                TAG,
                ex,
                "Node(%d, %s): failed to write sample",
                this.host.getID(),
                this.host.getName()
            );
            this.host.sendError(ex, 1025);
        }
        Log.fv(
            TAG,
            "Node(%d, %s): writeSampleData-",
            this.host.getID(),
            this.host.getName()
        );

        if (this.primaryTrack == trackIndex) {
            // Microseconds to seconds, e.g. dts 2,500,000 gives 2.5.
            final float positionSecond = (float) dts / (1000 * 1000);
            this.host.sendProgress(positionSecond);
        }
        return 0;
    }

    @Override
    protected void doSinkPortProgress(int hint) throws Throwable
    {
        if (this.realTime) {
            this.doWriteRealTime();
        } else {
            this.doWritePaced();
        }
    }

    /**
     * Each open port is drained until its producer returns a negative value; if no port yielded a
     * sample, end of stream is checked.
     */
    private void doWriteRealTime()
    {
        int count = 0;
        for (final InPort port : this.inputs) {
            if (port.endOfStream) {
                continue;
            }
            TypedProducerPort<MediaSample<ByteBuffer>> link = port.link;
            while (0 <= link.produceSample(port)) {
                count++;
            }
        }

        if (0 == count) {
            this.notifyEndOfStreamIfNecessary();
        }
    }

    /**
     * Repeatedly reads the port with the lowest last dts, e.g. video at 33000 before audio at
     * 40000, and stops when that producer has nothing, until onSampleAvailable resumes it.
     */
    private void doWritePaced()
    {
        while (true) {
            final InPort port = this.findPortToRead();
            // Null means every input has ended or none was added.
            if (null == port) {
                this.notifyEndOfStreamIfNecessary();
                break;
            }

            if (0 <= port.link.produceSample(port)) {
                // sample fed
            } else {
                break;
            }
        }
    }

    private InPort findPortToRead()
    {
        InPort targetPort = null;
        long targetTimestamp = Long.MAX_VALUE;
        for (final InPort port : this.inputs) {
            // The strict comparison leaves a tie with the earlier port in list order.
            if (!port.endOfStream && (targetTimestamp > port.timestamp)) {
                targetPort = port;
                targetTimestamp = port.timestamp;
            }
        }
        return targetPort;
    }
}
