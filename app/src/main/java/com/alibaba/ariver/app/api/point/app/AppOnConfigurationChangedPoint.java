/*
 * Declares a callback an extension implements to react to a configuration change of an App, given
 * the new Configuration and a key; this file has no Inner helper.
 */
package com.alibaba.ariver.app.api.point.app;

import android.content.res.Configuration;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * ExtensionPoint of App.onConfigurationChanged
 *
 */
public interface AppOnConfigurationChangedPoint extends Extension {

	void onConfigurationChanged(App app, Configuration newConfig, String key);
}
