// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityError. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKAbilityError {
    public <T> T getErrorId() { return null; }
    public <T> T getErrorMsg() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AKAbilityError() {
    }
    public AKAbilityError(int p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
}
