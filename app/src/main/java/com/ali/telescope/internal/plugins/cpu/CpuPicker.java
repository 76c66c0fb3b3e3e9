package com.ali.telescope.internal.plugins.cpu;

import java.util.List;

/**
 * A class to pick cpu record in a period
 */

public class CpuPicker {


    int mMaxCount;

    int mInterval;

    int mCount;

    CpuPickerCallback mCpuPickerCallback;

    /**
     * Filled and counted by CpuPickerRunnable; must be non-null before the first run.
     */
    List<CpuRecord> cpuRecords;

    Runnable mPickerRunnable;

    interface CpuPickerCallback {
        void onResult(List<CpuRecord> cpuStat);
    }
}
