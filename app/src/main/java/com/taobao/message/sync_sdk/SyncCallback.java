/*
 * Declares the listener for sync progress: a start event that names the data types, then per-page
 * and final events that carry SyncData entries pairing each type with a count. SyncData compares
 * by both type and size, and obtain turns a set of type names into zero-count entries, e.g.
 * {"a","b"} becomes {("a",0),("b",0)}.
 */
package com.taobao.message.sync_sdk;

import java.util.HashSet;
import java.util.Set;

public interface SyncCallback {

    void onSyncBegin(int syncScene, int syncPhase, String accountType, Set<String> syncDataType);

    void onSyncPageFinish(int syncScene, int syncPhase, String accountType, Set<SyncData> dataSize);

    void onSyncFinish(int syncScene, int syncPhase, String accountType, Set<SyncData> dataSize);

    class SyncData {
        public String syncDataType;
        public int dataSize;

        public SyncData(String syncDataType, int dataSize) {
            this.syncDataType = syncDataType;
            this.dataSize = dataSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SyncData syncData = (SyncData)o;

            // Because dataSize takes part in equality, one Set can hold ("a",0) and ("a",5) side
            // by side as separate entries.
            if (dataSize != syncData.dataSize) {
                return false;
            }
            return syncDataType.equals(syncData.syncDataType);

        }

        @Override
        public int hashCode() {
            // Mixes both fields to match equals: the type's hash times 31, plus the size.
            int result = syncDataType.hashCode();
            result = 31 * result + dataSize;
            return result;
        }

        public static Set<SyncData> obtain(Set<String> syncDataTypeSet) {
            Set<SyncData> resultSet = new HashSet<>();
            for (String dataType : syncDataTypeSet) {
                resultSet.add(new SyncData(dataType, 0));
            }
            return resultSet;
        }
    }
}
