/*
 * Plugin named "OpenPreview" with one action, "open", which starts the preview screen. The
 * position parameter becomes the start index, and the data string is passed through without
 * parsing. Success is reported with an empty JSON object once startActivity returns, not when the
 * preview closes.
 */
package com.alibaba.wireless.privatedomain.preview.event;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.belrevia.Dog;

public class OpenPreviewPlugin implements IPlugin{

    /**
     * Matches the event name that OpenPreviewHandler calls, which is how the "open" bridge call
     * reaches this plugin.
     */
    public static final String NAME = "OpenPreview";

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    @Action(action = "open")
    public void open(@ContextParam Context context,
                     @Param("position") int index,
                     @Param("data") String data,
                     @CallbackParam IPluginCallback callback) {
        JSONObject ret = new JSONObject();

        // Uses the same action and extras as the PelriTo handler, so the preview screen receives
        // "show_index" and "data" on either path.
        Intent intent = new Intent("android.alibaba.action.preview.media");
        // Uses the given context's own package name to limit where the intent resolves.
        intent.setPackage(context.getPackageName());
        intent.putExtra("show_index", index);
        intent.putExtra("data", data);
        context.startActivity(intent);

        // ret is never filled, so the success callback carries an empty object.
        PluginCallBackUtil.callSuccess(callback, ret);
    }

    @Override
    public PluginScope getPluginScope() {
        // Global scope: one plugin serves callers across the app, not a single page.
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
