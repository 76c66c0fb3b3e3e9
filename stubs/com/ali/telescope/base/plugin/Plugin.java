// Stand-in for the telescope performance SDK class Plugin: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.plugin;

public class Plugin {
    // the id under which the plugin registers for broadcasts
    public String pluginID;

    public void onCreate(android.app.Application application, ITelescopeContext context, org.json.JSONObject jsonArgs) {
    }

    // a broadcast the plugin registered for
    public void onEvent(int broadcastId, com.ali.telescope.base.event.Event event) {
    }
}
