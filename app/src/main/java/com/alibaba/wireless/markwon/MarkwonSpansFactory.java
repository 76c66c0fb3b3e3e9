// Stand-in for the markdown renderer's span factories (Markwon's MarkwonSpansFactory) under the app's
// renamed package. The plain stand-in renderer applies no spans, so factories are only collected.
package com.alibaba.wireless.markwon;

import org.commonmark.node.Node;

public interface MarkwonSpansFactory {
    /** Builds the spans of one node from the configuration and the node's render properties. */
    interface Factory {
        Object getSpans(d configuration, RenderProps props);
    }

    interface Builder {
        <N extends Node> Builder setFactory(Class<N> node, Factory factory);
    }
}
