/*
 * Drives the home-screen search widget: it builds the widget's RemoteViews, routes taps on its
 * areas back to itself as broadcasts, and turns each tap into a deep link opened in the app.
 * createWidgetPendingIntent wires every click area to an explicit broadcast whose action names
 * that area. onReceive switches on the action to pick the target page and log the click. Lifecycle
 * broadcasts (enabled, deleted, pin confirmed) are only logged. Every non-null action except
 * DISABLED also restarts a HomeWidgetRefreshAlarm, and onDisabled cancels it.
 */
package com.alibaba.wireless.search.widget.home;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.ut.UTLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;


public class HomeWidgetProvider extends AppWidgetProvider {
    /**
     * Action of the callback broadcast that HomeWidgetActivity attaches to its pin request. It is
     * a shared constant because the activity and this provider must match it exactly.
     */
    public static final String HOME_WIDGET_ADDED = "com.alibaba.search.HomeWidge.added";
    /**
     * Created lazily by createAndStartAlarm or onDisabled, so it stays null until one of them runs
     * on this instance.
     */
    public HomeWidgetRefreshAlarm alarm;
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each widget id gets its own RemoteViews update, and the alarm start is repeated once per
        // id. With an empty id array, neither happens.
        for (int appWidgetId : appWidgetIds) {
            createAndStartAlarm(context);
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        final String action = intent.getAction();
        // super.onReceive dispatches DISABLED to onDisabled, which cancels the alarm. Returning
        // here keeps the alarm from being restarted straight afterwards.
        if (action == null || AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            return;
        }
        // Every other recognised or unrecognised action, including plain widget taps, restarts
        // the alarm.
        createAndStartAlarm(context);
        // An action that matches no case only restarts the alarm.
        switch (action) {
            case "com.alibaba.search.HomeWidge.inputBox":
                openUrl(context,"https://search.m.market.example/input/index.htm?subScene=default&sceneName=goods&placeholder=连衣裙");
                UTLog.pageButtonClick("HomeWidget", "click_inputBox");
                break;
            case "com.alibaba.search.HomeWidge.AliIcon":
                openUrl(context,"http://home.m.market.example/index.htm");
                UTLog.pageButtonClick("HomeWidget", "click_alibaba_icon");
                break;
            case "com.alibaba.search.HomeWidge.inputSearch":
                openUrl(context,"https://photosearch.market.example/index.htm");
                UTLog.pageButtonClick("HomeWidget", "click_imageSearch");
                break;
            case HOME_WIDGET_ADDED:
                UTLog.customEvent("HomeWidget_FloatWindowAdd", new HashMap<String, String>());
                break;
            // Re-reads the widget ids from the extra and reruns onUpdate only when the array is
            // non-empty, so a missing or empty extra does nothing more.
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                int[] mgrIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (mgrIds != null && mgrIds.length > 0) {
                    onUpdate(context, mgr, mgrIds);
                }
                break;
            case AppWidgetManager.ACTION_APPWIDGET_ENABLED:
                UTLog.customEvent("HomeWidget_ADD", new HashMap<String, String>());
                break;
            case AppWidgetManager.ACTION_APPWIDGET_DELETED:
                UTLog.customEvent("HomeWidget_Delete", new HashMap<String, String>());
                break;
        }
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Leaves the widget untouched if either argument is null.
        if (context == null || appWidgetManager == null) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home_page);

        views.setOnClickPendingIntent(R.id.widget_home_page_alibaba, createWidgetPendingIntent(context, "com.alibaba.search.HomeWidge.AliIcon"));
        views.setOnClickPendingIntent(R.id.widget_home_page_imageSearch, createWidgetPendingIntent(context, "com.alibaba.search.HomeWidge.inputSearch"));
        views.setOnClickPendingIntent(R.id.widget_home_page_inputBox, createWidgetPendingIntent(context, "com.alibaba.search.HomeWidge.inputBox"));
        // The search icon and the input box share one action, so both open the same search input
        // page.
        views.setOnClickPendingIntent(R.id.widget_home_page_searchIcon, createWidgetPendingIntent(context, "com.alibaba.search.HomeWidge.inputBox"));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Every area uses request code 1. The actions differ, so the intents are not equal and each
     * area keeps its own PendingIntent, which FLAG_UPDATE_CURRENT refreshes on every update.
     */
    public final PendingIntent createWidgetPendingIntent(Context context, String action) {
        Intent intent = new Intent();
        intent.setClass(context, HomeWidgetProvider.class);
        intent.setAction(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return PendingIntentAdapter.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void openUrl(Context context, String url) {
        Intent intent = new Intent();
        try {
            // Puts the target URL, UTF-8 URL-encoded, into the url parameter of the app's plugin
            // deep link. This keeps characters such as ? and & in the target inside that one
            // parameter; for example, the input page's own query string travels encoded. Java
            // always supports UTF-8, so the catch branch does not run in practice.
            intent.setData(Uri.parse("wirelessmarket://ma.m.market.example/plugin?url=" + URLEncoder.encode(url, "UTF-8")
                    + "&77account_id=ACCOUNT_ID&adgroup_id=ADGROUP_ID&ad_id=AD_ID&qz_gdt=QZ_GDT&request_id=REQUEST_ID&campaign_id=CAMPAIGN_ID"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        intent.putExtra("", "");
        // NEW_TASK is needed because the start comes from a broadcast receiver context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(context, intent);
    }
    /**
     * Reuses the alarm object on this instance but calls startAlarm on every call.
     */
    public void createAndStartAlarm(Context context) {
        if(alarm == null) {
            alarm = new HomeWidgetRefreshAlarm(context);
        }
        alarm.startAlarm();
    }
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Creates an alarm object only so that cancelAlarm can run when this instance never
        // started one.
        if(alarm == null){
            alarm = new HomeWidgetRefreshAlarm(context);
        }
        alarm.cancelAlarm();

    }
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context,appWidgetManager,appWidgetId,newOptions);
    }
}
