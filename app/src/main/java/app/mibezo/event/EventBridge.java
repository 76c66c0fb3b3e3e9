package app.mibezo.event;

import plugin.request.PluginParams;

/**
 * Declares no members, so it behaves exactly as PluginParams.
 */
public final class EventBridge extends PluginParams {
}
