package com.alibaba.wireless.roc.debug;

/**
 * Process-wide switch of the Cyber debug tool. The developer settings row sets it (and stores it
 * in the "isDinamicToolOpen" preferences); the renderer registry reads it.
 */
public final class DinamicSettings {

    public static volatile boolean isDinamicToolOpen;

    private DinamicSettings() {
    }
}
