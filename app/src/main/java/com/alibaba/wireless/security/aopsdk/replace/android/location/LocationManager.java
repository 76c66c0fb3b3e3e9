package com.alibaba.wireless.security.aopsdk.replace.android.location;

import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationRequest;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Has no fields; every method is static, so the only shared state is whatever ConfigManager,
 * AopManager and the bridge keep. Each overload repeats the same control flow, so a change to that
 * flow has to be made in every method to keep them consistent.
 */
public class LocationManager {

    /**
     * Wraps getCurrentLocation with a LocationRequest. As a void call it records a null result and
     * hands back through resultBridgeV. The first getArgL index is provider, not thiz, because the
     * invocation keeps the receiver apart from the arguments.
     */
    public static void getCurrentLocation(android.location.LocationManager thiz, String provider, LocationRequest request, android.os.CancellationSignal cancellationSignal, java.util.concurrent.Executor executor, java.util.function.Consumer consumer)
            throws Throwable {
        // The flag is read on every call, so switching it takes effect at the next call. When it
        // is off, no Invocation is built, nothing is timed and the bridge is never consulted.
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.getCurrentLocation(provider, request, cancellationSignal, executor, consumer);
            return;
        }
        // The full signature, parameter types included, is what tells this overload apart from the
        // four-argument getCurrentLocation further down, which passes a different string.
        final String signature = "android.location.LocationManager.getCurrentLocation(java.lang.String,android.location.LocationRequest,android.os.CancellationSignal,java.util.concurrent.Executor,java.util.function.Consumer)";
        // The receiver is passed separately from the arguments, so getArgL(0) below refers to
        // provider and getArgL(4) to consumer.
        Invocation invocation = new Invocation(signature, thiz, provider, request, cancellationSignal, executor, consumer);
        AopBridge bridge = AopManager.getInstance().getBridge();
        // A true result routes the call through the bridge, with arguments taken from the
        // invocation. False falls to the else branch, which runs the call with the original
        // parameters but still times it.
        if (bridge.callBeforeBridge(invocation)) {
            // When the invocation asks to block, the real call and its timing are skipped
            // entirely. callAfterBridge and the result step below still run, so what the caller
            // gets comes from the bridge.
            if (!invocation.shouldBlock()) {
                // The casts sit inside the try, so an argument of the wrong type held by the
                // invocation becomes a ClassCastException stored with setThrowable instead of
                // leaving this method here.
                try {
                    // Arguments are re-read from the invocation rather than taken from the
                    // parameters, so the values it holds after callBeforeBridge are what reach the
                    // real call.
                    String arg0 = (String) invocation.getArgL(0);
                    LocationRequest arg1 = (LocationRequest) invocation.getArgL(1);
                    android.os.CancellationSignal arg2 = (android.os.CancellationSignal) invocation.getArgL(2);
                    java.util.concurrent.Executor arg3 = (java.util.concurrent.Executor) invocation.getArgL(3);
                    java.util.function.Consumer arg4 = (java.util.function.Consumer) invocation.getArgL(4);

                    // start stays 0 when timing is off. It is only read inside the matching
                    // getTp() check after the call.
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // If this throws, the timing lines after it are skipped and control goes to
                    // the catch, so invokeTimeCost is set here only for a call that returns.
                    thiz.getCurrentLocation(arg0, arg1, arg2, arg3, arg4);
                    if (bridge.getTp()) {
                        // Dividing the nanoTime difference by 1000 gives whole microseconds,
                        // truncated: 2,500,000 ns becomes 2500, and anything under 1000 ns becomes
                        // 0.
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    // getCurrentLocation is void, so null is stored as the result. The store only
                    // happens when the call returned; a failure sets the throwable instead.
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            // Runs whether the real call was made, blocked or failed, with the invocation carrying
            // a result, a throwable or neither.
            bridge.callAfterBridge(invocation);
            // Reported after callAfterBridge. When the call was blocked, this method leaves
            // invokeTimeCost as it was.
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // The void form of the result step. If it throws, the throws Throwable clause lets the
            // exception reach the caller unchanged.
            bridge.resultBridgeV(invocation);
        } else {
            // The invocation built above is still used on this path, because reportTimeCost takes
            // it; no argument is read back from it here.
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            // The finally block times and reports even when the real call throws, and the
            // exception then continues to the caller.
            try {
                thiz.getCurrentLocation(provider, request, cancellationSignal, executor, consumer);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * The only wrapper here with a return value. The Location from the real call is stored with
     * setResult, and the caller receives whatever resultBridge returns, cast to Location.
     */
    public static android.location.Location getLastKnownLocation(android.location.LocationManager thiz, String provider) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            return thiz.getLastKnownLocation(provider);
        }
        final String signature = "android.location.LocationManager.getLastKnownLocation(java.lang.String)";
        // With a single argument, getArgL(0) is the provider.
        Invocation invocation = new Invocation(signature, thiz, provider);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // The Location is kept in the invocation rather than returned directly, so
                    // callAfterBridge sees it before the caller does.
                    android.location.Location result = thiz.getLastKnownLocation(arg0);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(result);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // The cast expects resultBridge to hand back a Location or null. Any other type fails
            // here with ClassCastException, outside the try above.
            return (android.location.Location) bridge.resultBridge(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Returning from inside the try still runs the finally, so the time cost is
                // reported before the value reaches the caller.
                return thiz.getLastKnownLocation(provider);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Wraps the Criteria and PendingIntent form of requestLocationUpdates. The two primitive
     * arguments come first, so the invocation holds them at indexes 0 and 1.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, long minTime, float minDistance, Criteria criteria, android.app.PendingIntent pendingIntent) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(minTime, minDistance, criteria, pendingIntent);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(long,float,android.location.Criteria,android.app.PendingIntent)";
        // minTime and minDistance are long and float, which is why they are read back below with
        // getArgJ and getArgF instead of getArgL.
        Invocation invocation = new Invocation(signature, thiz, minTime, minDistance, criteria, pendingIntent);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // getArgJ(0) supplies the long minTime and getArgF(1) the float minDistance;
                    // the Criteria and PendingIntent follow at 2 and 3.
                    long arg0 = invocation.getArgJ(0);
                    float arg1 = invocation.getArgF(1);
                    Criteria arg2 = (Criteria) invocation.getArgL(2);
                    android.app.PendingIntent arg3 = (android.app.PendingIntent) invocation.getArgL(3);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    // A null result is recorded only when the call returned; a failure skips this
                    // line and leaves the throwable set instead.
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Here minTime and minDistance go through exactly as passed, with nothing read
                // back from the invocation.
                thiz.requestLocationUpdates(minTime, minDistance, criteria, pendingIntent);
            } finally {
                if (bridge.getTp()) {
                    // Measured around the call even on failure: if it throws after 40,000 ns, 40
                    // µs is still reported before the exception leaves.
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Single-update form taking Criteria and a PendingIntent. The invocation holds two arguments,
     * Criteria at 0 and the PendingIntent at 1, and the void outcome goes through resultBridgeV.
     */
    public static void requestSingleUpdate(android.location.LocationManager thiz, Criteria criteria, android.app.PendingIntent pendingIntent) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestSingleUpdate(criteria, pendingIntent);
            return;
        }
        final String signature = "android.location.LocationManager.requestSingleUpdate(android.location.Criteria,android.app.PendingIntent)";
        Invocation invocation = new Invocation(signature, thiz, criteria, pendingIntent);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // This overload has no primitive arguments, so every read is getArgL.
                    Criteria arg0 = (Criteria) invocation.getArgL(0);

                    android.app.PendingIntent arg1 = (android.app.PendingIntent) invocation.getArgL(1);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    thiz.requestSingleUpdate(arg0, arg1);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestSingleUpdate(criteria, pendingIntent);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Listener-and-Looper form of requestSingleUpdate by Criteria. The three arguments sit at
     * indexes 0 to 2, and the listener the real call receives is the one read back from the
     * invocation.
     */
    public static void requestSingleUpdate(android.location.LocationManager thiz, Criteria criteria, LocationListener listener, android.os.Looper looper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestSingleUpdate(criteria, listener, looper);
            return;
        }
        final String signature = "android.location.LocationManager.requestSingleUpdate(android.location.Criteria,android.location.LocationListener,android.os.Looper)";
        // thiz is kept apart from criteria, listener and looper, which matches the indexes 0, 1
        // and 2 used below.
        Invocation invocation = new Invocation(signature, thiz, criteria, listener, looper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    Criteria arg0 = (Criteria) invocation.getArgL(0);

                    LocationListener arg1 = (LocationListener) invocation.getArgL(1);

                    android.os.Looper arg2 = (android.os.Looper) invocation.getArgL(2);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    thiz.requestSingleUpdate(arg0, arg1, arg2);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestSingleUpdate(criteria, listener, looper);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Six-parameter requestLocationUpdates with Criteria, listener and Looper. The arguments sit
     * at indexes 0 through 4, with minTime and minDistance first.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, long minTime, float minDistance, Criteria criteria, LocationListener listener, android.os.Looper looper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(minTime, minDistance, criteria, listener, looper);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(long,float,android.location.Criteria,android.location.LocationListener,android.os.Looper)";
        Invocation invocation = new Invocation(signature, thiz, minTime, minDistance, criteria, listener, looper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // Index 0 is the long and index 1 the float, following the parameter order
                    // after thiz.
                    long arg0 = invocation.getArgJ(0);

                    float arg1 = invocation.getArgF(1);

                    Criteria arg2 = (Criteria) invocation.getArgL(2);

                    LocationListener arg3 = (LocationListener) invocation.getArgL(3);

                    android.os.Looper arg4 = (android.os.Looper) invocation.getArgL(4);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Called with all five values from the invocation, the Looper included.
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3, arg4);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Uses the original parameters, so anything held by the invocation is ignored on
                // this path.
                thiz.requestLocationUpdates(minTime, minDistance, criteria, listener, looper);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Four-argument getCurrentLocation without a LocationRequest. It follows the same flow as the
     * five-argument version at the top, with consumer at index 3 instead of 4.
     */
    public static void getCurrentLocation(android.location.LocationManager thiz, String provider, android.os.CancellationSignal cancellationSignal, java.util.concurrent.Executor executor, java.util.function.Consumer consumer) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.getCurrentLocation(provider, cancellationSignal, executor, consumer);
            return;
        }
        // This string lacks the LocationRequest parameter, which keeps the two getCurrentLocation
        // wrappers distinct to the bridge.
        final String signature = "android.location.LocationManager.getCurrentLocation(java.lang.String,android.os.CancellationSignal,java.util.concurrent.Executor,java.util.function.Consumer)";
        Invocation invocation = new Invocation(signature, thiz, provider, cancellationSignal, executor, consumer);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    android.os.CancellationSignal arg1 = (android.os.CancellationSignal) invocation.getArgL(1);

                    java.util.concurrent.Executor arg2 = (java.util.concurrent.Executor) invocation.getArgL(2);

                    java.util.function.Consumer arg3 = (java.util.function.Consumer) invocation.getArgL(3);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    thiz.getCurrentLocation(arg0, arg1, arg2, arg3);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.getCurrentLocation(provider, cancellationSignal, executor, consumer);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * requestSingleUpdate by provider name with a PendingIntent: provider at index 0,
     * PendingIntent at 1.
     */
    public static void requestSingleUpdate(android.location.LocationManager thiz, String provider, android.app.PendingIntent pendingIntent) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestSingleUpdate(provider, pendingIntent);
            return;
        }
        final String signature = "android.location.LocationManager.requestSingleUpdate(java.lang.String,android.app.PendingIntent)";
        Invocation invocation = new Invocation(signature, thiz, provider, pendingIntent);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    android.app.PendingIntent arg1 = (android.app.PendingIntent) invocation.getArgL(1);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // The platform method name is the same as in the Criteria overload above.
                    // Which overload runs is fixed at compile time by arg0 being a String.
                    thiz.requestSingleUpdate(arg0, arg1);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestSingleUpdate(provider, pendingIntent);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Criteria with an Executor and a listener: minTime at 0, minDistance at 1, Criteria at 2,
     * Executor at 3 and listener at 4. The executor is read back along with the rest.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, long minTime, float minDistance, Criteria criteria, java.util.concurrent.Executor executor, LocationListener listener) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(minTime, minDistance, criteria, executor, listener);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(long,float,android.location.Criteria,java.util.concurrent.Executor,android.location.LocationListener)";
        Invocation invocation = new Invocation(signature, thiz, minTime, minDistance, criteria, executor, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long arg0 = invocation.getArgJ(0);

                    float arg1 = invocation.getArgF(1);

                    Criteria arg2 = (Criteria) invocation.getArgL(2);

                    java.util.concurrent.Executor arg3 = (java.util.concurrent.Executor) invocation.getArgL(3);

                    LocationListener arg4 = (LocationListener) invocation.getArgL(4);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // The static types choose the overload: the Criteria at arg2 and the Executor
                    // at arg3 select the Executor form rather than the Looper form.
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3, arg4);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestLocationUpdates(minTime, minDistance, criteria, executor, listener);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * requestSingleUpdate by provider with a listener and Looper. It uses the same three-slot
     * layout as the Criteria variant, with a String at index 0 in place of the Criteria.
     */
    public static void requestSingleUpdate(android.location.LocationManager thiz, String provider, LocationListener listener, android.os.Looper looper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestSingleUpdate(provider, listener, looper);
            return;
        }
        final String signature = "android.location.LocationManager.requestSingleUpdate(java.lang.String,android.location.LocationListener,android.os.Looper)";
        Invocation invocation = new Invocation(signature, thiz, provider, listener, looper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    LocationListener arg1 = (LocationListener) invocation.getArgL(1);

                    android.os.Looper arg2 = (android.os.Looper) invocation.getArgL(2);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // The String provider at arg0 selects the provider overload of
                    // requestSingleUpdate, not the Criteria one.
                    thiz.requestSingleUpdate(arg0, arg1, arg2);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestSingleUpdate(provider, listener, looper);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Provider comes first in this overload, so the primitives shift: minTime is getArgJ(1) and
     * minDistance is getArgF(2), unlike the Criteria overloads, where they are at 0 and 1.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, String provider, long minTime, float minDistance, android.app.PendingIntent pendingIntent) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(provider, minTime, minDistance, pendingIntent);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(java.lang.String,long,float,android.app.PendingIntent)";
        Invocation invocation = new Invocation(signature, thiz, provider, minTime, minDistance, pendingIntent);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    // This reads index 1, not 0; index 0 holds the provider String.
                    long arg1 = invocation.getArgJ(1);

                    float arg2 = invocation.getArgF(2);

                    android.app.PendingIntent arg3 = (android.app.PendingIntent) invocation.getArgL(3);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Argument order follows the platform signature: provider, minTime,
                    // minDistance, then the PendingIntent.
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestLocationUpdates(provider, minTime, minDistance, pendingIntent);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Provider, minTime, minDistance and listener, with no Looper or Executor; they sit at indexes
     * 0 to 3 in that order.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, String provider, long minTime, float minDistance, LocationListener listener) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(provider, minTime, minDistance, listener);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(java.lang.String,long,float,android.location.LocationListener)";
        Invocation invocation = new Invocation(signature, thiz, provider, minTime, minDistance, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    long arg1 = invocation.getArgJ(1);

                    float arg2 = invocation.getArgF(2);

                    LocationListener arg3 = (LocationListener) invocation.getArgL(3);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestLocationUpdates(provider, minTime, minDistance, listener);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Same as the previous wrapper plus a Looper at index 4; the signature string differs by that
     * trailing android.os.Looper.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, String provider, long minTime, float minDistance, LocationListener listener, android.os.Looper looper) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(java.lang.String,long,float,android.location.LocationListener,android.os.Looper)";
        Invocation invocation = new Invocation(signature, thiz, provider, minTime, minDistance, listener, looper);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    long arg1 = invocation.getArgJ(1);

                    float arg2 = invocation.getArgF(2);

                    LocationListener arg3 = (LocationListener) invocation.getArgL(3);

                    android.os.Looper arg4 = (android.os.Looper) invocation.getArgL(4);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // The Looper read from index 4 is passed last.
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3, arg4);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Provider-based with an Executor before the listener: Executor at index 3, listener at 4.
     * When editing, keep the index order matching the parameter order after thiz.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, String provider, long minTime, float minDistance, java.util.concurrent.Executor executor, LocationListener listener) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(provider, minTime, minDistance, executor, listener);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(java.lang.String,long,float,java.util.concurrent.Executor,android.location.LocationListener)";
        Invocation invocation = new Invocation(signature, thiz, provider, minTime, minDistance, executor, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    long arg1 = invocation.getArgJ(1);

                    float arg2 = invocation.getArgF(2);

                    java.util.concurrent.Executor arg3 = (java.util.concurrent.Executor) invocation.getArgL(3);

                    LocationListener arg4 = (LocationListener) invocation.getArgL(4);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // The Executor goes before the listener, as in the platform signature and the
                    // index order above.
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3, arg4);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestLocationUpdates(provider, minTime, minDistance, executor, listener);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Provider with a LocationRequest and a PendingIntent. There are no primitives, so all three
     * arguments are read with getArgL.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, String provider, LocationRequest request, android.app.PendingIntent pendingIntent) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(provider, request, pendingIntent);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(java.lang.String,android.location.LocationRequest,android.app.PendingIntent)";
        Invocation invocation = new Invocation(signature, thiz, provider, request, pendingIntent);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    LocationRequest arg1 = (LocationRequest) invocation.getArgL(1);

                    android.app.PendingIntent arg2 = (android.app.PendingIntent) invocation.getArgL(2);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Three-argument call; a null returned by getArgL for provider or request
                    // passes through the cast and is handed on as it is.
                    thiz.requestLocationUpdates(arg0, arg1, arg2);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                thiz.requestLocationUpdates(provider, request, pendingIntent);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Provider, LocationRequest, Executor and listener, all read with getArgL at indexes 0 to 3.
     * The after, report and resultBridgeV steps then follow as in the other void wrappers.
     */
    public static void requestLocationUpdates(android.location.LocationManager thiz, String provider, LocationRequest request, java.util.concurrent.Executor executor, LocationListener listener) throws Throwable {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestLocationUpdates(provider, request, executor, listener);
            return;
        }
        final String signature = "android.location.LocationManager.requestLocationUpdates(java.lang.String,android.location.LocationRequest,java.util.concurrent.Executor,android.location.LocationListener)";
        Invocation invocation = new Invocation(signature, thiz, provider, request, executor, listener);
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    String arg0 = (String) invocation.getArgL(0);

                    LocationRequest arg1 = (LocationRequest) invocation.getArgL(1);

                    java.util.concurrent.Executor arg2 = (java.util.concurrent.Executor) invocation.getArgL(2);

                    LocationListener arg3 = (LocationListener) invocation.getArgL(3);

                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    thiz.requestLocationUpdates(arg0, arg1, arg2, arg3);
                    if (bridge.getTp()) {
                        long timeCost = (System.nanoTime() - start) / 1000;
                        invocation.invokeTimeCost = timeCost;
                    }
                    invocation.setResult(null);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        } else {
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // Unbridged path for this overload; timing and reporting happen in finally, as in
                // every other wrapper.
                thiz.requestLocationUpdates(provider, request, executor, listener);
            } finally {
                if (bridge.getTp()) {
                    long timeCost = (System.nanoTime() - start) / 1000;
                    invocation.invokeTimeCost = timeCost;
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
}
