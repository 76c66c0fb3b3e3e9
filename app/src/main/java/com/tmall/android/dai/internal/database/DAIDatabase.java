/*
 * Keeps one process-wide Database built on a DAIDatabaseHelper, whose context comes from
 * SdkContext; getInstance creates it lazily on first use.
 */
package com.tmall.android.dai.internal.database;

import com.alibaba.wireless.belrevia.Dog;
import com.tmall.android.dai.internal.SdkContext;

public class DAIDatabase extends Database {

    private static DAIDatabase instance;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private DAIDatabase() {
        super(new DAIDatabaseHelper(SdkContext.getInstance().getContext()));
    }

    /**
     * Synchronized so concurrent first calls create only one instance, and the helper's table
     * setup runs once.
     */
    public static synchronized DAIDatabase getInstance() {
        if (instance == null) {
            instance = new DAIDatabase();
        }
        return instance;
    }

}
