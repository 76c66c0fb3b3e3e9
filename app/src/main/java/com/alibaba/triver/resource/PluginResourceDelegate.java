/*
 * Proxiable contract for plugin packages: checks availability, downloads synchronously or through
 * an InnerPluginDownloadCallback, and resolves the install path; both download methods return a
 * string.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginResourceDelegate extends Proxiable {

    boolean isAvailable(final PluginModel pluginModel);

    String downloadApp(final PluginModel pluginModel);

    String downloadAppAsync(final PluginModel pluginModel, final InnerPluginDownloadCallback callback);

    String getInstallPath(PluginModel pluginModel);

}
