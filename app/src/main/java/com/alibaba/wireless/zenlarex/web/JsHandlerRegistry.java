/*
 * Provides a static register entry point that takes a JsHandlerInterface.
 */
package com.alibaba.wireless.zenlarex.web;

public final class JsHandlerRegistry {

    public static void register(final JsHandlerInterface intf) {
    }

}
