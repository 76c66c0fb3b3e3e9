/*
 * Declares one boolean check, isJSEngineReady, for implementers to answer.
 */
package com.taobao.pha.core.nsr;

public interface INSRHandler {
    boolean isJSEngineReady();
}
