// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbilityEnv, holder of MuiseAbilityEnv: where ability calls come from. It carries what it is given.
package com.alibaba.ability;

import java.lang.ref.WeakReference;

public class AbilityEnv {
    /** The logging the app injects; none until it does. */
    public static volatile com.alibaba.ability.inject.ILogging logging;

    public static class MuiseAbilityEnv {
        private final int containerType;
        private final String businessId;
        private final WeakReference instance;

        public MuiseAbilityEnv(int containerType, String businessId, WeakReference instance) {
            this.containerType = containerType;
            this.businessId = businessId;
            this.instance = instance;
        }

        public int getContainerType() { return containerType; }

        public String getBusinessID() { return businessId; }

        public Object getInstance() { return instance == null ? null : instance.get(); }
    }
}
