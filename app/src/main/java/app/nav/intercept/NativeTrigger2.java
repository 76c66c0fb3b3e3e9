/*
 * Routes a navigation URI either to a native Activity or to the H5 container, called ZenlaRex
 * here. triggerActivity looks the URL up in the shared UrlMapRegistry. With no mapping, or when
 * starting the native target throws, the page goes to openWithZenlaRex instead. setJSONConfig
 * fills that same registry, so it must run before lookups can find native targets. The before-open
 * methods and getH5StartIntent are overridable hooks for adjusting intents before they start.
 */
package app.nav.intercept;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.Trigger;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.nav.util.UrlTemplate;

import java.util.ArrayList;
import java.util.List;

public class NativeTrigger2 implements Trigger {
    public static final String TAG = "NativeTrigger";

    /**
     * Empty hook, called after the H5 intent is fully built and before its callback extra is read,
     * so an override can still change the request code.
     */
    public void beforeOpenH5(Context context, Uri uri, Intent i) {

    }

    /**
     * The action is limited to this app's package, so only a component in this app can be resolved
     * for it.
     */
    public Intent getH5StartIntent(Context context){
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Hook run just before a native start, inside the try, so an exception here falls back to
     * ZenlaRex.
     */
    public void beforeOpenNative(Context context, Uri uri, Intent i) {

    }

    public UrlMap getUrlMap(String url){
        return UrlMapRegistry.getInstance().findUrlMap(url);
    }

    public void openWithZenlaRex(Context context, Uri uri,Intent intent){
        //统计start打开WindVane时间
        long startOpenZenlaRex = System.currentTimeMillis();

        Intent i = getH5StartIntent(context);
        // The URL string is built from both the uri and the incoming intent, and the incoming
        // extras are then also copied onto the new intent.
        String url = NavIntentUtil.appendExtrasToUrl(uri,intent);
        NLog.jumpToZenlarex(url);
        i.putExtra("URL",url);

        if(intent != null && intent.getExtras() != null){
            i.putExtras(intent.getExtras());
        }

        //传递给activity记录的时间
        i.putExtra("NAV_START_ACTIVITY_TIME", startOpenZenlaRex);

        boolean isActivity = (context instanceof Activity);
        // Starting an Activity from a non-Activity context, such as an Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!isActivity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        beforeOpenH5(context, uri, i);
        int callback = i.getIntExtra("callback", 0);
        // A positive callback extra is used as the request code; for example, callback=3 gives
        // startActivityForResult(i, 3). Zero, a missing extra or a non-Activity context gives a
        // plain start with no result.
        if(callback > 0 && isActivity) {
            ((Activity)context).startActivityForResult(i, callback);
        }else {
            IntentPackageAdapter.startActivity(context, i);
        }

    }

    @Override
    public void setConfig(String url) {
    }

    @Override
    public void setJSONConfig(JSON jsonObject) {
        if (jsonObject == null) {
            return;
        }
        ArrayList<UrlMap> urlMaps = new ArrayList<UrlMap>();
        // Only a JSONArray is read; any other JSON shape yields an empty list.
        if (jsonObject instanceof JSONArray) {
            JSONArray array = (JSONArray)jsonObject;
            for (int i = 0; i < array.size(); i++) {
                JSONObject nativeUrlMapWrapper = array.getJSONObject(i);
                UrlMap urlMap = UrlMap.copyFromJSON(nativeUrlMapWrapper);
                urlMaps.add(urlMap);
            }
        }
        
        // An empty result leaves the registry's current maps in place rather than clearing them.
        if (urlMaps.isEmpty()) {
            return;
        }
        UrlMapRegistry.getInstance().setUrlMaps(urlMaps);
    }

    @Override
    public void triggerActivity(View view, Context context, Uri uri, Intent intent) {
        //统计start打开页面时间
        long startOpenZenlaRex = System.currentTimeMillis();

        // The stripped URL is only the lookup key; the full uri is still used below for query
        // params, fragment and the fallback.
        String url = UrlTemplate.stripQueryAndTrailingSlash(uri.toString());
        UrlMap urlMap = getUrlMap(url);
        // No mapping means the page is always opened in ZenlaRex.
        if (urlMap == null) {
            NLog.d("NativeTrigger", "open_zenlarex: url=" + url);
            openWithZenlaRex(context,uri,intent);
            //自动打开拦截器链路dump
            if(Navn.enableDump()){
                NLog.dumpNavChain(TAG, NavIntentUtil.formatNavChain(intent));
            }
            return;
        }

        String target = urlMap.getTarget();
        //设置拦截器链路dump route记录
        if(Navn.enableDump()){
            NavIntentUtil.appendNavChain(intent, target);
        }
        // 保留原始的Intent，打开失败时交给WindVane
        Intent backIntent = new Intent(intent);

        // These changes come after backIntent is copied, so the fallback intent lacks them. It
        // does carry the nav-chain entry added above when dump is on.
        NavIntentUtil.putQueryParams(intent, NavIntentUtil.getQueryString(uri.toString()));
        NavIntentUtil.setFragment(intent, uri.getFragment());

        intent.setAction(target);
        intent.setPackage(context.getPackageName());
        // Same new-task rule as the ZenlaRex path for non-Activity contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        //传递给activity记录的时间
        intent.putExtra("NAV_START_ACTIVITY_TIME", startOpenZenlaRex);

        // This is read before beforeOpenNative runs, so, unlike on the H5 path, a callback set by
        // that hook does not change how the Activity is started.
        int callback = intent.getIntExtra("callback", 0);
        try {
            NLog.d(TAG, "start_activity: action=" + target
                            + ",package=" + intent.getPackage());
            beforeOpenNative(context, uri, intent);
            if (callback > 0 && context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, callback);
            } else {
                IntentPackageAdapter.startActivity(context, intent);
            }
            NLog.jumpToNative(uri,target);


        } catch (Exception e) {
            // Any exception from the hook or the start, such as ActivityNotFoundException for an
            // unregistered action, is logged and reported before the fallback.
            Log.e(TAG, "triggerActivity: ", e);
            NLog.actionNotFound(uri, target);
            // 原生页面打开失败，用原始Intent交给WindVane打开
            openWithZenlaRex(context,uri,backIntent);
        }

        //自动打开拦截器链路dump
        if(Navn.enableDump()){
            NLog.dumpNavChain(TAG, NavIntentUtil.formatNavChain(intent));
        }
    }
}
