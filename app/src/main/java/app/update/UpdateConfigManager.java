/*
 * Loads the update settings from remote config into the shared UpdateConfig. init registers
 * UpdateConfigListener for later pushes and then applies the values already available, so both the
 * first load and each later update go through applyConfig. applyConfig reads five keys: a boolean
 * flag, a title, a subtitle format, a fatigue time handed to UIConfirmFatigue, and a JSON array of
 * activity names that becomes the whitelist.
 */
package app.update;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.update.ui.UIConfirmFatigue;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class UpdateConfigManager {
    private static transient ISurgeon $surgeonFlag;

    public static void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            OrangeConfig.getInstance().registerListener(new String[]{"1688_update_config"}, new UpdateConfigListener(), false);
            // Applying right after registering means values present at startup take effect without
            // waiting for a push.
            applyConfig(ConfigHelper2.getInstance().getConfigs("1688_update_config"));
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[0]);
    }

    public static void applyConfig(@Nullable Map<String, String> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        int i = 0;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // A null or empty map changes nothing, not even the show flag.
            if (map != null && !map.isEmpty()) {
                // Boolean.parseBoolean returns true only for "true" in any case, so a missing key
                // or "yes" turns the flag off.
                boolean parseBoolean = Boolean.parseBoolean(map.get("showAtWorkbench"));
                UpdateConfig.getInstance().setShowAtWorkbench(parseBoolean);
                // A missing title or subtitle gives null, which the setter ignores, so the earlier
                // value stays.
                String str2 = map.get("titleForUpdate");
                UpdateConfig.getInstance().setUpdateTitle(str2);
                String str3 = map.get("subtitleForUpdate");
                UpdateConfig.getInstance().setUpdateMessageFormat(str3);
                UIConfirmFatigue.updateFatigueTime(map.get("fatigueTimeOfUiConfirm"));
                // For example, '["Main","Detail"]' gives the list [Main, Detail], while a missing
                // key or malformed JSON leaves list null and the whitelist unchanged.
                String str4 = map.get("blackDialogActivity");
                // Parses the JSON array of activity names; unparsable input gives a null list
                ISurgeon iSurgeon2 = $surgeonFlag;
                List list;
                if (InstrumentAPI.support(iSurgeon2, "3")) {
                    list = (List) iSurgeon2.surgeon$dispatch("3", new Object[]{str4});
                } else {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = str4 == null ? null : new JSONArray(str4);
                    } catch (JSONException e) {
                    }
                    if (jsonArray == null) {
                        list = null;
                    } else {
                        ArrayList arrayList = new ArrayList();
                        list = arrayList;
                        for (; i < jsonArray.length(); i++) {
                            String str5 = jsonArray.optString(i);
                            if (str5 != null) {
                                arrayList.add(str5);
                            }
                        }
                    }
                }
                // An empty array "[]" produces an empty list, which setActivityWhitelist also
                // ignores.
                UpdateConfig.getInstance().setActivityWhitelist(list);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{map});
    }
}
