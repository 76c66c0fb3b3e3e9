// Stand-in for the stable-probe monitor SDK interface ITreeLogNodeService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.service;

public interface ITreeLogNodeService {
    // Not every implementer has this one.
    default void createBranchNode(com.taobao.stable.probe.sdk.treelog.element.node.NodeElement nodeElement) throws Exception  {
    }

    // Not every implementer has this one.
    default void createLeafNode(com.taobao.stable.probe.sdk.treelog.element.node.NodeElement nodeElement) throws Exception  {
    }

    // Not every implementer has this one.
    default void createNode(com.taobao.stable.probe.sdk.treelog.element.node.NodeElement nodeElement) {
    }

    // Not every implementer has this one.
    default void createRootNode(com.taobao.stable.probe.sdk.treelog.element.node.NodeElement nodeElement) throws Exception  {
    }

    Object getCurrentRootNode() throws Exception ;

    Object getRootNode(String key) throws Exception ;

    boolean removeRootNode(String key) throws Exception ;

    void setCurrentRootNode(String key) throws Exception ;
}
