// Stand-in for the Ultron data-model SDK's validation result: whether a component's input passed, and the message
// when it did not.
package com.taobao.android.ultron.common.model;

public class ValidateResult {
    private final boolean validateState;
    private final String validateFailedMsg;

    public ValidateResult(boolean validateState, String validateFailedMsg) {
        this.validateState = validateState;
        this.validateFailedMsg = validateFailedMsg;
    }

    public boolean getValidateState() {
        return validateState;
    }

    public String getValidateFailedMsg() {
        return validateFailedMsg;
    }
}
