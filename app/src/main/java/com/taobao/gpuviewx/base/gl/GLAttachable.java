package com.taobao.gpuviewx.base.gl;

/**
 * Something that can be attached to and detached from a GL context; attach reports success.
 */
public interface GLAttachable {

    /**
     * 执行 Attachable 的附着操作
     */
    boolean attach();

    /**
     * 执行 Attachable 的脱离操作
     */
    void detach();

}
