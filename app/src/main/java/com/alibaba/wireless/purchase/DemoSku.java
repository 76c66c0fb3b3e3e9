/*
 * SKU-level model holding a judgement state and error text that TradeJudgeManager and the owning
 * cargo write. The state decides whether the SKU counts toward cargo totals (isCalculateAble) and
 * whether it is shown as disabled. doJudgeStepOne runs only the sell-unit and maximum-quantity
 * checks for this SKU.
 */
package com.alibaba.wireless.purchase;

public class DemoSku implements IAliSku {

    /**
     * Starts at STATE_UNCHECKED, which is neither checked nor calculable until a judgement sets a
     * state.
     */
    private int demoState = 0;
    private String errorInfo;

    @Override
    public void setState(int state) {
        demoState = state;
    }

    @Override
    public int getState() {
        return demoState;
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public long getQuantity() {
        return 0;
    }

    @Override
    public long getMaxQuantity() {
        return 0;
    }

    @Override
    public long getTotalPrice() {
        return 0;
    }

    @Override
    public boolean isCheckedState() {
        // Reading the checked state wipes errorInfo when the SKU is checked, so stale messages
        // vanish on any later check.
        boolean isChecked = getState() == IPurchaseModel.STATE_CHECKED
                || getState() == IPurchaseModel.STATE_CHECKED_B1C1;
        if (isChecked) {
            errorInfo = "";
        }
        return isChecked;
    }

    @Override
    public boolean isCalculateAble() {
        return isCheckedState()
                || getState() == IPurchaseModel.STATE_DISABLE_B1C0;
    }

    @Override
    public boolean isDisable() {
        // DISABLE_B1C0 is both disabled and calculable: it blocks purchase yet still counts toward
        // cargo totals.
        return getState() == IPurchaseModel.STATE_DISABLE_B0
                || getState() == IPurchaseModel.STATE_DISABLE_B1C0;
    }

    public JudgeResult doJudgeStepOne(IAliCargo cargo){
        boolean isSuccess = TradeJudgeManager.getSingleOfferManager().judgeStepOne(this, cargo);
        JudgeResult judgeResult = new JudgeResult();
        judgeResult.setSuccess(isSuccess);
        // On success step one writes no error text, so the notice is whatever text the SKU already
        // held.
        judgeResult.setNotice(getErrorInfo());
        return judgeResult;
    }
}
