/*
 * Maps load-strategy names to enum constants, each carrying a string name.
 */
package com.alibaba.triver.center;

public enum AppInfoStrategy {

    ASYNC_LOAD("asyncLoad"), SYNC_LOAD("syncLoad"), NONE("localLoad");

    private String name;

    AppInfoStrategy(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static AppInfoStrategy getStrategy (String strategy) {
        // Only "syncLoad" gives SYNC_LOAD; null, "localLoad" and any other text give ASYNC_LOAD,
        // so NONE is never returned.
        return "syncLoad".equals(strategy) ? SYNC_LOAD : ASYNC_LOAD;
    }
}
