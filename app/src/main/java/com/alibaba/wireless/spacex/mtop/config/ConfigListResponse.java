/*
 * Response body whose data maps a string key to a list of ConfigDataModel, with hasNext judging
 * from list sizes whether another page may follow.
 */
package com.alibaba.wireless.spacex.mtop.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliBaseOutDo;

import java.util.HashMap;
import java.util.List;

public class ConfigListResponse extends AliBaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private HashMap<String, List<ConfigDataModel>> data;

    /**
     * Returns true as soon as any non-null list holds at least pageSize items. Null data, or every
     * list shorter than pageSize, gives false. Example: pageSize 20 with lists of 5 and 20 gives
     * true. With pageSize 0, any non-null list counts, even an empty one.
     */
    public boolean hasNext(int pageSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, pageSize})).booleanValue();
        } else if (this.data != null) {
            for (List<ConfigDataModel> list : this.data.values()) {
                if (list != null && list.size() >= pageSize) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setData(HashMap<String, List<ConfigDataModel>> data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides the base class getData with the typed map. The plain path returns the stored
     * reference itself, so callers' changes to the map show up in this response.
     */
    @Override
    public HashMap<String, List<ConfigDataModel>> getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (HashMap) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
