/*
 * Reads the fields of a StrictMode violation-info object through reflection at construction, so
 * the same getters work whether the platform stores the penalty in mPenaltyMask (API 29 and up) or
 * in mPolicy. On API 28 and above it also classifies the violation's throwable into a coarse
 * category string. Reading stops at the first exception, which is only logged, so fields after the
 * failing read keep their defaults.
 */
package com.alibaba.wireless.watcher.strictmode;

import android.os.Build;
import android.os.strictmode.CleartextNetworkViolation;
import android.os.strictmode.ContentUriWithoutPermissionViolation;
import android.os.strictmode.CustomViolation;
import android.os.strictmode.DiskReadViolation;
import android.os.strictmode.DiskWriteViolation;
import android.os.strictmode.FileUriExposedViolation;
import android.os.strictmode.InstanceCountViolation;
import android.os.strictmode.IntentReceiverLeakedViolation;
import android.os.strictmode.LeakedClosableViolation;
import android.os.strictmode.NetworkViolation;
import android.os.strictmode.NonSdkApiUsedViolation;
import android.os.strictmode.ResourceMismatchViolation;
import android.os.strictmode.ServiceConnectionLeakedViolation;
import android.os.strictmode.SqliteObjectLeakedViolation;
import android.os.strictmode.UnbufferedIoViolation;
import android.os.strictmode.UntaggedSocketViolation;
import android.os.strictmode.WebViewMethodCalledOnWrongThreadViolation;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.monitor.olympic.utils.ObjectInvoker;

/**
 * 包装StrictMode Violation信息，以便实现跨版本的兼容
 */
public class ViolationInfoWrapper {

    private static final String TAG = "APM.ViolationInfo";

    // Meta
    private Throwable mThrowable;
    /**
     * Stays 0 if init failed before the penalty step, and is -1 if the penalty read itself failed.
     */
    private int mPenaltyMask;
    private String mStackTrace;
    /**
     * Category from violation2Type, or null if init failed before classification.
     */
    private String mType;
    private int mDurationMillis;


    public ViolationInfoWrapper(Object obj) {
        init(obj);
    }

    /**
     * Each field is read by name through ObjectInvoker. Any exception, such as a
     * ClassCastException or a NullPointerException when an Integer value is null, aborts the
     * remaining reads and is only logged.
     */
    private void init(Object obj) {
        try {
            ObjectInvoker invoker = ObjectInvoker.wrap(obj);
            // process violation
            mThrowable = (Throwable) invoker.get("mViolation").toObject();
            mType = violation2Type(mThrowable);

            // process penalty
            mPenaltyMask = -1;
            // The field name depends on the platform level: mPenaltyMask from API 29, mPolicy
            // before it.
            if (Build.VERSION.SDK_INT >= 29) {
                mPenaltyMask = (Integer) invoker.get("mPenaltyMask").toObject();
            } else {
                mPenaltyMask = (Integer) invoker.get("mPolicy").toObject();
            }
            // stack trace
            mStackTrace = (String) invoker.get("mStackTrace").toObject();
            // When the stored stack string is null or empty, the object's getStackTrace method is
            // called instead.
            if (TextUtils.isEmpty(mStackTrace)) {
                mStackTrace = (String) invoker.invoke("getStackTrace").toObject();
            }
            // duration
            mDurationMillis = (Integer) invoker.get("durationMillis").toObject();

        } catch (Exception e) {
            Log.e(TAG, "init error " + e.toString());
        }
    }

    /**
     * The android.os.strictmode violation classes exist only from API 28, so older platforms
     * return LESS_THAN_P before any instanceof check touches them. Disk, network, unbuffered IO
     * and custom violations count as main-thread IO. Leaked receivers, leaked service connections
     * and instance counts count as memory leaks. Leaked closables and SQLite objects count as
     * resource leaks.
     */
    private String violation2Type(Throwable t) {
        if (Build.VERSION.SDK_INT < 28) {
            return "LESS_THAN_P";
        }
        if (t instanceof CustomViolation
                || t instanceof DiskWriteViolation
                || t instanceof DiskReadViolation
                || t instanceof NetworkViolation
                || t instanceof UnbufferedIoViolation) {

            // 主线程IO
            return "ST_MAIN_THREAD_IO";

        } else if (t instanceof IntentReceiverLeakedViolation ||
                t instanceof ServiceConnectionLeakedViolation ||
                t instanceof InstanceCountViolation) {
            // 内存泄露
            return "ST_MEM_LEAK";

        } else if (t instanceof LeakedClosableViolation ||
                t instanceof SqliteObjectLeakedViolation) {
            // 资源泄露
            return "ST_RESOURCE_LEAK";

        } else if (t instanceof FileUriExposedViolation ||
                t instanceof CleartextNetworkViolation ||
                t instanceof ContentUriWithoutPermissionViolation ||
                t instanceof NonSdkApiUsedViolation ||
                t instanceof ResourceMismatchViolation ||
                t instanceof UntaggedSocketViolation ||
                t instanceof WebViewMethodCalledOnWrongThreadViolation
        ) {
            return "ST_SECURITY_GUARD";
        }
        return "ST_SECURITY_GUARD";
    }

    /**
     * These getters return whatever init managed to read, and fields it did not reach keep Java
     * defaults.
     */
    public int getDurationMillis() {
        return mDurationMillis;
    }

    public int getPenaltyMask() {
        return mPenaltyMask;
    }

    public String getStackTrace() {
        return mStackTrace;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public String getType() {
        return mType;
    }
}
