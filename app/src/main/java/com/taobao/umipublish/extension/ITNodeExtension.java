package com.taobao.umipublish.extension;

/**
 * The publisher's TNode extension: registers the TNode modules through which TNode pages reach
 * the publisher's native actions.
 */
public interface ITNodeExtension {

    void registerTNodeModule();
}
