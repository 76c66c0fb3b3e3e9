/*
 * Base class for a filter-graph node. It holds the filter name, an optional id, the index assigned
 * by the graph builder and the incoming and outgoing edge lists that connect fills. Subclasses
 * supply their options by overriding getArguments. For fastjson, "name" is the type key, with the
 * buffer source and sink classes listed as subtypes.
 */
package com.taobao.taopai.media.ff.lavfi;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.util.ArrayList;

@JSONType(seeAlso = { AudioBufferSource.class, AudioBufferSink.class }, typeKey = "name")
public abstract class NodeCreateInfo {
    // Option names written into the graph string as the keys of key=value pairs.
    static final String KEY_SAMPLE_RATE = "sample_rate";
    static final String KEY_SAMPLE_RATE_LIST = "sample_rates";
    static final String KEY_SAMPLE_FORMAT = "sample_fmt";
    static final String KEY_SAMPLE_FORMAT_LIST = "sample_fmts";
    static final String KEY_CHANNEL_LAYOUT = "channel_layout";
    static final String KEY_CHANNEL_LAYOUT_LIST = "channel_layouts";
    static final String KEY_CHANNEL_COUNT = "channels";
    static final String KEY_CHANNEL_COUNT_LIST = "channel_counts";
    static final String KEY_INPUTS = "inputs";
    static final String KEY_DURATION = "duration";
    static final String KEY_VOLUME = "volume";
    static final String KEY_WEIGHTS = "weights";

    // Edge lists in connect order. The builder renders pad labels from them, and AudioMix derives
    // its input count and weight order from inList.
    final ArrayList<NodeCreateInfo> outList = new ArrayList<>();

    final ArrayList<NodeCreateInfo> inList = new ArrayList<>();

    public final String name;

    public String id;

    // Assigned by addNode. It drives the pad labels, the default instance suffix and
    // getParsedName.
    public int index;

    public NodeCreateInfo(String name) {
        this.name = name;
    }

    // Does nothing: name is final and fixed by each subclass constructor, so a JSON "name" value
    // is accepted without changing it.
    @JSONField(name = "name")
    public void setNameJSON(String name) {
    }

    public final void addOut(NodeCreateInfo info) {
        outList.add(info);
    }

    public final void addIn(NodeCreateInfo info) {
        inList.add(info);
    }

    // For example, name "amix" at index 2 gives "Parsed_amix_2".
    public String getParsedName() {
        return String.format("Parsed_" + name + "_" + index);
    }

    // Returns alternating keys and values, or null for none; in that case getString writes just
    // "name=".
    Object[] getArguments() {
        return null;
    }
}
