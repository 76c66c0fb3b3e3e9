package com.alibaba.wireless.monitor;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.core.Service;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * User tracking: page enter and leave, button clicks and exposures, custom and timed events.
 * NullUTService is the implementation that does nothing.
 */
public interface UTService extends Service {

    void customEvent(int eventId, String eventName);

    void customEvent(String eventName, String key, String value);

    void customEvent(String eventName, HashMap<String, String> properties);

    void customEvent(String eventName, Properties properties);

    void eventTimeBegin(String eventName, String refPage);

    void eventTimeEnd(String eventName, String page);

    String getCamelCaseUrl(String pageName);

    void initAppMonitorRegister(Application application, HashMap<String, String> properties, int delayTime);

    void initMotuCrashMonitor(String userNick, IUTCrashListener crashListener);

    void listPositionItemSelected(String itemId, int itemType);

    void pageButtonClick(String button);

    void pageButtonClick(String button, String param);

    void pageButtonClickExt(String button, HashMap<String, String> pro);

    void pageButtonClickExt(String button, String... extParam);

    void pageButtonExpose(String button);

    void pageEnter(Activity activity);

    void pageEnter(Activity activity, String pageName);

    void pageLeave(Activity activity);

    void pageLeave(Activity activity, String pageName);

    void pageProperties(Activity activity, Map<String, String> params);

    void pageProperty(Activity activity, String name, String value);

    void updateH5PageStatus(Activity activity, String status);

    void updateLoginUserName(String userNick);

    void updateRegiestUserName(String userNick);

    void utInit(Application application, HashMap<String, String> config);
}
