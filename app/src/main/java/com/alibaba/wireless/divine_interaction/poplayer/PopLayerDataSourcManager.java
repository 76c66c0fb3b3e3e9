/*
 * Holds one process-wide, ordered list of IPopLayerDataSource objects that callers insert into by
 * position and read back. Each method first hands its call to the $surgeonFlag hook when
 * InstrumentAPI reports support for that method id, and otherwise runs its own body.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * PopLayer数据源管理
 */
public class PopLayerDataSourcManager {
    private static transient ISurgeon $surgeonFlag;

    public static PopLayerDataSourcManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PopLayerDataSourcManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return PopLayerDataSourcManagerHolder.instance;
    }

    static class PopLayerDataSourcManagerHolder {
        /**
         * The JVM creates this the first time getInstance reads the holder, so only one manager
         * exists.
         */
        public static PopLayerDataSourcManager instance = new PopLayerDataSourcManager();
    }

    private List<IPopLayerDataSource> dataSources = new ArrayList<>();

    private PopLayerDataSourcManager() {
    }

    public void addDataSource(int index, IPopLayerDataSource dataSource) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, index, dataSource});
            return;
        }
        // With two sources, index 0 puts the new one first, 2 appends it and 3 throws
        // IndexOutOfBoundsException.
        dataSources.add(index, dataSource);
    }

    public List<IPopLayerDataSource> getDataSources() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The field itself is returned, so changes made by callers change the shared list.
        return dataSources;
    }
}
