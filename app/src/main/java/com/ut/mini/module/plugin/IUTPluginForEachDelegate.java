package com.ut.mini.module.plugin;

/**
 * UT插件 Delegate 对象
 *
 */
public interface IUTPluginForEachDelegate {
	/**
	 * Called once per plugin when iterating the registered plugins.
	 */
	abstract void onPluginForEach(UTPlugin aPlugin);
}
