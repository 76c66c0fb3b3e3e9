/*
 * Shows a prompt that asks the user whether to add the home-screen search widget. One button asks
 * the launcher to pin the widget and the other declines. Both click handlers log a UTLog event and
 * then finish the activity, so the screen closes after either choice. When pinning is requested,
 * the launcher is given a broadcast PendingIntent aimed at HomeWidgetProvider with the
 * HOME_WIDGET_ADDED action. The provider logs that broadcast once the widget is actually placed.
 */
package com.alibaba.wireless.search.widget.home;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.im.util.manager.AppWidgetHelper;
import com.alibaba.wireless.ut.UTLog;

public class HomeWidgetActivity extends Activity {
    private TextView allowButton;
    private TextView notAllowButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_widget);
        allowButton = (TextView)findViewById(R.id.widget_home_float_window_allow);
        allowButton.setOnClickListener(new View.OnClickListener() {
            // Pinning APIs exist only from Android O, so the annotation marks this handler as
            // needing that level. finish() runs even when allowButtonClick() requests nothing.
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                allowButtonClick();
                finish();
            }
        });
        notAllowButton = findViewById(R.id.widget_home_float_window_not_allow);
        notAllowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("userDontAllowToAdd");
                finish();
            }
        });
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void allowButtonClick(){
        AppWidgetManager mAppWidgetManager = getApplicationContext().getSystemService(AppWidgetManager.class);
        ComponentName myProvider = new ComponentName(getApplicationContext(), HomeWidgetProvider.class);
        // If the launcher cannot pin widgets, nothing is requested or logged, and the caller still
        // closes the activity.
        boolean isSupport = mAppWidgetManager.isRequestPinAppWidgetSupported();
        if(isSupport){
            Intent pinnedWidgetCallbackIntent = new Intent();
            pinnedWidgetCallbackIntent.setClass(getApplicationContext(),HomeWidgetProvider.class);
            pinnedWidgetCallbackIntent.setAction(HomeWidgetProvider.HOME_WIDGET_ADDED);
            pinnedWidgetCallbackIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Request code 99 with FLAG_UPDATE_CURRENT means a repeated tap reuses and refreshes
            // the same PendingIntent instead of creating a new one.
            PendingIntent successCallback = PendingIntentAdapter.getBroadcast(getApplicationContext(), 99, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AppWidgetHelper.requestPinAppWidget(mAppWidgetManager, myProvider, successCallback);
            UTLog.pageButtonClick("userAllowToAdd");
        }
    }

}
