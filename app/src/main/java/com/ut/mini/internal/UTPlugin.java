/*
 * An abstract subclass of the plugin package's UTPlugin that adds no members.
 */
package com.ut.mini.internal;

public abstract class UTPlugin extends com.ut.mini.plugin.UTPlugin {
}
