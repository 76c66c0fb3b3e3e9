/*
 * Main-thread step of the check-all flow: it first updates the check-all box and footer notice
 * from the listener's manager, then refreshes the current cart page.
 */
package com.alibaba.wireless.divine_purchase.fragment;

public final class CheckAllRefreshRunnable implements Runnable {
    public final CheckAllCalculateListener listener;
    @Override
    public void run() {
        CheckAllCalculateListener calculateListener = listener;
        calculateListener.fragment.validateAllCompanyChecked(calculateListener.manager);
        calculateListener.fragment.doDataRefresh();
    }

    public CheckAllRefreshRunnable(CheckAllCalculateListener calculateListener) {
        listener = calculateListener;
    }
}
