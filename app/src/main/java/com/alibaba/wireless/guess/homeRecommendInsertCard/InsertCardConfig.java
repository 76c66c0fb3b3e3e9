/*
 * Parses the insert-card switch and position from a JSON object into a config. The defaults are
 * off and position 0.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class InsertCardConfig {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public int insertCardPos = 0;
    public boolean support = false;

    public static InsertCardConfig fromJSON(JSONObject json) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            InsertCardConfig insertCardConfig = new InsertCardConfig();
            // A null object yields the defaults: support false and insertCardPos 0.
            if (json == null) {
                return insertCardConfig;
            }
            // fastjson returns false and 0 for missing keys, so a partial object keeps those
            // defaults. The position is read from the key insertPos.
            insertCardConfig.support = json.getBooleanValue("support");
            insertCardConfig.insertCardPos = json.getIntValue("insertPos");
            return insertCardConfig;
        }
        return (InsertCardConfig) iSurgeon.surgeon$dispatch("1", new Object[]{json});
    }
}
