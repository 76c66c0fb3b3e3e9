/*
 * Spaces Markdown blocks: each starts on a fresh line, and a forced newline follows only when
 * hasNext reports a later node.
 */
package com.alibaba.wireless.markwon;

import org.commonmark.node.Node;

public class BlockHandlerDef implements MarkwonVisitor.BlockHandler {
    public void blockStart(MarkwonVisitor visitor, Node node){
        visitor.ensureNewLine();
    }
    public void blockEnd(MarkwonVisitor visitor, Node node){
        if(visitor.hasNext(node)){
            visitor.ensureNewLine();
            visitor.forceNewLine();
        }
    }
}
