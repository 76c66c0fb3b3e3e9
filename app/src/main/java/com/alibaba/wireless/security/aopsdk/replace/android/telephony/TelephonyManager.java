package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import android.telephony.CellLocation;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;

/**
 * Has no fields and every method is static, building its own Invocation per call, so concurrent
 * callers share only the singletons fetched from ConfigManager and AopManager.
 */
public class TelephonyManager {
    /**
     * The List is raw and untyped here; in the hooked branch the list handed back is the object
     * from resultBridge, not the platform's return value itself.
     */
    public static List getAllCellInfo(android.telephony.TelephonyManager tm) throws Throwable {
        // A disabled config short-circuits everything: no Invocation is built, no hook runs and no
        // time cost is reported for this call.
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getAllCellInfo();
        }

        // The tag names the platform API this invocation stands for; the int overloads further
        // down add "(int)" so hooks can tell them apart from the no-argument forms.
        String tag = "android.telephony.TelephonyManager.getAllCellInfo()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        // start stays 0 unless getTp() is true, and each later read of start sits behind its own
        // fresh getTp() call.
        long start = 0;
        boolean cont;
        // The returned boolean picks the branch: true runs the hooked path with blocking and
        // result replacement, false falls through to a plain call with optional timing.
        cont = aopBridge.callBeforeBridge(invocation);
        List result;
        if (cont) {
            // A blocked invocation skips the platform call entirely, so nothing is set on it
            // before callAfterBridge and the value returned depends wholly on resultBridge.
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getAllCellInfo();
                    if (aopBridge.getTp()) {
                        // The nanoTime difference divided by 1000 gives whole microseconds with
                        // truncation, for example 2,500,700 ns becomes 2500.
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    // Reached only when the platform call returns normally; if it throws, control
                    // jumps to the catch and invokeTimeCost is not written in this method.
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // Catching Throwable keeps the exception inside the method so callAfterBridge
                    // and resultBridge still run; what the caller finally receives is decided by
                    // resultBridge.
                    invocation.setThrowable(throwable);
                }
            }
            // Runs in all three outcomes of the step above: success, throwable captured, or call
            // blocked.
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                // Reported after callAfterBridge, so the report sees the invocation as the
                // after-hook left it; on a blocked call no time was measured in this method.
                aopBridge.reportTimeCost(invocation);
            }
            // resultBridge yields an Object that must be a List or null for this cast to succeed.
            result = (List) aopBridge.resultBridge(invocation);
        } else {
            // False branch: no blocking and no result replacement, only the optional timing around
            // a direct platform call.
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = tm.getAllCellInfo();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Follows the same flow as getAllCellInfo, returning a CellLocation from resultBridge in the
     * hooked branch or straight from the platform otherwise.
     */
    public static CellLocation getCellLocation(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getCellLocation();
        }
        
        String tag = "android.telephony.TelephonyManager.getCellLocation()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        // A true result selects the hooked branch below; false leads to the direct call with
        // optional timing further down.
        cont = aopBridge.callBeforeBridge(invocation);
        CellLocation result;
        if (cont) {
            // When blocked, neither a result nor a throwable is stored before the after-hook runs.
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getCellLocation();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        // Microseconds by integer division, e.g. 999 ns becomes 0 and 1,500 ns
                        // becomes 1.
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // The throwable is kept on the invocation rather than rethrown here.
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast requires resultBridge to yield a CellLocation or null.
            result = (CellLocation) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // In this branch the platform's CellLocation is returned exactly as given, with no
                // hook seeing it.
                result = tm.getCellLocation();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as getAllCellInfo for an int result, which has to pass through the Object-based
     * invocation as a boxed Integer.
     */
    public static int getDataNetworkType(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getDataNetworkType();
        }
        
        String tag = "android.telephony.TelephonyManager.getDataNetworkType()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        // The before-hook sees the invocation before any platform call is made.
        cont = aopBridge.callBeforeBridge(invocation);
        int result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getDataNetworkType();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    // The int is autoboxed to Integer when stored as the invocation's result.
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The Object from resultBridge is cast to Integer and then unboxed to the int return
            // type.
            result = (Integer) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // The false branch returns the platform's int directly, with no boxing.
                result = tm.getDataNetworkType();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as getAllCellInfo for the no-argument getDeviceId; the int overload further down
     * is tagged separately.
     */
    public static String getDeviceId(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getDeviceId();
        }
        
        String tag = "android.telephony.TelephonyManager.getDeviceId()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        // Decides between the hooked branch and the direct call with optional timing.
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getDeviceId();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    // Stored only on a normal return; a throw lands in the catch instead.
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The caller gets the String from resultBridge, which need not be the value just
            // stored.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Any throwable here propagates to the caller after the finally block reports the
                // cost.
                result = tm.getDeviceId();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as getAllCellInfo for the no-argument getImei; the slot-index overload is tagged
     * "getImei(int)".
     */
    public static String getImei(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getImei();
        }
        
        String tag = "android.telephony.TelephonyManager.getImei()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            // A blocked call leaves the invocation without a result, so resultBridge alone
            // supplies the returned String.
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getImei();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        // Nanoseconds to microseconds by truncating division, e.g. 42,900 ns
                        // becomes 42.
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast requires resultBridge to yield a String or null.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = tm.getImei();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as getAllCellInfo for the no-argument getMeid.
     */
    public static String getMeid(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getMeid();
        }
        
        String tag = "android.telephony.TelephonyManager.getMeid()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            // The platform call below runs only when the before-hook did not mark the invocation
            // as blocked.
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getMeid();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // Kept on the invocation so the after-hook and resultBridge still run.
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Direct call whose String is returned unchanged in the false branch.
                result = tm.getMeid();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Reduced form with no ConfigManager check and no timing; the return value of callBeforeBridge
     * is discarded, so the block check, the after-hook and resultBridge always run.
     */
    public static String getNetworkOperator(android.telephony.TelephonyManager tm) throws Throwable {
        String tag = "android.telephony.TelephonyManager.getNetworkOperator()";
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        Invocation invocation = new Invocation(tag, tm);
        // Unlike the timed wrappers, the boolean from this call is not used to choose a branch.
        aopBridge.callBeforeBridge(invocation);
        if (!invocation.shouldBlock()) {
            try {
                // The platform value goes straight into the invocation; nothing is timed.
                invocation.setResult(tm.getNetworkOperator());
            } catch (Throwable throwable) {
                invocation.setThrowable(throwable);
            }
        }
        aopBridge.callAfterBridge(invocation);
        // The returned String comes only from resultBridge, never directly from the platform call.
        return (String) aopBridge.resultBridge(invocation);
    }


    /**
     * Reduced form like getNetworkOperator: no config check, no timing, and the hooked flow always
     * runs.
     */
    public static String getNetworkOperatorName(android.telephony.TelephonyManager tm) throws Throwable {
        String tag = "android.telephony.TelephonyManager.getNetworkOperatorName()";
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        Invocation invocation = new Invocation(tag, tm);
        aopBridge.callBeforeBridge(invocation);
        // When blocked, the platform getter is not called at all.
        if (!invocation.shouldBlock()) {
            try {
                invocation.setResult(tm.getNetworkOperatorName());
            } catch (Throwable throwable) {
                invocation.setThrowable(throwable);
            }
        }
        aopBridge.callAfterBridge(invocation);
        // The cast requires resultBridge to yield a String or null.
        return (String) aopBridge.resultBridge(invocation);
    }

    /**
     * Same flow as getDataNetworkType, with the int boxed into the invocation and unboxed from
     * resultBridge.
     */
    public static int getNetworkType(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getNetworkType();
        }
        
        String tag = "android.telephony.TelephonyManager.getNetworkType()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        // Selects the hooked branch on true, or the direct call with optional timing on false.
        cont = aopBridge.callBeforeBridge(invocation);
        int result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getNetworkType();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    // The int is autoboxed to Integer for the invocation.
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // Cast to Integer and unboxed to int on return.
            result = (Integer) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = tm.getNetworkType();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

	 /**
	  * Reduced form for an int result: no config check, no timing, and the hooked flow always runs
	  * regardless of callBeforeBridge's return.
	  */
	 public static int getPhoneType(android.telephony.TelephonyManager tm) throws Throwable {
        String tag = "android.telephony.TelephonyManager.getPhoneType()";
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        Invocation invocation = new Invocation(tag, tm);
        aopBridge.callBeforeBridge(invocation);
        if (!invocation.shouldBlock()) {
            try {
                // tm.getPhoneType() returns int, which is boxed when stored on the invocation.
                invocation.setResult(tm.getPhoneType());
            } catch (Throwable throwable) {
                invocation.setThrowable(throwable);
            }
        }
        aopBridge.callAfterBridge(invocation);
        // resultBridge yields an Object that is cast to Integer and then unboxed to int.
        return (Integer) aopBridge.resultBridge(invocation);
    }
	
    /**
     * Same flow as getAllCellInfo for the no-argument getSimOperator.
     */
    public static String getSimOperator(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getSimOperator();
        }
        
        String tag = "android.telephony.TelephonyManager.getSimOperator()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        // The boolean from the before-hook drives the branch below.
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getSimOperator();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // The throwable stays on the invocation and does not leave this method here.
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The caller receives the String that resultBridge yields.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = tm.getSimOperator();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as getAllCellInfo for getSimOperatorName.
     */
    public static String getSimOperatorName(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getSimOperatorName();
        }
        
        String tag = "android.telephony.TelephonyManager.getSimOperatorName()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            // A blocked invocation gets no result or throwable from this method before the
            // after-hook.
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getSimOperatorName();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                // Reported after the after-hook, so the report sees the invocation in its final
                // state.
                aopBridge.reportTimeCost(invocation);
            }
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Direct platform call; its String is returned unchanged if it does not throw.
                result = tm.getSimOperatorName();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as getAllCellInfo for getSimSerialNumber.
     */
    public static String getSimSerialNumber(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getSimSerialNumber();
        }
        
        String tag = "android.telephony.TelephonyManager.getSimSerialNumber()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getSimSerialNumber();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        // Integer division truncates, so a call of 7,999 ns is recorded as 7
                        // microseconds.
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast requires resultBridge to yield a String or null.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = tm.getSimSerialNumber();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Reduced form for an int result, like getPhoneType: no config check, no timing, and the
     * before-hook's return value is ignored.
     */
    public static int getSimState(android.telephony.TelephonyManager tm) throws Throwable {
        String tag = "android.telephony.TelephonyManager.getSimState()";
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        Invocation invocation = new Invocation(tag, tm);
        aopBridge.callBeforeBridge(invocation);
        if (!invocation.shouldBlock()) {
            try {
                // The int result is boxed to Integer when stored.
                invocation.setResult(tm.getSimState());
            } catch (Throwable throwable) {
                invocation.setThrowable(throwable);
            }
        }
        aopBridge.callAfterBridge(invocation);
        // Cast to Integer and unboxed on return.
        return (Integer) aopBridge.resultBridge(invocation);
    }

    /**
     * Same flow as getAllCellInfo for getSubscriberId.
     */
    public static String getSubscriberId(android.telephony.TelephonyManager tm) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getSubscriberId();
        }
        
        String tag = "android.telephony.TelephonyManager.getSubscriberId()";
        Invocation invocation = new Invocation(tag, tm);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        // True leads to the hooked branch, false to the direct call below.
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getSubscriberId();
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The caller receives the String from resultBridge.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Any throwable propagates after the finally block reports the cost.
                result = tm.getSubscriberId();
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Slot-index overload of getDeviceId; it follows the getAllCellInfo flow but also carries the
     * int argument through the invocation.
     */
    public static String getDeviceId(android.telephony.TelephonyManager tm, int slotId) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getDeviceId(slotId);
        }
        
        String tag = "android.telephony.TelephonyManager.getDeviceId(int)";
        // The slot id is handed to the Invocation so hooks can see it; the hooked branch reads it
        // back with getArgI(0).
        Invocation invocation = new Invocation(tag, tm, slotId);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    // The argument is read back from the invocation rather than taken from slotId,
                    // so the platform call uses whatever int the invocation holds at index 0 after
                    // callBeforeBridge; the read sits inside the try, so a failure there is also
                    // stored as the throwable.
                    int argSlotId = invocation.getArgI(0);
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getDeviceId(argSlotId);
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast requires resultBridge to yield a String or null.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // The false branch passes the caller's slotId directly without consulting the
                // invocation.
                result = tm.getDeviceId(slotId);
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Slot-index overload of getImei with the same argument handling as getDeviceId(int).
     */
    public static String getImei(android.telephony.TelephonyManager tm, int slotId) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getImei(slotId);
        }
        
        String tag = "android.telephony.TelephonyManager.getImei(int)";
        // slotId is carried in the invocation and becomes index 0 for getArgI below.
        Invocation invocation = new Invocation(tag, tm, slotId);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    // Index 0 as held by the invocation after the before-hook is what reaches the
                    // platform call, not necessarily the caller's slotId.
                    int argSlotId = invocation.getArgI(0);
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getImei(argSlotId);
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The caller gets the String from resultBridge, which may come from a blocked call
            // with no platform result.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Uses the caller's original slotId, since no hook outcome applies in this branch.
                result = tm.getImei(slotId);
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }

    /**
     * Slot-index overload of getMeid with the same argument handling as getDeviceId(int).
     */
    public static String getMeid(android.telephony.TelephonyManager tm, int slotId) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()){
            return tm.getMeid(slotId);
        }
        
        String tag = "android.telephony.TelephonyManager.getMeid(int)";
        // The tag "getMeid(int)" keeps this overload distinct from the no-argument getMeid above.
        Invocation invocation = new Invocation(tag, tm, slotId);
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long start = 0;
        boolean cont;
        cont = aopBridge.callBeforeBridge(invocation);
        String result;
        if (cont) {
            if (!invocation.shouldBlock()) {
                try {
                    // Read inside the try, so any failure to read the argument is captured on the
                    // invocation like a platform throwable.
                    int argSlotId = invocation.getArgI(0);
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = tm.getMeid(argSlotId);
                    if (aopBridge.getTp()) {
                        long cost = System.nanoTime() - start;
                        invocation.invokeTimeCost = cost/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // Cast to String from the Object that resultBridge yields.
            result = (String) aopBridge.resultBridge(invocation);
        } else {
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Direct call with the unmodified slotId; its throwable, if any, propagates after
                // the finally block.
                result = tm.getMeid(slotId);
            } finally {
                if (aopBridge.getTp()) {
                    long cost = System.nanoTime() - start;
                    invocation.invokeTimeCost = cost/1000;
                    aopBridge.reportTimeCost(invocation);
                }
            }
        }
        return result;
    }
}
