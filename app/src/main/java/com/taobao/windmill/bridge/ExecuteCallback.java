package com.taobao.windmill.bridge;

/**
 * Told when the JS runtime has run what WMLBridgeManager handed it.
 */
public interface ExecuteCallback {
}
