/*
 * Subclasses ApiPlugin with an empty body, so it inherits all behavior unchanged.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import com.alibaba.wireless.plugin.bridge.ApiPlugin;

public class RapContactApi extends ApiPlugin {

}
