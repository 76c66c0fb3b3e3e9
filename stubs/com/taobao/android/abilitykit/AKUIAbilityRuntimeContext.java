// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKUIAbilityRuntimeContext: the runtime context of
// an ability started from a view; it keeps that view. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKUIAbilityRuntimeContext extends AKAbilityRuntimeContext {
    private android.view.View view;

    public void setView(android.view.View view) { this.view = view; }

    public android.view.View getView() { return view; }
}
