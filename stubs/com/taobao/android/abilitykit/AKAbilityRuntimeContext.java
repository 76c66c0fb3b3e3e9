// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityRuntimeContext: what an ability runs
// against: the Android context and the ability engine it was given. The engine itself is not here.
package com.taobao.android.abilitykit;

import android.content.Context;

public class AKAbilityRuntimeContext {
    private Context context;
    private Object abilityEngine;

    @SuppressWarnings("unchecked")
    public <T> T getAbilityEngine() { return (T) abilityEngine; }

    public void setAbilityEngine(Object engine) { abilityEngine = engine; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }
}
