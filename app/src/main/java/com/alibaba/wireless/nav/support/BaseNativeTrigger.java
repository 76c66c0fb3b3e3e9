/*
 * Opens a URL either as a native activity or, failing that, in the H5 container. triggerActivity
 * looks up a UrlMap for the URL, by default from the NativeUrlManager singleton. If there is no
 * mapping, or starting the native activity throws, it hands the URI to openWithZenlaRex, which
 * builds a "zenlarex" action intent carrying the full URL and the extras. setJSONConfig replaces
 * the singleton's mappings from a JSON array, so later lookups see the last non-empty
 * configuration. beforeOpenNative and beforeOpenH5 are empty hooks that subclasses can fill to act
 * just before each start.
 */
package com.alibaba.wireless.nav.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.Trigger;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.UrlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的Trigger, 只支持startActivity 方式打开
 */

public class BaseNativeTrigger implements Trigger {

    public static final String TAG = "NativeTrigger";

    @Override
    public void triggerActivity(View v, Context context, Uri uri, Intent intent) {
        // Taken before lookup and parsing, then stored as the NAV_START_ACTIVITY_TIME extra on the
        // native intent.
        long enterTime = System.currentTimeMillis();

        String url = UrlParser.getUrl(uri.toString());
        // 查找对应native的映射
        UrlMap urlMap = getUrlMap(url);
        // With no mapping the intent is passed on untouched to the H5 path, and the method returns
        // early.
        if (urlMap == null) {
            NLog.d(TAG, "open_zenlarex: url=" + url);
            openWithZenlaRex(context, uri, intent);

            if (Navn.enableDump()) {
                NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
            }
            return;
        }
        // The mapping's target becomes the intent action, resolved only within this app's package.
        String action = urlMap.getTarget();
        if (Navn.enableDump()) {
            NTool.updateNavChain(action, intent);
        }
        // Snapshot taken before query and fragment params, action and package are applied, so the
        // ZenlaRex fallback gets the intent without them.
        Intent originalIntent = new Intent(intent);
        // 解析参数
        NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
        NTool.parseFragmentParam(uri.getFragment(), intent);
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("NAV_START_ACTIVITY_TIME", enterTime);
        // The "callback" extra doubles as a request code: callback=3 from an Activity uses
        // startActivityForResult, while 0, a missing value or a non-Activity context uses a plain
        // start.
        int requestCode = intent.getIntExtra("callback", 0);
        try {
            NLog.d(TAG, "start_activity: action=" + action + ",package=" + intent.getPackage());

            // 打开native
            beforeOpenNative(context, uri, intent);

            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                IntentPackageAdapter.startActivity(context, intent);
            }
            NLog.jumpToNative(uri, action);
        } catch (Exception e) {
            // Any exception from the hook or the start, such as no activity handling the action,
            // falls back to H5 with the snapshot intent.
            Log.e(TAG, "triggerActivity: ", e);
            NLog.actionNotFound(uri, action);

            // 转向windvane
            openWithZenlaRex(context, uri, originalIntent);
        }

        // Reached after both the native start and the fallback, so the chain is dumped either way.
        if (Navn.enableDump()) {
            NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
        }

    }

    /**
     * native打开前做一些准备，埋点等
     *
     * @param context
     * @param uri
     * @param intent
     */
    protected void beforeOpenNative(Context context, Uri uri, Intent intent) {

    }


    protected void openWithZenlaRex(Context context, Uri url, Intent intent) {
        long enterTime = System.currentTimeMillis();
        Intent i = getH5StartIntent(context);
        String redirectUrl = NTool.getFullUrl(url, intent);
        NLog.jumpToZenlarex(redirectUrl);

        // "URL" is set before extras are copied, so an extra named "URL" in the source intent
        // replaces it.
        i.putExtra("URL", redirectUrl);
        if (intent != null && intent.getExtras() != null) {
            i.putExtras(intent.getExtras());
        }
        // Set after the copy, so this method's own time overrides any copied start time.
        i.putExtra("NAV_START_ACTIVITY_TIME", enterTime);
        boolean isActivity = (context instanceof Activity);
        if (!isActivity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The hook runs before "callback" is read, so it can still change the request code.
        beforeOpenH5(context, url, i);
        int requestCode = i.getIntExtra("callback", 0);
        if (requestCode > 0 && isActivity) {
            ((Activity) context).startActivityForResult(i, requestCode);
        } else {
            IntentPackageAdapter.startActivity(context, i);
        }
    }

    /**
     * Restricting the package keeps the implicit zenlarex action inside this app.
     */
    protected Intent getH5StartIntent(Context context) {
        Intent i = new Intent("com.alibaba.wirless.action.zenlarex");
        i.setPackage(context.getPackageName());
        return i;
    }

    protected void beforeOpenH5(Context context, Uri url, Intent intent) {

    }


    /**
     * Overridable lookup; the default asks the NativeUrlManager singleton.
     */
    protected UrlMap getUrlMap(String url) {
        return NativeUrlManager.getInstance().getUrlMap(url);
    }

    // 参数，规则列表的接口
    @Override
    public void setConfig(String afterConfig) {
        // nothing to do
    }

    @Override
    public void setJSONConfig(JSON afterConfig) {
        // Null input, a non-array value or an empty array all leave the current mappings in place.
        if (afterConfig == null) {
            return;
        }

        List<UrlMap> urlMaps = new ArrayList<UrlMap>();
        if (afterConfig instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray)afterConfig).size(); i++) {
                urlMaps.add(UrlMap.copyFromJSON(((JSONArray)afterConfig).getJSONObject(i)));
            }
        }

        // An empty list keeps the old mappings instead of clearing them.
        if (urlMaps.isEmpty()) {
            return;
        }

        NativeUrlManager.getInstance().setUrlMaps(urlMaps);
    }

}
