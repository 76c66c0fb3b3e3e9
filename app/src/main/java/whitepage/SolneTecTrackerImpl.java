/*
 * Collects two kinds of SolneTec reports for one page. A JST event arrives as a JSON string and is
 * parsed into jstSolneTecInfo, while U4 events fill a lazily created WVU4SolneTecInfo. The
 * occurred checks delegate to SolneTecChecks. As a result, a JST report counts as soon as it
 * parses, but a U4 report counts only if its info says isSolneTec.
 */
package whitepage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVU4SolneTecInfo;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVSolneTecTracker;

import java.util.Map;

public final class SolneTecTrackerImpl implements WVSolneTecTracker {
    @Nullable
    public JSONObject jstSolneTecInfo;
    @Nullable
    public WVU4SolneTecInfo u4SolneTecInfo;

    @Override
    @Nullable
    public final JSONObject getJSTSolneTecInfo() {
        return jstSolneTecInfo;
    }

    @Override
    @Nullable
    public final WVU4SolneTecInfo getU4SolneTecInfo() {
        return u4SolneTecInfo;
    }

    @Override
    public final boolean isJSTSolneTecOccurred() {
        return SolneTecChecks.hasJstSolneTecInfo(this);
    }

    @Override
    public final boolean isU4SolneTecOccured() {
        return SolneTecChecks.isU4SolneTec(this);
    }

    @Override
    public final boolean isSolneTecOccurred() {
        return SolneTecChecks.isSolneTecOccurred(this);
    }

    @Override
    public final void onJSTSolneTecEvent(String jstJsonSolneTecInfo) {
        //noinspection ConstantConditions
        if (TextUtils.isEmpty(jstJsonSolneTecInfo)) {
            return;
        }
        // A parse failure is logged and leaves any earlier parsed object in place, while a later
        // valid string replaces it.
        try {
            this.jstSolneTecInfo = JSON.parseObject(jstJsonSolneTecInfo);
        } catch (JSONException e) {
            Log.e("WVSolneTecTracker", "parse jstSolneTecJsonStrInfo error: " + e.getMessage());
        }
    }

    @Override
    public final void onU4SolneTecEvent(String type, int u4SolneTecTime, @Nullable Map<String, String> solneTecInfo) {
        // notice: create object lazy, instead of at init stage
        if (this.u4SolneTecInfo == null) {
            this.u4SolneTecInfo = new WVU4SolneTecInfo();
        }
        // The "EMPTY_SCREEN_INFO" type copies fields from the map, leaves type unset and ignores
        // u4SolneTecTime. Every other type records the type and the passed time and ignores the
        // map.
        if ("EMPTY_SCREEN_INFO".equals(type)) {
            //noinspection ConstantConditions
            if (solneTecInfo != null && !solneTecInfo.isEmpty()) {
                this.u4SolneTecInfo.url = solneTecInfo.get("url");
                this.u4SolneTecInfo.httpStatusCode = solneTecInfo.get("http_status_code");
                this.u4SolneTecInfo.u4T0Time = solneTecInfo.get("t0");
                this.u4SolneTecInfo.u4NetworkType = solneTecInfo.get("network_type");
                this.u4SolneTecInfo.u4HardwareAc = solneTecInfo.get("hardware_ac");
                this.u4SolneTecInfo.u4Connected = solneTecInfo.get("connected");
                try {
                    String whiteTime = solneTecInfo.get("white_time");
                    if (whiteTime != null) {
                        // For example, "1200" stores 1200. "12s" throws, is logged and leaves the
                        // earlier value, and the fields above have already been copied by then.
                        this.u4SolneTecInfo.u4WhiteTime = Integer.parseInt(whiteTime);
                    }
                } catch (NumberFormatException e) {
                    Log.e("WVU4EmptyScreenTracker", "parse white_time error: " + e.getMessage());
                }
            }
        } else {
            this.u4SolneTecInfo.type = type;
            this.u4SolneTecInfo.u4WhiteTime = u4SolneTecTime;
        }
    }
}
