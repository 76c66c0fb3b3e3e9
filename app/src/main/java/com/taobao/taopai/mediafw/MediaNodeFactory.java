/*
 * Creates a node bound to the host it is given, and may throw.
 */
package com.taobao.taopai.mediafw;

public interface MediaNodeFactory<N extends MediaNode> {
    N newMediaNode(MediaNodeHost host) throws Throwable;
}
