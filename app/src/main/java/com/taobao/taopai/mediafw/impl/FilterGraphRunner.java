/*
 * Runs a parsed filter graph as an audio media node: sink ports pull samples from upstream
 * producers and write them into the graph's buffer sources, and source ports let downstream
 * consumers read filtered audio from the graph's buffer sinks. The constructor parses the filter
 * string, configureAudio optionally fixes a buffer sink's output format, configure() then sizes
 * both port arrays from the graph's counts, and the links must be set before start. Each progress
 * pass drains output first, then feeds one round of requested input, and repeats until the graph
 * stalls or every source port has reached end of stream.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.FFFilterGraph;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FilterGraphRunner extends AbstractHandlerNode
{
    private static final String TAG = "FilterGraphRunner";

    /**
     * Set on a port once it reaches end of stream; in the runner's own status it is set only when
     * every source port has it.
     */
    private static final int STATUS_BIT_EOS = 0x01;
    /**
     * Set on a sink port after writeEndOfStream has been sent to the graph, so the graph is told
     * at most once per input.
     */
    private static final int STATUS_BIT_EOS_SIGNALED = 0x02;

    /* returned by a consumer port when the link has reached end of stream */
    private static final int CONSUME_END_OF_STREAM = -541478725;

    /**
     * Node-wide bits; only STATUS_BIT_EOS is ever set, and it ends the loop in doSinkPortProgress.
     */
    private int status;
    private FFFilterGraph graph;

    /**
     * Entry i feeds graph buffer source i.
     */
    private SinkPort[] sinkPortList;
    /**
     * Entry i reads from graph buffer sink i.
     */
    private SourcePort[] sourcePortList;

    public FilterGraphRunner(MediaNodeHost host, Looper looper, String filterString) {
        super(host, looper);

        this.graph = new FFFilterGraph();
        // Port arrays stay null until configure() runs, so port accessors fail before then.
        this.graph.parse(filterString);
    }

    /**
     * Call before configure(): limits graph buffer sink targetSinkPortIndex, which backs the
     * node's source port of the same index, to exactly one sample rate, sample format, channel
     * layout and channel count taken from audioFormat; a frameSize of zero or less leaves the
     * sink's frame size unset.
     */
    public void configureAudio(int targetSinkPortIndex, MediaFormat audioFormat, int frameSize) {
        int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int[] sampleRateList = new int[] { sampleRate };
        // The Android PCM encoding of audioFormat is converted to the graph's own sample format
        // code.
        int[] sampleFormatList = new int[] { AVSupport.fromAndroidSampleFormat(MediaFormatSupport.getAudioSampleEncoding(audioFormat)) };
        long[] channelLayoutList = new long[] { AVSupport.getDefaultChannelLayout(channels) };
        int[] channelList = new int[] { channels };
        this.graph.setAudioBufferSink(targetSinkPortIndex, sampleRateList, sampleFormatList, channelLayoutList, channelList);
        if (frameSize > 0) {
            this.graph.setBufferSinkFrameSize(targetSinkPortIndex, frameSize);
        }
    }

    public void configure() {

        // The port counts below are read only after the graph has been configured.
        this.graph.configure();

        // setup sink port list

        int sinkPorts = this.graph.getBufferSourceCount();
        // One node input per graph buffer source.
        this.sinkPortList = new SinkPort[sinkPorts];
        for (int i = 0; i < sinkPorts; ++i) {
            this.sinkPortList[i] = new SinkPort(i);
        }

        // setup source port list

        int sourcePorts = this.graph.getBufferSinkCount();
        // One node output per graph buffer sink.
        this.sourcePortList = new SourcePort[sourcePorts];
        for (int i = 0; i < sourcePorts; ++i) {
            this.sourcePortList[i] = new SourcePort(i);
        }
    }

    @Override
    public SimplePushPort getSourcePort(int index) {
        // Index is not checked; an index outside the configured count throws
        // ArrayIndexOutOfBoundsException.
        return this.sourcePortList[index];
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort link) {
        // Unchecked cast: the link must carry ByteBuffer samples, otherwise the failure only shows
        // when consumeSample is called.
        this.sourcePortList[index].link = (TypedConsumerPort<MediaSample<ByteBuffer>>) link;
    }

    @Override
    public SimplePullPort getSinkPort(int index) {
        return this.sinkPortList[index];
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort link) {
        this.sinkPortList[index].link = (TypedProducerPort<MediaSample<ByteBuffer>>) link;
    }

    @Override
    protected void doStart()
    {
        // Starts the first pass through doSourcePortProgress, which feeds input and then drains
        // output.
        notifySourcePortProgress(0);
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int index) throws Throwable
    {
        // Marking the port before rerunning progress lets the next failed read in doInputOnce be
        // turned into an end of stream signal for the graph.
        this.sinkPortList[index].status |= STATUS_BIT_EOS;

        doSinkPortProgress(index);
    }

    @Override
    protected void doSinkPortProgress(int index) throws Throwable
    {
        // Drains output, and keeps going only if a consumer actually read during the last drain
        // pass and the node has not hit end of stream; e.g. a consumer reads, request is true,
        // status is 0, so one input round runs, and the loop returns as soon as a requested input
        // yields nothing.
        while (doOutput() && 0 >= (this.status & STATUS_BIT_EOS)) {

            // With no sink ports nothing can feed the graph, so the loop stops here instead of
            // spinning.
            if (0 >= this.sinkPortList.length || !doInputOnce()) {
                return;
            }
        }
    }

    @Override
    protected void doSourcePortProgress(int index) throws Throwable
    {
        // The index is ignored; any source port request pushes input for all sinks and then drains
        // all outputs.
        doInputOnce();

        doSinkPortProgress(0);
    }

    @Override
    protected void doStop()
    {
    }

    private class SinkPort implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>>
    {
        final int index;

        /**
         * Holds STATUS_BIT_EOS and STATUS_BIT_EOS_SIGNALED.
         */
        int status;

        TypedProducerPort<MediaSample<ByteBuffer>> link;

        SinkPort(int index) {
            this.index = index;
        }

        @Override
        public void onSampleAvailable(ProducerPort link)
        {
            Log.fv(TAG, "Node(%d, %s): sink port sample available: %d", host.getID(), host.getName(), index);

            // Defers the work to the node's handler rather than reading inside the producer's
            // callback.
            notifySinkPortProgress(index);
        }

        @Override
        public int writeSample(MediaSample<ByteBuffer> sample)
        {
            // Called back by the producer from inside produceSample; the graph's return value
            // becomes produceSample's result.
            return doWriteSample(index, sample);
        }
    }

    private class SourcePort implements SimplePushPort, TypedReader<MediaSample<ByteBuffer>>
    {
        final int index;

        /**
         * Only STATUS_BIT_EOS is used; it is set once so the host hears of this port's end of
         * stream only once.
         */
        int status;

        /**
         * Reset by doOutput before each consumeSample and set here, so doOutput can tell whether
         * the consumer pulled at all.
         */
        boolean tried;

        TypedConsumerPort<MediaSample<ByteBuffer>> link;

        public SourcePort(int index) {
            this.index = index;
        }

        @Override
        public int readSample(MediaSample<ByteBuffer> sample)
        {
            this.tried = true;

            // The graph writes at the buffer's current position; a negative result leaves the
            // buffer limit untouched.
            int outputSize = graph.readAudio(this.index, sample.buffer);
            // Limit becomes position plus bytes written, e.g. position 0 and 4096 bytes gives
            // limit 4096, so the reader sees only new data.
            if (0 <= outputSize) {
                ((Buffer) sample.buffer).limit(sample.buffer.position() + outputSize);
            }
            return outputSize;
        }

        @Override
        public void requestSample()
        {
            Log.fv(TAG, "Node(%d, %s): requestSample %d", host.getID(), host.getName(), index);

            // Port 0 is passed only as a trigger; doSourcePortProgress handles every port
            // regardless of index.
            notifySourcePortProgress(0);
        }
    }

    private boolean doInputOnce()
    {
        // Turns false when any requested input fails to produce a sample without being at end of
        // stream.
        boolean inputSatisfied = true;

        for (int i = 0; i < this.sinkPortList.length; ++i) {

            SinkPort sink = this.sinkPortList[i];

            // get request count

            int requestCount = this.graph.getBufferSourceRequestCount(i);

            Log.fv(TAG, "Node(%d, %s): sink port %d request count %d", host.getID(), host.getName(), i, requestCount);

            // IMPORTANT: we should not send data to link if not accepted by downstream

            if (0 < requestCount) {

                // send data

                int rv = sink.link.produceSample(sink);
                // A negative produce result on a port already marked end of stream becomes an end
                // of stream signal to the graph and does not count as a failure.
                if (0 > rv && !doCheckedInputEndOfStream(i, sink)) {

                    // this sink port failed to provide sample

                    Log.fv(TAG, "Node(%d, %s): sink port %d no input: rv=%d", host.getID(), host.getName(), i, rv);

                    inputSatisfied = false;
                }
            }
        }

        return inputSatisfied;
    }

    private boolean doCheckedInputEndOfStream(int index, SinkPort port)
    {
        // Not at end of stream, so the failed read counts as a real miss.
        if (0 >= (port.status & STATUS_BIT_EOS)) {
            return false;
        }

        if (0 >= (port.status & STATUS_BIT_EOS_SIGNALED)) {

            Log.fd(TAG, "Node(%d, %s): sink port %d eos", host.getID(), host.getName(), index);

            // notify graph end of stream

            this.graph.writeEndOfStream(index);

            // doInputOnce can reach this many times after end of stream; the bit keeps
            // writeEndOfStream to a single call.
            port.status |= STATUS_BIT_EOS_SIGNALED;
        }

        return true;
    }

    private void doCheckedOutputEndOfStream(int index, SourcePort sourcePort)
    {
        // Repeated end of stream results from the consumer are ignored so the host is notified
        // once per port.
        if (0 < (sourcePort.status & STATUS_BIT_EOS)) {
            return;
        }

        sourcePort.status |= STATUS_BIT_EOS;

        host.notifySourcePortEndOfStream(index);

        boolean eos = true;

        // The node only ends when all source ports have ended.
        for (SourcePort port : this.sourcePortList) {

            if (0 >= (port.status & STATUS_BIT_EOS)) {

                eos = false;
            }
        }

        if (eos) {
            this.status |= STATUS_BIT_EOS;
        }
    }

    private int doWriteSample(int index, MediaSample<ByteBuffer> sample)
    {
        Log.fv(TAG, "Node(%d, %s): writeAudio index=%d", host.getID(), host.getName(), index);

        // The sample's pts is passed with its data into buffer source index.
        return this.graph.writeAudio(index, sample.buffer, sample.pts);
    }

    private boolean doOutput()
    {
        boolean request;
        boolean output;

        // Repeats full passes over all source ports while any pass produced output, so the graph
        // is drained until a pass yields nothing.
        do {
            output = false;
            request = false;

            for (int i = 0; i < sourcePortList.length; ++i) {

                SourcePort source = sourcePortList[i];

                // Cleared so request reflects only reads made during this pass.
                source.tried = false;

                int rv = source.link.consumeSample(source);

                if (source.tried) {
                    request = true;
                }

                // A positive result counts as output; the end of stream value instead marks the
                // port finished.
                if (0 < rv) {
                    output = true;
                } else if (CONSUME_END_OF_STREAM == rv) {
                    doCheckedOutputEndOfStream(i, source);
                }
            }

            Log.fv(TAG, "Node(%d, %s): pull graph output: output=%b request=%b", host.getID(), host.getName(), output, request);

        } while(output);

        // Reports whether any consumer read during the final, empty pass, meaning downstream still
        // wants data and input should be fed.
        return request;
    }
}
