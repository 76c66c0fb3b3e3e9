// Stand-in for the mini-app tools SDK interface com.alibaba.ariver.tools.utils.RVToolsDeviceIdProvider: the proxy that gives the tools the
// device's id; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVToolsDeviceIdProvider extends Proxiable {
    String getDeviceId();
}
