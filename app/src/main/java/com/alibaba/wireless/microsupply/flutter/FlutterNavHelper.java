/*
 * Decides whether a navigation URI should go to a Flutter page, and opens such pages through
 * FlutterBoost. A single shared instance keeps named enter filters in a map. The private
 * constructor registers two of these filters, and addEnterFilter can add more. Callers test a URI
 * with the static query-flag checks isFlutter and isKranken, or with isFlutterEnter. They then
 * open the target with turnToFlutter or turnToKraken, each of which builds its argument map from
 * the URI.
 */
package com.alibaba.wireless.microsupply.flutter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.tao.util.SystemBarDecorator;

import java.util.HashMap;
import java.util.Map;

public class FlutterNavHelper {
    /**
     * Built in the static initializer, so every getInstance call returns the same object with both
     * built-in filters already registered.
     */
    private static final FlutterNavHelper INSTANCE;
    /**
     * Keyed by filter name, so a filter added under an existing name replaces the earlier one.
     * isFlutterEnter does not depend on the HashMap's order, because any single match is enough.
     */
    public Map<String, Filter> mFilters = new HashMap<>();

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        INSTANCE = new FlutterNavHelper();
    }

    private FlutterNavHelper() {
        //注册默认flutter页面的拦截
        addEnterFilter(new Filter() {
            @Override
            public boolean requestFlutter(Uri uri, Intent intent) {
                if (uri == null) {
                    return false;
                }
                // Three separate signals are OR-ed: the flutter_enter query flag, the boolean
                // extra of the same name on the intent, and a path segment spelled with either a
                // hyphen or an underscore. getBooleanQueryParameter treats any present value other
                // than false or 0 as true, so ?flutter_enter=1 matches and ?flutter_enter=0 does
                // not.
                boolean needFEnter = uri.getBooleanQueryParameter("flutter_enter", false);
                if (intent != null) {
                    needFEnter = needFEnter || intent.getBooleanExtra("flutter_enter", false);
                }
                if (!TextUtils.isEmpty(uri.getPath())) {
                    needFEnter = needFEnter || uri.getPath().contains("/flutter-enter/") || uri.getPath().contains("/flutter_enter/");
                }
                return needFEnter;
            }

            @Override
            public String getFilterName() {
                return "default_flutter_enter";
            }


        });
        // 增加直播的拦截
        addEnterFilter(new Filter() {
            @Override
            public boolean requestFlutter(Uri uri, Intent intent) {
                // Matches against the whole URI string, so the host and path text can appear
                // anywhere in it, including inside a query value.
                String url = uri.toString();
                return url.contains("newLivePublish.m.1688.com/newLivePublish.htm");
            }

            @Override
            public String getFilterName() {
                return "live";
            }
        });
    }

    public static FlutterNavHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 新增uri拦截，按名称注册
     *
     * @param filter
     */
    public void addEnterFilter(Filter filter) {
        // A filter without a name is dropped silently, because the name is its map key.
        if (filter == null || filter.getFilterName() == null) {
            return;
        }
        this.mFilters.put(filter.getFilterName(), filter);
    }

    public static boolean isKranken(Uri uri) {
        return uri.getBooleanQueryParameter("wh_kraken", false);
    }

    public static boolean isFlutter(Uri uri) {
        return uri.getBooleanQueryParameter("un_flutter", false);
    }


    /**
     * 任一已注册的拦截命中即返回true
     *
     * @param uri
     * @param intent
     * @return
     */
    public boolean isFlutterEnter(Uri uri, Intent intent) {
        // Returns at the first filter that answers true; with no filters registered the result is
        // false.
        for (Map.Entry<String, Filter> item : mFilters.entrySet()) {
            if (item.getValue().requestFlutter(uri, intent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调转Kraken页面
     */
    public static void turnToKraken(Uri uri) {
        Map<String, Object> params = new HashMap<>();
        // 这里的origin_url是router uri
        params.put("_f_origin_url", uri.toString());
        params.put("_f_enterTimeStamp", System.currentTimeMillis());
        IAppPreferences preferences = ApmManager.getAppPreferences();
        if (preferences != null) {
            // A missing preference reads as -1, so the page receives 0; a stored level of 2
            // arrives as 3.
            int deviceLevel = preferences.getInt("deviceLevel", -1);
            params.put("_f_deviceLevel", deviceLevel + 1);
        }
        params.put("appIsDebug", Global.isDebug());
        // The status bar height is read in pixels and converted to dip before it is passed to the
        // page.
        double pixelToDip = (double) DisplayUtil.pixelToDip(SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication()));
        params.put("_f_statusBarHeight", pixelToDip); // 状态栏的高度，传递给前端
        params.put("appName", LauncherParam.getParam("ua", "1688"));
        params.put("appVersion", AppUtil.getVersionName());
        FlutterBoostRouteOptions flutterOption = new FlutterBoostRouteOptions.Builder()
                .pageName("kraken")
                .arguments(params)
                .requestCode(1111)
                .build();
        FlutterBoost.instance().open(flutterOption);
    }


    /**
     * 调转Flutter页面
     *
     * @param uri
     */
    public static void turnToFlutter(Uri uri) {
        Map<String, Object> params = new HashMap<>();
        params.put(FlutterNavInterceptor.S_ORIGIN_URL, uri.toString());

        // The page name comes from flutter_path, and the page is opaque unless transparent is
        // true. For example, ?flutter_path=home&transparent=true opens home as a non-opaque page,
        // with only the origin URL as its argument.
        FlutterBoostRouteOptions flutterOption = new FlutterBoostRouteOptions.Builder()
                .pageName(getFlutterPageRoute(uri))
                .arguments(params)
                .requestCode(1111)
                .opaque(!uri.getBooleanQueryParameter("transparent", false))
                .build();
        FlutterBoost.instance().open(flutterOption);
    }


    /**
     * Returns null when flutter_path is absent.
     */
    private static String getFlutterPageRoute(Uri uri) {
        return uri.getQueryParameter("flutter_path");
    }


    /**
     * An implementation decides, per URI and intent, whether navigation enters Flutter;
     * getFilterName supplies its registration key.
     */
    public interface Filter {

        boolean requestFlutter(Uri uri, Intent intent);

        String getFilterName();
    }
}
