/*
 * Turns an Android MediaExtractor into a pipeline node that splits one media source into per-track
 * source ports and pushes encoded samples to the linked consumers. configure() opens the source
 * and builds one SourcePort per track with a patched format. It must run before realize, because
 * onBeforeRealize returns -1 while no extractor is open. doStart selects the linked tracks,
 * optionally seeks, then loops over doSingleSample until a consumer refuses a sample. Each sample
 * may pass through the optional SeekingTimeEditor, which can seek back, skip, end the stream or
 * remap the time, before doRead hands it to its track's consumer.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.DataLocator;
import com.taobao.tixel.media.MediaPolicySupport;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class DefaultMediaExtractor extends AbstractHandlerNode
{
    /**
     * One port per extractor track. doRead stores the current sample's time and flags here just
     * before consumeSample, so readSample can stamp them onto the consumer's sample; the port
     * itself is the reader passed to the consumer.
     */
    private class SourcePort implements SimplePushPort, TypedReader<MediaSample<ByteBuffer>>
    {
        /**
         * Extractor track index, which is also this port's index in outputList.
         */
        final int index;

        /**
         * Track format from getTrackFormat, possibly adjusted in configure for rotation and color
         * description.
         */
        MediaFormat format;

        /**
         * Null means unlinked; doStart unselects such tracks and notifyEndOfStream skips them.
         */
        TypedConsumerPort<MediaSample<ByteBuffer>> link;

        int flags;

        /**
         * May be a composition time from the time editor rather than the raw extractor time.
         */
        long timeUs;

        public SourcePort(int index)
        {
            this.index = index;
        }

        /**
         * Called when the consumer can take more samples, so demuxing stopped by a refused sample
         * can resume.
         */
        @Override
        public void requestSample()
        {
            notifySourcePortProgress(this.index);
        }

        @Override
        public int readSample(final MediaSample<ByteBuffer> sample)
        {
            // Copies the extractor's current sample into the caller's buffer starting at its
            // position; pts and dts get the same value because the extractor reports a single time
            // per sample.
            final ByteBuffer buffer = sample.buffer;
            sample.pts = this.timeUs;
            sample.dts = this.timeUs;
            sample.flags = this.flags;
            final int pos = buffer.position();
            // Returns the byte count, or a negative value when the extractor has no sample.
            final int size = DefaultMediaExtractor.this.instance.readSampleData(buffer, pos);
            if (0 < size) {
                // The limit is moved only when bytes were read, e.g. position 16 and size 1000
                // give limit 1016, so the data sits between position and limit.
                buffer.limit(pos + size);
            }

            Log.fv(
                DefaultMediaExtractor.TAG,
                "Node(%d, %s): readSample track=%d %d +%d pts=%d",
                DefaultMediaExtractor.this.host.getID(),
                DefaultMediaExtractor.this.host.getName(),
                this.index,
                pos,
                size,
                sample.pts
            );

            return size;
        }
    }

    private static final String TAG = "DefaultMediaExtractor";

    private final int mPolicyBitSet;
    private final Tracker mTracker;

    /**
     * Null until configure succeeds and again after close; configure releases any earlier one
     * first.
     */
    private MediaExtractor instance;

    /**
     * Rebuilt on every configure; array index equals track index.
     */
    private SourcePort[] outputList;

    /**
     * Optional; when null, samples are passed on with their raw extractor times.
     */
    private SeekingTimeEditor timeEditor;

    public DefaultMediaExtractor(MediaNodeHost host, Looper looper)
    {
        this(host, looper, 0, Trackers.TRACKER);
    }

    public DefaultMediaExtractor(MediaNodeHost host, Looper looper, int policyBitSet, Tracker tracker)
    {
        super(host, looper);
        mPolicyBitSet = policyBitSet;
        mTracker = tracker;
    }

    @Override
    public void close()
    {
        if (null != this.instance) {
            this.instance.release();
            this.instance = null;
        }
    }

    @Override
    public SimplePushPort getSourcePort(int index)
    {
        // Returns null before configure or for an index past the last track.
        if ((null != this.outputList) && (this.outputList.length > index)) {
            return this.outputList[index];
        } else {
            return null;
        }
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort consumer)
    {
        // The consumer must be a TypedConsumerPort, otherwise the cast throws ClassCastException.
        this.outputList[index].link = (TypedConsumerPort<MediaSample<ByteBuffer>>)consumer;
    }

    public void configure(final String filename) throws IOException
    {
        this.configure(new DefaultDataLocator(filename));
    }

    public void configure(final DataLocator dataLocator) throws IOException
    {
        if (null != this.instance) {
            this.instance.release();
            this.instance = null;
        }

        // these might throw
        final MediaExtractor extractor = new MediaExtractor();
        try {
            // Only DefaultDataLocator is accepted here; another DataLocator type throws
            // ClassCastException. The new extractor is released on failure, so instance stays null
            // and realize will refuse.
            MediaInterop.configure(extractor, (DefaultDataLocator)dataLocator);
        } catch (IOException | RuntimeException ex) {
            extractor.release();
            throw ex;
        }
        this.instance = extractor;

        // Every track gets a port, even tracks that are never linked.
        final int numTracks = this.instance.getTrackCount();
        this.outputList = new SourcePort[numTracks];
        for (int i = 0; i < numTracks; ++i) {
            this.outputList[i] = new SourcePort(i);
            this.outputList[i].format = this.instance.getTrackFormat(i);

            MediaInterop.fixRotation((DefaultDataLocator) dataLocator, this.outputList[i].format);

            // Only video tracks, judged by the MIME type with an empty default, get the color fix;
            // a failure is sent to the tracker and does not stop configure.
            if (MediaPolicySupport.shouldFixDecoderColorDescription(mPolicyBitSet)) {
                final MediaFormat f = this.outputList[i].format;
                String m = MediaFormatSupport.getMediaType(f, "");
                if (MediaFormatSupport.isVideo(m)) {
                    try {
                        MediaFormatSupport.fixColorDescription(f);
                    } catch (Exception ex) {
                        mTracker.sendError(ex);
                    }
                }
            }
        }
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor)
    {
        this.timeEditor = timeEditor;
    }

    /**
     * Valid only after configure; the index must be a track index.
     */
    public MediaFormat getOutputFormat(int index)
    {
        return this.outputList[index].format;
    }

    @Override
    protected int onBeforeRealize() throws Throwable
    {
        if (null == this.instance) {
            return -1;
        }

        return 0;
    }

    @Override
    protected void doStart() throws Throwable
    {
        for (final SourcePort port : outputList) {
            if (null == port.link) {
                // Unlinked tracks are unselected so the extractor only yields samples that have a
                // consumer.
                instance.unselectTrack(port.index);
            } else {
                instance.selectTrack(port.index);
                Log.fi(
                    TAG,
                    "Node(%d, %s): selectTrack %d",
                    host.getID(),
                    host.getName(),
                    port.index
                );
            }
        }

        if (null != this.timeEditor) {
            // SEEK_TO_PREVIOUS_SYNC starts at the sync sample at or before the seek time, so
            // decoding begins on a key frame.
            instance.seekTo(this.timeEditor.getSeekTime(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        // demux at full speed, rate controlled by the next node
        doSourcePortProgress(0);
    }

    @Override
    protected void doStop() throws Throwable
    {
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int index) throws Throwable
    {
        this.notifyEndOfStream();
    }

    private void notifyEndOfStream()
    {
        for (final SourcePort port : this.outputList) {
            if (null != port.link) {
                this.host.notifySourcePortEndOfStream(port.index);
            }
        }
    }

    @Override
    protected void doSourcePortProgress(int notused) throws Throwable
    {
        // Runs until doSingleSample returns false: a consumer refused a sample or the stream truly
        // ended; the argument is not used.
        while (this.doSingleSample()) {
        }
    }

    @Override
    protected int onCommandSeek(int utimeMS, int seekMode)
    {
        // Milliseconds become microseconds, e.g. 1500 gives 1,500,000; the mode goes to the
        // extractor unchanged and 0 is returned whatever happens.
        final long utime = TimeUnit.MILLISECONDS.toMicros(utimeMS);
        this.instance.seekTo(utime, seekMode);
        return 0;
    }

    private boolean doSingleSample()
    {
        // A negative time means the extractor has no more samples on the selected tracks.
        final long timeUS = this.instance.getSampleTime();
        Log.fv(
            TAG,
            "Node(%d, %s): sample timestamp=%d",
            this.host.getID(),
            this.host.getName(),
            timeUS
        );

        if (0 > timeUS) { // end of stream
            // doEndOfStream returns false when the editor seeks back for another pass, so negating
            // it keeps the loop going.
            return !this.doEndOfStream();
        }

        int flags = this.instance.getSampleFlags();
        final int outputStatus;
        if (null != this.timeEditor) {
            // Cases 1 and 2 set status 0 so the loop continues with the next sample; case 3 sets
            // -1 to stop.
            switch (this.timeEditor.feedSample(timeUS, flags)) {
                case 1: { // seek back to the editor's seek time
                    this.instance.seekTo(this.timeEditor.getSeekTime(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    outputStatus = 0;
                    break;
                }
                case 2: { // skip this sample
                    this.instance.advance();
                    outputStatus = 0;
                    break;
                }
                case 3: { // end of stream
                    this.doEndOfStream();
                    outputStatus = -1;
                    break;
                }
                default: {
                    outputStatus = this.doRead(this.timeEditor.getCompositionTime(timeUS), flags);
                    break;
                }
            }
        } else {
            outputStatus = this.doRead(timeUS, flags);
        }

        // A negative status, from a refusal or a final end, stops the loop.
        return (0 <= outputStatus);
    }

    private boolean doEndOfStream()
    {
        boolean ret = true;
        if (null != this.timeEditor) {
            // Takes the duration of the last linked port in list order, or Long.MIN_VALUE when
            // none is linked or the format has no duration.
            long duration = Long.MIN_VALUE;
            for (final SourcePort port : this.outputList) {
                if (null != port.link) {
                    duration = MediaFormatSupport.getDuration(port.format, Long.MIN_VALUE);
                }
            }
            final int feedResult = this.timeEditor.feedEndOfStream(duration);
            // Is there more data?
            if (1 == feedResult) {
                ret = false;
                this.instance.seekTo(this.timeEditor.getSeekTime(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
        }

        // End of stream is sent only when the editor did not ask for another pass.
        if (ret) {
            this.notifyEndOfStream();
        }

        return ret;
    }

    private int doRead(long timeUs, int flags)
    {
        // Only selected, that is linked, tracks produce samples, so the port is normally linked;
        // otherwise the sample is logged and refused.
        final int trackIndex = this.instance.getSampleTrackIndex();
        final SourcePort port = this.outputList[trackIndex];
        port.flags = flags;
        port.timeUs = timeUs;
        int result;
        if (null != port.link) {
            result = port.link.consumeSample(port);
        } else {
            result = -1;
            Log.fw(TAG, "sample track=%d ignored", trackIndex);
        }
        // The extractor advances only when the consumer accepted the sample, so a refused sample,
        // e.g. result -1 from a full consumer, is read again when progress resumes.
        if (0 <= result) {
            this.instance.advance();
        }

        return result;
    }

}
