package android.taobao.windvane.jsbridge.api;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.api.WVDevelopTool: the bridge plugin for development tools; it takes no action here (the app's subclass adds its own).
public class WVDevelopTool extends android.taobao.windvane.jsbridge.WVApiPlugin {
}
