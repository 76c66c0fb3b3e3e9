// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.env.AbilityEnv: the environment abilities
// run in: the business and env mode it was made with, and the Android context set on it. The engine itself is not here.
package com.alibaba.ability.env;

import android.content.Context;

public class AbilityEnv {
    private final String businessId;
    private final String envMode;
    private Context context;

    public AbilityEnv() { this(null, null); }

    public AbilityEnv(String businessId, String envMode) {
        this.businessId = businessId;
        this.envMode = envMode;
    }

    public AbilityEnv withContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() { return context; }

    public String getBusinessId() { return businessId; }

    public String getEnvMode() { return envMode; }
}
