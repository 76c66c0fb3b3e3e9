package com.alibaba.wireless.workbench.myali.quickrefund;

/**
 * Told when the user confirms, in the quick refund dialog, that the agreement is to be lifted.
 */
public interface LiftAgreeListener {
    void clickLiftAgree();
}
