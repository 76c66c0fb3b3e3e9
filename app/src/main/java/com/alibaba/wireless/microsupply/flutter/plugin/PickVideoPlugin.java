/*
 * Starts a video-picking screen and, when a picked video comes back through the shared
 * CallbackManager registry, opens a publish page built from that video's data. pickVideo registers
 * its callback under the "pickVideo" key before it launches the picker activity, so the callback
 * is in place before any result can be delivered. The caller's index is not interpreted here; it
 * is only copied into the publish page's query.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CallbackManager;
import com.alibaba.wireless.util.IGlobalCallback;

import java.util.HashMap;

public class PickVideoPlugin implements IPlugin {

    public static final String NAME = "LiveUtils";
    private static final int REQUEST_CODE_PICK_VIDEO = 101;

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    @Override
    public PluginScope getPluginScope() {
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

    /**
     * index is passed through unchanged into the query of the page opened after a video is picked.
     */
    @Action(action = "pickVideo")
    public void pickVideo(@Param("index") String index, @CallbackParam IPluginCallback callback) {
        // Once a video is picked, open the publish page with the picked video's data
        CallbackManager.getInstance().addCallback("pickVideo", new IGlobalCallback<HashMap<String, Object>>() {
            @Override
            public void executeCallback(HashMap<String, Object> params) {
                // A null result map leaves the callback doing nothing, so no page opens.
                if (params != null) {
                    // Values are URL encoded before concatenation; a missing key appears as the
                    // text "null" in the query.
                    String url = "https://flutter.m.1688.com?un_flutter=true"
                            + "&flutter_path=liveRecordFinishPublishPage"
                            + "&index=" + Uri.encode(index)
                            + "&fileId=" + Uri.encode(String.valueOf(params.get("fileId")))
                            + "&coverUrl=" + Uri.encode(String.valueOf(params.get("coverUrl")))
                            + "&duration=" + Uri.encode(String.valueOf(params.get("duration")));
                    // The assembled string is parsed into the Uri that the router opens. For
                    // example, index "2" and fileId "abc" produce a query containing
                    // index=2&fileId=abc.
                    Navn.from().to(Uri.parse(url));
                }
            }
        });
        Intent intent = new Intent();
        // The picker is found through this custom action string. setPackage limits the match to
        // activities in the app's own package.
        intent.setAction("android.alibaba.action.shortvideo.PickVideoBridge");
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getPackageName());
        AppUtil.getApplication().startActivity(intent);
    }
}
