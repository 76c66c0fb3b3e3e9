// Stand-in for the message SDK interface com.taobao.message.launcher.init.SdkDependencyProvider (not in the tree):
// the provider that AbstractSdkDependencyProvider implements.
package com.taobao.message.launcher.init;

public interface SdkDependencyProvider {
    IMtopProvider getMtopProvider();
}
