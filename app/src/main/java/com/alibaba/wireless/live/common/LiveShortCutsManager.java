/*
 * Asks the launcher to pin a home-screen shortcut that opens a given activity, with optional
 * string extras. If a pinned shortcut with the same id already exists, it is updated instead and
 * no new pin request is made. Each outcome (update, pinnedSuccess, pinnedError) is recorded as a
 * DataTrack custom event under "live_cuts_page". The two shorter overloads pass null params; the
 * first one also uses the fixed id "default_live_cuts".
 */
package com.alibaba.wireless.live.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桌面快捷方式管理
 */
public class LiveShortCutsManager {
    private static final String CUTS_ARG1 = "live_cuts";
    private static final String CUTS_PAGE_NAME = "live_cuts_page";
    private static LiveShortCutsManager mInstance;

    /**
     * Lazy singleton; the instance holds no state apart from the constants.
     */
    public static LiveShortCutsManager getInstance() {
        if (null == mInstance) {
            mInstance = new LiveShortCutsManager();
        }
        return mInstance;
    }

    public void createPinnedShortcuts(Context context, Class<?> start) {
        createPinnedShortcuts(context, null, start, "default_" + CUTS_ARG1);
    }

    /**
     * @param id 可以实现单入口设置多个快捷方式
     */
    public void createPinnedShortcuts(Context context, Class<?> start, String id) {
        createPinnedShortcuts(context, null, start, id);
    }

    /**
     * @param params 快捷入口参数
     * @param start 启动Activity
     * @param id 可以实现单入口设置多个快捷方式
     */
    public void createPinnedShortcuts(Context context, HashMap<String, String> params, Class<?> start, String id) {
        // Pin requests through ShortcutManager exist only from API 26; on older devices the call
        // does nothing and records no event.
        if (Build.VERSION.SDK_INT < 26) {
            //不支持添加快捷方式
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // If the launcher cannot pin shortcuts, the method ends silently.
        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
            //定义快捷方式的行为
            Intent shortcutInfoIntent = new Intent(context, start);
            shortcutInfoIntent.putExtra("fromSource", "shortCuts");
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);//action必须设置，不然报错
            // NEW_TASK lets the launcher start the activity from outside any task; CLEAR_TOP
            // brings an existing instance to the top.
            shortcutInfoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Runs after the fromSource extra is set, so a param with the key "fromSource"
            // replaces that value.
            appendParams(shortcutInfoIntent, params);

            List<ShortcutInfo> pinShortcutInfoList = shortcutManager.getPinnedShortcuts();

            String shortLabel = "1688直播";
            String longLabel = "1688直播";

            //创建快捷方式
            ShortcutInfo mShortcutInfo = new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(longLabel)
                .setIcon(Icon.createWithResource(context, R.drawable.cbu_live_cuts))
                .setIntent(shortcutInfoIntent)
                .build();

            // Only pinned shortcuts with an equal id match. On a match the label, icon and intent
            // are replaced and the method returns early, so repeat calls with the same id never
            // show the pin dialog again.
            for (ShortcutInfo info : pinShortcutInfoList) {
                if (info.isPinned()) {
                    if (TextUtils.equals(id, info.getId())) {
                        //如果已经固定了 就更新一下
                        ToastUtil.showToast("桌面快捷方式信息已更新");
                        shortcutManager.updateShortcuts(Collections.singletonList(mShortcutInfo));
                        //记录一下cuts功能的使用情况
                        DataTrack.getInstance().customEvent(CUTS_PAGE_NAME, CUTS_ARG1, "", "update", null);
                        return;
                    }
                }
            }

            //定义一个PendingIntent，当用户添加快捷方式成功时，就会执行PendingIntent里的方法。
            Intent callBackIntent = shortcutManager.createShortcutResultIntent(mShortcutInfo);
            // Request code 0 means every shortcut request shares one PendingIntent.
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, callBackIntent, PendingIntent.FLAG_IMMUTABLE);
            // True means the launcher accepted the request; the user can still decline in the
            // launcher's dialog, so pinnedSuccess counts requests, not confirmed pins.
            boolean accepted = shortcutManager.requestPinShortcut(mShortcutInfo, mPendingIntent.getIntentSender());

            if (!accepted) {
                Toast.makeText(context, "创建桌面快捷方式失败，请检查是否授予【创建桌面快捷方式】权限~", Toast.LENGTH_LONG).show();
                // On a rejected request this opens the system app-details screen for this package,
                // where the permission can be granted.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                DataTrack.getInstance().customEvent(CUTS_PAGE_NAME, CUTS_ARG1, "", "pinnedError", null);
            } else {
                DataTrack.getInstance().customEvent(CUTS_PAGE_NAME, CUTS_ARG1, "", "pinnedSuccess", null);
            }
        }
    }

    private void appendParams(Intent intent, HashMap<String, String> params) {
        // A null or empty map leaves the intent unchanged.
        if (null == intent || null == params || params.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
    }
}
