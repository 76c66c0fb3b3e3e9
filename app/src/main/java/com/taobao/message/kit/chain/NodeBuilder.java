/*
 * Collects chain nodes in order and turns them into an Observable pipeline: nextNode appends a
 * node and returns the builder, and build applies each node to the Observable in that order.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.tools.support.IdentifierSupport;

import java.util.ArrayList;
import java.util.List;

public class NodeBuilder {
    private List<INode> nodes = new ArrayList<>();

    public NodeBuilder() {

    }

    public NodeBuilder nextNode(INode node) {
        nodes.add(node);
        return this;
    }

    /**
     * Plain nodes become flatMap steps, and IErrorResumeNextNode entries are applied through
     * onErrorResumeNext over the chain built so far. Example: nodes A, R, B give A, then R on A's
     * error, then B on either result.
     */
    public <T, R> Observable<R> build(Observable<T> observable, int type, IdentifierSupport identifierSupport, NodeFlatMap.FlatMapParam flatMapParam) {
        if (!nodes.isEmpty()) {
            Observable resultObservable = observable;
            for (INode node : nodes) {
                if (node instanceof IErrorResumeNextNode) {
                    resultObservable = resultObservable.onErrorResumeNext(new OnErrorResumeNextFunc(identifierSupport, (IErrorResumeNextNode) node, flatMapParam));
                } else {
                    resultObservable = resultObservable.flatMap(new NodeFlatMap(node, type, identifierSupport));
                }
            }
            return resultObservable;
        }
        // With no nodes, the input is returned as is and cast to the output type.
        return (Observable<R>) observable;
    }
}
