// Stand-in for the markdown renderer's node visitor (Markwon's MarkwonVisitor) under the app's renamed
// package. The plain stand-in renderer never walks a document, so plugins' visitors are only collected.
package com.alibaba.wireless.markwon;

import org.commonmark.node.Node;

public interface MarkwonVisitor {
    int length();

    void visitChildren(Node parent);

    RenderProps renderProps();

    void setSpansForNodeOptional(Node node, int start);

    /** Whether the node has a node after it. */
    boolean hasNext(Node node);

    /** Starts a new line unless the text already ends with one. */
    void ensureNewLine();

    /** Starts a new line in any case. */
    void forceNewLine();

    /** What is written around a block node: before it and after it. */
    interface BlockHandler {
        void blockStart(MarkwonVisitor visitor, Node node);

        void blockEnd(MarkwonVisitor visitor, Node node);
    }

    interface NodeVisitor<N extends Node> {
        void visit(MarkwonVisitor visitor, N node);
    }

    interface Builder {
        <N extends Node> Builder on(Class<N> node, NodeVisitor<? super N> visitor);
    }
}
