package com.alibaba.wireless.search.widget.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen search widget: it is drawn with its search box, a tap on the box opens the search input, removing the last widget stops its refresh alarm, and the pin question closes after a tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    @Test
    public void widgetShowsItsSearchBoxAndATapOpensTheSearchInput() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        int id = widgets.createWidget(HomeWidgetProvider.class, R.layout.widget_home_page);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.widget_home_page_inputBox));

        new HomeWidgetProvider().onReceive(application, new Intent("com.alibaba.search.HomeWidge.inputBox"));

        Intent opened = shadowOf(application).getNextStartedActivity();
        String link = opened.getData().toString();
        assertTrue(link, link.startsWith("wirelessmarket://ma.m.market.example/plugin?url="
                + java.net.URLEncoder.encode("https://search.m.market.example/input/index.htm", "UTF-8")));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void removingTheLastWidgetStopsTheRefreshAlarm() {
        Application application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        new HomeWidgetProvider().onReceive(application, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertNotNull(alarms.getNextScheduledAlarm());

        // Each broadcast reaches a new provider object, as on a device.
        new HomeWidgetProvider().onReceive(application, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void pinQuestionClosesAfterAdd() {
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true);
        HomeWidgetActivity activity = Robolectric.buildActivity(HomeWidgetActivity.class).setup().get();

        ((TextView) activity.findViewById(R.id.widget_home_float_window_allow)).performClick();

        assertTrue(activity.isFinishing());
    }
}
