/*
 * Builds a filter-graph description string of the kind FFmpeg's libavfilter parses, from audio
 * filter node objects. Callers create nodes through addNode or the typed factory methods, which
 * give each node its list position as its index, and then link them with connect. getString walks
 * the nodes in the order they were added. It writes each one as its input pad labels, the filter
 * name with an optional instance suffix, its key=value arguments, and its output pad labels. Each
 * pad label is built from the indices of both ends of an edge, so the upstream and downstream
 * sides print the same label.
 */
package com.taobao.taopai.media.ff.lavfi;

import android.media.MediaFormat;

import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.tixel.android.media.MediaFormatSupport;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class AVFilterGraphBuilder {
    /**
     * Nodes in the order they were added; a node's index equals its position here, and getString
     * relies on that for pad labels.
     */
    private final ArrayList<NodeCreateInfo> nodeList = new ArrayList<>();

    private boolean appendSuffix;

    /**
     * The index is set before appending, so nodes are numbered 0, 1, 2 in add order; adding the
     * same node twice lists it twice and leaves it with the later index.
     */
    public <T extends NodeCreateInfo> T addNode(T n) {
        n.index = nodeList.size();

        nodeList.add(n);

        return n;
    }

    /**
     * The edge is recorded on both nodes. The order of connect calls fixes pad order, so for
     * example amix inputs follow the downstream node's inList order; connecting the same pair
     * twice adds a duplicate edge.
     */
    public void connect(NodeCreateInfo upstream, NodeCreateInfo downstream) {
        upstream.addOut(downstream);

        downstream.addIn(upstream);
    }

    public void setAppendSuffix(boolean appendSuffix) {
        this.appendSuffix = appendSuffix;
    }

    /**
     * Example: node 0 named "a" and node 1 named "b", neither with arguments, connected a to b,
     * render as "a=[P0_1],[P0_1]b=".
     */
    public String getString() {
        StringBuilder sb = null;

        for (NodeCreateInfo node : nodeList) {
            // A comma separates filters, so only the nodes after the first get one.
            if (null == sb) {
                sb = new StringBuilder();
            } else {
                sb.append(",");
            }

            for (NodeCreateInfo link : node.inList) {
                sb.append("[P" + link.index + "_" + node.index + "]");
            }

            sb.append(node.name);

            // The suffix is the id when set, otherwise the index, giving names such as "amix@2".
            if (appendSuffix) {
                sb.append("@");

                if (node.id != null) {
                    sb.append(node.id);
                } else {
                    sb.append(node.index);
                }
            }

            sb.append("=");

            // Arguments are a flat array of alternating keys and values. Each pair is written as
            // key=value followed by ":", so a non-empty list ends with a colon.
            Object[] arguments = node.getArguments();

            if (null != arguments) {
                for (int i = 0; i < arguments.length; i += 2) {
                    String key = (String) arguments[i];
                    Object value = arguments[i + 1];

                    sb.append(key);
                    sb.append("=");

                    // Array values are written element by element, each followed by a space; for
                    // example float weights {1.0, 0.5} become "1.0 0.5 ".
                    if (value.getClass().isArray()) {
                        int len = Array.getLength(value);

                        for (int x = 0; x < len; ++x) {
                            sb.append(Array.get(value, x));
                            sb.append(" ");
                        }
                    } else {
                        sb.append(value);
                    }

                    sb.append(":");
                }
            }

            // Output labels put this node's index first, which matches the label the downstream
            // node writes from its inList.
            for (NodeCreateInfo link : node.outList) {
                sb.append("[P" + node.index + "_" + link.index + "]");
            }
        }

        return sb.toString();
    }

    public AudioBufferSource addAudioSource(
        int sampleRate,
        int sampleFormat,
        long channelLayout,
        int channelCount) {
        AudioBufferSource src = new AudioBufferSource();
        src.sampleRate = sampleRate;
        src.isampleFormat = sampleFormat;
        src.ichannelLayout = channelLayout;
        src.channelCount = channelCount;

        return addNode(src);
    }

    /**
     * The sample format comes from the format's sample encoding mapped through AVSupport. The
     * channel layout is AVSupport's default for the channel count.
     */
    public AudioBufferSource addAudioSource(MediaFormat mediaFormat) {
        int encoding = MediaFormatSupport.getAudioSampleEncoding(mediaFormat);
        MediaFormatSupport.getAudioChannelMask(mediaFormat);

        int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        int sampleFormat = AVSupport.fromAndroidSampleFormat(encoding);
        long channelLayout = AVSupport.getDefaultChannelLayout(channelCount);

        return addAudioSource(sampleRate, sampleFormat, channelLayout, channelCount);
    }

    /**
     * A sample rate of 0, a sample format of -1 or a layout of 0 leaves that list null, so the
     * aformat node emits no constraint for that property.
     */
    public AudioOutputFormat addAudioOutputFormat(int sampleRate, int sampleFormat, long channelLayout) {
        AudioOutputFormat n = new AudioOutputFormat();

        if (0 != sampleRate) {
            n.sampleRateList = new int[] { sampleRate };
        }

        if (-1 != sampleFormat) {
            n.isampleFormatList = new int[] { sampleFormat };
        }

        if (0 != channelLayout) {
            n.ichannelLayoutList = new long[] { channelLayout };
        }

        return addNode(n);
    }

    public AudioBufferSink addAudioSink() {
        AudioBufferSink sink = new AudioBufferSink();

        return addNode(sink);
    }

    /**
     * A null duration leaves the amix duration option out; AudioMix defines constants for the
     * accepted values.
     */
    public AudioMix addAudioMix(String duration) {
        AudioMix n = new AudioMix();

        n.duration = duration;

        return addNode(n);

    }

    public AudioVolume addAudioVolume(float volume) {
        AudioVolume n = new AudioVolume();

        n.setVolume(volume);

        return addNode(n);
    }

    /**
     * Only the node's fields are set here; no arguments are rendered for it in this document.
     */
    public AudioNullSource addAudioNullSource(int sampleRate, int channelLayout) {
        AudioNullSource n = new AudioNullSource();

        n.sampleRate = sampleRate;
        n.channelLayout = channelLayout;

        return addNode(n);
    }
}
