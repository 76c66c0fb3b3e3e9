/*
 * Controls the home-screen widget backed by HomeHotWidgetProvider by enabling or disabling that
 * provider component, blanking widgets already placed, and asking the provider to redraw them.
 * updateHomeWidgetsByOrange is the main entry point. After 3000 ms it reads the cached show_widget
 * flag, which is false when absent, and takes one of two paths. It either enables the provider and
 * schedules an update broadcast, or it blanks the placed widgets and then disables the provider.
 * showFloatWindow shows the float window and then sends the current top activity's app to the
 * launcher.
 */
package com.alibaba.wireless.home.utils

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.RemoteViews

import com.ali.user.open.ucc.remote.broadcast.UccBroadcastHelper
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.home.widget.floatwindow.FloatWindowManager
import com.alibaba.wireless.home.widget.provider.HomeHotWidgetProvider
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.ApmFacade
import com.taobao.tao.log.TLog
import storage.CacheStore

/**
 *Desc: 桌面widget
 */
class WidgetUtils {

    companion object {

        /**
         * clearHomeWidgets
         *
         * 清除上次显示的widgets状态
         *
         * @param context widgets绑定的上下文环境
         */
        fun clearHomeWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context);
            val componentName = ComponentName(context, HomeHotWidgetProvider::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            // A null or empty id array means no widget of this provider is placed, so there is
            // nothing to blank.
            if (appWidgetIds == null || appWidgetIds.isEmpty()) return
            // One RemoteViews, with empty left and right texts and transparent images, is built
            // once and reused for every placed widget id.
            val views = RemoteViews(context.packageName, R.layout.widget_layout)
            views.setTextViewText(R.id.tv_title_home_hot_widget_left, "")
            views.setTextViewText(R.id.tv_action_home_hot_widget_left, "")
            views.setTextViewText(R.id.tv_price_home_hot_widget_left, "")
            views.setTextViewText(R.id.tv_title_home_hot_widget_right, "")
            views.setTextViewText(R.id.tv_action_home_hot_widget_right, "")
            views.setTextViewText(R.id.tv_price_home_hot_widget_right, "")
            views.setImageViewResource(R.id.iv_home_hot_widget_left, android.R.color.transparent)
            views.setImageViewResource(R.id.iv_home_hot_widget_right, android.R.color.transparent)
            for (appWidgetId in appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }

        /**
         * 禁用桌面widget
         */
        fun disEnableWidget() {
            // DONT_KILL_APP keeps the app process alive while the component state changes.
            val packageManager = AppUtil.getApplication().packageManager
            val componentName = ComponentName(AppUtil.getApplication(), HomeHotWidgetProvider::class.java)
            packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        /**
         * 启用用桌面widget
         */
        fun enableWidget() {
            // Unlike disEnableWidget, this returns quietly if the application yields no
            // PackageManager.
            val packageManager = AppUtil.getApplication().packageManager ?: return
            val componentName = ComponentName(AppUtil.getApplication(), HomeHotWidgetProvider::class.java)
            packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        /**
         * widget启用后，若桌面已有widget，延时发送更新广播
         */
        private fun safeUpdateWidgetsAfterEnable() {
            val app = AppUtil.getApplication()

            val cn = ComponentName(app, HomeHotWidgetProvider::class.java)
            val instance = AppWidgetManager.getInstance(app)

            // The state is read right after enableWidget. Any state other than explicitly enabled,
            // including the default state, skips the update.
            val state = app.packageManager.getComponentEnabledSetting(cn)

            //如果检查发现Provider还没启用，直接返回
            //只有检查发现桌面还有widget的话，延时500ms发送更新桌面的广播
            when (state) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> {
                    val appWidgetIds = instance.getAppWidgetIds(cn)
                    if (appWidgetIds == null || appWidgetIds.isEmpty()) return
                    // The ids are captured now, not when the post runs. The 500 ms delayed
                    // broadcast targets the provider component explicitly and carries those ids.
                    Handler_.getHandler().postDelayed({
                        IntentPackageAdapter.sendBroadcast(
                            app,
                            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(cn).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                        )
                    }, 500)
                }

                else -> {}
            }
        }

        /**
         * 延时读取配置开关，启用或禁用桌面widget
         */
        fun updateHomeWidgetsByOrange() {
            // The whole decision runs 3000 ms later on Handler_'s handler, so the flag value used
            // is the one cached at that moment, not at the call.
            Handler_.getHandler().postDelayed({
                val enable = CacheStore.getStore().getBoolean("show_widget", false)
                TLog.logd("WidgetProvider", "updateHomeWidgetsByOrange: $enable")
                if (enable) {
                    enableWidget()
                    // This must follow enableWidget, because it broadcasts only when the provider
                    // already reports the enabled state.
                    safeUpdateWidgetsAfterEnable()
                } else {
                    // Widgets are blanked before the provider is disabled, so placed widgets are
                    // emptied while the provider is still enabled.
                    clearHomeWidgets(AppUtil.getApplication())
                    disEnableWidget()
                }
            }, 3000)
        }


        /**
         * This sends ACTION_APPWIDGET_UPDATE with all placed ids through UccBroadcastHelper, and
         * it addresses the provider by class rather than by component name.
         */
        private fun updateAllWidgets() {
            val manager = AppWidgetManager.getInstance(AppUtil.getApplication())
            val cn = ComponentName(AppUtil.getApplication(), HomeHotWidgetProvider::class.java)
            val appIds = manager.getAppWidgetIds(cn)
            if (appIds.isNotEmpty()) {
                val intent = Intent(AppUtil.getApplication(), HomeHotWidgetProvider::class.java)
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appIds)
                UccBroadcastHelper.sendBroadcast(intent)
            }
        }

        fun showFloatWindow() {
            FloatWindowManager.show(AppUtil.getApplication())
            // The float window is shown in every case. The launcher is brought forward only when a
            // top activity exists.
            if (ApmFacade.getTopActivity() == null) return
            returnToHome(ApmFacade.getTopActivity())
        }

        private fun returnToHome(activity: Activity?) {
            if (activity == null) return
            try {
                // An ACTION_MAIN intent with CATEGORY_HOME and FLAG_ACTIVITY_NEW_TASK opens the
                // launcher and moves the current task to the background.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                IntentPackageAdapter.startActivity(activity, intent)
            } catch (e: Exception) {
                // If starting the launcher throws, the error is logged and the activity is
                // finished instead, which still takes its screen away.
                TLog.loge("ImagePagerDialog", "returnToHome: ${e.message}")
                activity.finish()
            }
        }
    }
}
