/*
 * Runs a Quick Settings tile that opens an in-app activity. onStartListening reads the tile label
 * and target class name from CacheStore into the className field, reports an exposure and
 * refreshes the label. onClick then reads that field, reports a click and builds an explicit
 * intent that jump launches in the way the running API level supports. Nothing is launched until
 * onStartListening has filled className.
 */
package com.alibaba.wireless.home.tile;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import storage.CacheStore;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.N)
public class MemberTileService extends TileService {
    /**
     * When InstrumentAPI.support reports this hook handles a method's key, each method forwards
     * its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null until onStartListening runs, so a click before that returns early at the isEmpty
     * check.
     */
    private String className;

    @Override
    public void onClick() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onClick();
        if (TextUtils.isEmpty(className)) return;
        Map<String, String> args = new HashMap<>();
        args.put("arg1_none_prefix", String.valueOf(true));
        DataTrack.getInstance().viewClick("", "TileService_clickWidget", args);
        try {
            Intent intent = new Intent();
            // ComponentName(this, className) points at a class in this app's own package, so
            // className must be a fully qualified activity class name.
            intent.setComponent(new ComponentName(this, className));
            // NEW_TASK is needed because the activity is started from a service, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jump(this, intent);
        } catch (Exception e) {
            TLog.loge("MemberTileService", "className异常：" + className);
        }
    }

    public void jump(TileService context, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, intent});
            return;
        }
        // API 34 and later get a PendingIntent, built as immutable with FLAG_UPDATE_CURRENT, for
        // the startActivityAndCollapse overload that takes one. Older levels pass the Intent
        // directly.
        if (Build.VERSION.SDK_INT >= 34) {
            startActivityAndCollapse(PendingIntentAdapter.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (Build.VERSION.SDK_INT >= 24) {
            startActivityAndCollapse(intent);
        } else {
            IntentPackageAdapter.startActivity(MemberTileService.this, intent);
        }
    }

    @Override
    public void onStartListening() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onStartListening();
        String label = CacheStore.getInstance().getString("tile_label", "会员店");
        // Both values are read fresh on every listening start, so a changed cache entry shows on
        // the next time the panel is opened.
        className = CacheStore.getInstance().getString("tile_url", "com.alibaba.wireless.valdenor.home.PlusVipStandActivity");
        Tile tile = this.getQsTile();
        // With no tile, className is already updated but no exposure is reported and no label is
        // set.
        if (tile == null) return;
        Map<String, String> args = new HashMap<>();
        args.put("arg1_none_prefix", String.valueOf(true));
        DataTrack.getInstance().viewExpose(null, "TileService_iconExpose", 0L, args);
        tile.setLabel(label);
        tile.updateTile();
    }

    /**
     * Reports a custom event once each time the user adds the tile to the panel.
     */
    @Override
    public void onTileAdded() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onTileAdded();
        DataTrack.getInstance().customEvent("TileService_iconAdd");
    }
}
