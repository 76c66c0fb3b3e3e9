/*
 * Receives the result of an asynchronous plugin download: the plugin, or an error code and
 * message.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface InnerPluginDownloadCallback {

    void onSuccess(final PluginModel pluginModel);

    void onFailed(PluginModel pluginModel, int errorCode, String msg);

}
