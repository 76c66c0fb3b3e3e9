// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.pop.model.AKPopParams. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.model;

public class AKPopParams {
    public Object popConfig;
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AKPopParams() {
    }
    public AKPopParams(Object p0) {
        this.args = new Object[] {p0};
    }
}
