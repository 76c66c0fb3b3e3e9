/*
 * Asks an implementer to reload its content.
 */
package com.taobao.uikit.feature.callback;

public interface CommonAssembleCallback {
    public void reload();
}
