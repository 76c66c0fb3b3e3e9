/*
 * Applies IM settings at launch, then removes obsolete message keys from the app's default
 * SharedPreferences. run calls BuyerIMInit.initSetting on the calling thread and queues the
 * preference cleanup on TaskExecutor2, so the scan and the write happen off the launching thread.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wireless.im.init.BuyerIMInit;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.tao.log.TLog;

import logging.TaskExecutor2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class InitWangwangTask extends OneTimeTask {
    public InitWangwangTask(String id) {
        super(id);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> params) {
        BuyerIMInit.getInstance().initSetting();

        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                removeDeprecatedWWKeysInDefaultSP(application);
            }
        });
    }

    // 删除默认SP中废弃的消息相关key
    private static void removeDeprecatedWWKeysInDefaultSP(Application application) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
        Map<String, ?> allKeys = sp.getAll();
        if (null == allKeys) {
            return;
        }

        // Matches are collected first, so a preference file with no obsolete keys never opens an
        // editor or writes a log line.
        HashSet<String> deleteKeys = new HashSet<String>();
        for (Map.Entry<String, ?> entry : allKeys.entrySet()) {
            // TextUtils.isEmpty treats a null key as empty too, so startsWith is never called on
            // null.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }

            // The prefix match is anchored at the start and KEY_SYNC must match exactly:
            // tbmessage_unread and KEY_SYNC are removed, while mytbmessage_x and KEY_SYNC_2 are
            // kept.
            if (entry.getKey().startsWith("tbmessage_") || "KEY_SYNC".equals(entry.getKey())) {
                deleteKeys.add(entry.getKey());
            }
        }

        if (deleteKeys.isEmpty()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("below key in defaultSp will be removed: ");

        // DEFAULT_SP
        SharedPreferences.Editor editor = sp.edit();
        for (String delKey : deleteKeys) {
            editor.remove(delKey);
            sb.append(delKey);
            sb.append(",");
        }
        TLog.loge("InitWangwangTask", "defaultSp" ,sb.toString());

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

}
