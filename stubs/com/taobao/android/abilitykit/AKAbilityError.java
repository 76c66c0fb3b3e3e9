// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityError: an ability's error id and message. It carries what it is given.
package com.taobao.android.abilitykit;

public class AKAbilityError {
    private final int errorId;
    private final String errorMsg;

    public AKAbilityError(int errorId, String errorMsg) {
        this.errorId = errorId;
        this.errorMsg = errorMsg;
    }

    public int getErrorId() { return errorId; }

    public String getErrorMsg() { return errorMsg; }
}
