// Stand-in for the ability hub SDK (com.alibaba.ability) object com.alibaba.ability.entrance.AbilityEntrance: the
// hub's entry, initialised once per process (its single INSTANCE). The engine itself is not here.
package com.alibaba.ability.entrance;

public final class AbilityEntrance {
    public static final AbilityEntrance INSTANCE = new AbilityEntrance();

    private volatile boolean initialized;

    private AbilityEntrance() {
    }

    /** Initialises the hub (once; later calls do nothing). */
    public synchronized void init() { initialized = true; }

    public boolean isInitialized() { return initialized; }
}
