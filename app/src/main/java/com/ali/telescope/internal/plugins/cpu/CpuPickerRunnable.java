/*
 * Takes one CPU sample per run and reposts the picker's runnable on the telescope handler until
 * mMaxCount samples exist. It then passes the collected list to the picker's callback.
 */
package com.ali.telescope.internal.plugins.cpu;

import com.ali.telescope.internal.looper.Loopers;
import com.ali.telescope.util.process.CpuTracker;

class CpuPickerRunnable implements Runnable {

    CpuPicker cpuPicker;

    @Override
    public void run() {
        if (cpuPicker.mCount < cpuPicker.mMaxCount) {
            CpuRecord cpuStat = CpuTracker.generateCpuStat();
            cpuPicker.cpuRecords.add(cpuStat);
            ++cpuPicker.mCount;
            if (cpuPicker.mCount < cpuPicker.mMaxCount) {
                Loopers.getTelescopeHandler().postDelayed(cpuPicker.mPickerRunnable,cpuPicker.mInterval);
            }
        }

        // The callback fires once the count reaches a nonzero mMaxCount, for example on the third
        // run when mMaxCount is 3.
        if (cpuPicker.mCount == 0 || !(cpuPicker.mCount == cpuPicker.mMaxCount)) {
        } else {
            cpuPicker.mCpuPickerCallback.onResult(cpuPicker.cpuRecords);
        }
    }
}
