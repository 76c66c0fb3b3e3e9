/*
 * Base provider whose getMtopProvider returns null unless a subclass overrides it.
 */
package com.taobao.message.launcher.init;

public abstract class AbstractSdkDependencyProvider implements SdkDependencyProvider {
    public IMtopProvider getMtopProvider() {
        return null;
    }
}
