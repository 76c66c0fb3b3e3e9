/*
 * Wraps another IAVFSCache and forwards each interface method to it unchanged, timing the
 * forwarded call with SystemClock.elapsedRealtime so latency can be reported per operation. Every
 * method first reads a static instrumentation hook. When InstrumentAPI.support accepts that
 * method's own id string, the method hands its receiver and arguments to the hook and returns the
 * hook's result without touching the delegate. Otherwise clearMemCache, close and all but one of
 * the callback-taking methods compute the elapsed milliseconds themselves and pass them to
 * logCost, which writes TLog debug lines only while profiling flags are on. The value-returning
 * methods instead give the raw start time, this wrapper, an operation label and the first key to
 * f.c, then return the delegate's result.
 */
package com.alibaba.wireless.container.cache;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.tao.log.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import logging.GlobalFlags;

/**
 * Adds no caching of its own. Apart from the shared hook field, its only data are the two final
 * fields set once in the constructor, so its behaviour under concurrent calls is whatever the
 * delegate provides.
 */
public final class TimedAvfsCache implements IAVFSCache {
    /**
     * Static, so every instance shares it. Each method copies it into a local first, so the
     * support check and the dispatch use the same reference even if the field is reassigned in
     * between.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Target of every forwarded call. It is public and final, so callers holding the wrapper can
     * reach the underlying cache directly and bypass all timing.
     */
    public final IAVFSCache delegate;
    /**
     * Printed as "name = ..." in each logCost line so that entries from several wrapped caches can
     * be told apart. It is never passed to the delegate.
     */
    public final String name;

    /**
     * Neither argument is checked. A null delegate surfaces only as a NullPointerException on the
     * first forwarded call the hook does not take over, and a null name appears as "null" in log
     * lines through string concatenation.
     */
    public TimedAvfsCache(IAVFSCache delegate, String name) {
        this.delegate = delegate;
        this.name = name;
    }

    // Logs how long a cache operation took when profiling is enabled.
    public final void logCost(long duration, String action, String key) {
        // logCost is itself hook-guarded with its own id. The dispatched array orders the values
        // as receiver, action, key, duration, which is not the parameter order, so a hook reading
        // it must index accordingly.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, action, key, Long.valueOf(duration)});
            return;
        }
        // Brief form, used when profiling is on and detail profiling is off. For example, action
        // "objectForKeyAsync", name "img", key "k1" and duration 3 give "objectForKeyAsync, name =
        // img, cacheKey = k1, launchStatus = " followed by the current ApmWatcher status and ",
        // duration = 3", under tag Escape.avsf.
        if (GlobalFlags.isProfEnabled() && !GlobalFlags.isProfDetailEnabled()) {
            TLog.logd("Escape.avsf", action + ", name = " + this.name + ", cacheKey = " + key + ", launchStatus = " + ApmWatcher.getStatusStr() + ", duration = " + duration);
        }
        // Detail form repeats the brief fields and appends the name and priority of the thread
        // that called the wrapper, not of any thread the delegate may later use. Each flag is read
        // afresh, so the two branches exclude each other only while the flags stay unchanged
        // between reads. With profiling off, neither branch runs and the duration is dropped.
        if (GlobalFlags.isProfEnabled() && GlobalFlags.isProfDetailEnabled()) {
            Thread current = Thread.currentThread();
            TLog.logd("Escape.avsf", action + ", name = " + this.name + ", cacheKey = " + key + ", launchStatus = " + ApmWatcher.getStatusStr() + ", duration = " + duration + ", threadName = " + current.getName() + ", threadPriority = " + current.getPriority());
        }
    }

    /**
     * Times only the delegate's memory clearing. No key applies, so an empty key is passed. If the
     * delegate throws, the exception propagates before logCost runs, so failed calls leave no
     * timing line.
     */
    @Override
    public void clearMemCache() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "48")) {
            iSurgeon.surgeon$dispatch("48", new Object[]{this});
            return;
        }
        // elapsedRealtime counts milliseconds since boot and is unaffected by wall-clock changes,
        // so a clock adjustment mid-call cannot skew the figure. For example, start 1000 and end
        // 1004 log duration = 4.
        long start = SystemClock.elapsedRealtime();
        this.delegate.clearMemCache();
        logCost(SystemClock.elapsedRealtime() - start, "clearMemCache", "");
    }

    /**
     * An IOException from the delegate propagates unchanged and skips logCost. When the hook takes
     * this id, this method does not call the delegate's close at all.
     */
    @Override
    public void close() throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "49")) {
            iSurgeon.surgeon$dispatch("49", new Object[]{this});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.close();
        logCost(SystemClock.elapsedRealtime() - start, "close", "");
    }

    /**
     * Blocking presence check whose boolean comes straight from the delegate. On the hook path,
     * the returned Object is cast to Boolean and unboxed, so a null hook result would throw
     * NullPointerException rather than read as false.
     */
    @Override
    public boolean containObjectForKey(@NonNull String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, str})).booleanValue();
        }
        // Synchronous overloads call the helper in the zenlarex package with the start time
        // instead of calling logCost with a computed duration. The result is held in a local so it
        // can be returned after the timing step.
        long start = SystemClock.elapsedRealtime();
        boolean contain = this.delegate.containObjectForKey(str);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "containObjectForKey", str);
        return contain;
    }

    /**
     * The callback goes to the delegate untouched. The measured span ends when the delegate's
     * method returns, so any work the delegate finishes afterwards, before invoking the callback,
     * is outside the logged duration.
     */
    @Override
    public void containObjectForKey(@NonNull String str, IAVFSCache.OnObjectContainedCallback onObjectContainedCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, str, onObjectContainedCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.containObjectForKey(str, onObjectContainedCallback);
        // The Async suffix keeps these entries apart from the blocking overloads, which share the
        // plain label.
        logCost(SystemClock.elapsedRealtime() - start, "containObjectForKeyAsync", str);
    }

    /**
     * The second string and the int are forwarded as given. Only the first key and the same label
     * as the one-argument form reach f.c, so the timing call cannot distinguish this overload.
     */
    @Override
    public boolean containObjectForKey(@NonNull String str, String str2, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // The int is boxed only for the hook's argument array. The delegate receives the
            // primitive.
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this, str, str2, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean contain = this.delegate.containObjectForKey(str, str2, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "containObjectForKey", str);
        return contain;
    }

    /**
     * Two-key callback variant. The second string and callback go only to the delegate, while
     * logCost receives just the first key.
     */
    @Override
    public void containObjectForKey(@NonNull String str, String str2, IAVFSCache.OnObjectContainedCallback2 onObjectContainedCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str, str2, onObjectContainedCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.containObjectForKey(str, str2, onObjectContainedCallback2);
        logCost(SystemClock.elapsedRealtime() - start, "containObjectForKeyAsync", str);
    }

    /**
     * Int overload. Like the other blocking presence checks, it hands f.c the label
     * "containObjectForKey", so the label alone does not say which overload ran.
     */
    @Override
    public boolean containObjectForKey(@NonNull String str, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, str, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean contain = this.delegate.containObjectForKey(str, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "containObjectForKey", str);
        return contain;
    }

    /**
     * Two-string overload. The delegate decides how the second string affects the lookup; this
     * wrapper neither inspects nor records it.
     */
    @Override
    public boolean containObjectForKey(@NonNull String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this, str, str2})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean contain = this.delegate.containObjectForKey(str, str2);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "containObjectForKey", str);
        return contain;
    }

    /**
     * Returns the delegate's list reference as is, including null if the delegate gives null. The
     * wrapper neither checks nor alters the list.
     */
    @Override
    public List<String> extendsKeysForKey(@NonNull String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (List) iSurgeon.surgeon$dispatch("9", new Object[]{this, str});
        }
        long start = SystemClock.elapsedRealtime();
        List<String> result = this.delegate.extendsKeysForKey(str);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "extendsKeysForKey", str);
        return result;
    }

    /**
     * The returned stream is the delegate's own object. Timing covers only obtaining it, not
     * reading it, and this wrapper never closes it.
     */
    @Override
    public InputStream inputStreamForKey(@NonNull String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            return (InputStream) iSurgeon.surgeon$dispatch("34", new Object[]{this, str});
        }
        long start = SystemClock.elapsedRealtime();
        InputStream stream = this.delegate.inputStreamForKey(str);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "inputStreamForKey", str);
        return stream;
    }

    /**
     * The delegate receives the callback directly. The wrapper does not wrap it, so nothing is
     * timed when the callback eventually fires.
     */
    @Override
    public void inputStreamForKey(@NonNull String str, IAVFSCache.OnStreamGetCallback onStreamGetCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            iSurgeon.surgeon$dispatch("36", new Object[]{this, str, onStreamGetCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.inputStreamForKey(str, onStreamGetCallback);
        logCost(SystemClock.elapsedRealtime() - start, "inputStreamForKeyAsync", str);
    }

    /**
     * The second string is forwarded. f.c receives only the first key, under the same label as the
     * single-key form.
     */
    @Override
    public InputStream inputStreamForKey(@NonNull String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            return (InputStream) iSurgeon.surgeon$dispatch("35", new Object[]{this, str, str2});
        }
        long start = SystemClock.elapsedRealtime();
        InputStream stream = this.delegate.inputStreamForKey(str, str2);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "inputStreamForKey", str);
        return stream;
    }

    /**
     * Mirrors the single-key callback form: logged as inputStreamForKeyAsync with only the first
     * key, and the callback is passed through unwrapped.
     */
    @Override
    public void inputStreamForKey(@NonNull String str, String str2, IAVFSCache.OnStreamGetCallback2 onStreamGetCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            iSurgeon.surgeon$dispatch("37", new Object[]{this, str, str2, onStreamGetCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.inputStreamForKey(str, str2, onStreamGetCallback2);
        logCost(SystemClock.elapsedRealtime() - start, "inputStreamForKeyAsync", str);
    }

    /**
     * A cache-wide query, so an empty key is passed to the timing call. The delegate's Set
     * reference is returned directly.
     */
    @Override
    public Set<String> keySet() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Set) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        long start = SystemClock.elapsedRealtime();
        Set<String> keys = this.delegate.keySet();
        android.taobao.zenlarex.extra.uc.f.c(start, this, "keySet", "");
        return keys;
    }

    @Override
    public long lengthForKey(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "46")) {
            // The hook path casts to Long and unboxes, so a null hook result throws
            // NullPointerException here.
            return ((Long) iSurgeon.surgeon$dispatch("46", new Object[]{this, str})).longValue();
        }
        long start = SystemClock.elapsedRealtime();
        long length = this.delegate.lengthForKey(str);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "lengthForKey", str);
        return length;
    }

    @Override
    public long lengthForKey(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "47")) {
            return ((Long) iSurgeon.surgeon$dispatch("47", new Object[]{this, str, str2})).longValue();
        }
        long start = SystemClock.elapsedRealtime();
        long length = this.delegate.lengthForKey(str, str2);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "lengthForKey", str);
        return length;
    }

    /**
     * Generic lookup by class. On the hook path, the cast to T is unchecked because of erasure, so
     * a mismatched hook result fails with ClassCastException only where the caller uses the value
     * as T.
     */
    @Override
    public <T> T objectForKey(@NonNull String str, Class<T> cls) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (T) iSurgeon.surgeon$dispatch("10", new Object[]{this, str, cls});
        }
        long start = SystemClock.elapsedRealtime();
        T object = this.delegate.objectForKey(str, cls);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "objectForKey", str);
        return object;
    }

    /**
     * The generic callback is forwarded unchanged, and only the time to hand it to the delegate is
     * measured.
     */
    @Override
    public <T> void objectForKey(@NonNull String str, Class<T> cls, IAVFSCache.OnObjectGetCallback<T> onObjectGetCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, str, cls, onObjectGetCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.objectForKey(str, cls, onObjectGetCallback);
        logCost(SystemClock.elapsedRealtime() - start, "objectForKeyAsync", str);
    }

    /**
     * No Class is given, so T is inferred at the call site. The delegate's value is returned under
     * the caller's expected type without any check in this method.
     */
    @Override
    public <T> T objectForKey(@NonNull String str, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (T) iSurgeon.surgeon$dispatch("13", new Object[]{this, str, Integer.valueOf(i)});
        }
        long start = SystemClock.elapsedRealtime();
        T object = this.delegate.objectForKey(str, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "objectForKey", str);
        return object;
    }

    /**
     * Key-only lookup. Like the other blocking objectForKey forms, it passes the shared label
     * "objectForKey" to f.c.
     */
    @Override
    public <T> T objectForKey(@NonNull String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (T) iSurgeon.surgeon$dispatch("14", new Object[]{this, str});
        }
        long start = SystemClock.elapsedRealtime();
        T object = this.delegate.objectForKey(str);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "objectForKey", str);
        return object;
    }

    /**
     * The second string goes only to the delegate. The timing call sees the first key alone.
     */
    @Override
    public <T> T objectForKey(@NonNull String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (T) iSurgeon.surgeon$dispatch("15", new Object[]{this, str, str2});
        }
        long start = SystemClock.elapsedRealtime();
        T object = this.delegate.objectForKey(str, str2);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "objectForKey", str);
        return object;
    }

    /**
     * All three arguments reach the delegate in the same order. The class object is not used by
     * the wrapper itself.
     */
    @Override
    public <T> T objectForKey(@NonNull String str, String str2, Class<T> cls) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (T) iSurgeon.surgeon$dispatch("11", new Object[]{this, str, str2, cls});
        }
        long start = SystemClock.elapsedRealtime();
        T object = this.delegate.objectForKey(str, str2, cls);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "objectForKey", str);
        return object;
    }

    /**
     * The fullest blocking lookup. The int travels as a primitive to the delegate and as a boxed
     * Integer only in the hook array.
     */
    @Override
    public <T> T objectForKey(@NonNull String str, String str2, Class<T> cls, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (T) iSurgeon.surgeon$dispatch("12", new Object[]{this, str, str2, cls, Integer.valueOf(i)});
        }
        long start = SystemClock.elapsedRealtime();
        T object = this.delegate.objectForKey(str, str2, cls, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "objectForKey", str);
        return object;
    }

    /**
     * Two-key callback lookup, timed up to the delegate's return and logged through logCost as
     * objectForKeyAsync.
     */
    @Override
    public <T> void objectForKey(@NonNull String str, String str2, Class<T> cls, IAVFSCache.OnObjectGetCallback2<T> onObjectGetCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, str, str2, cls, onObjectGetCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.objectForKey(str, str2, cls, onObjectGetCallback2);
        logCost(SystemClock.elapsedRealtime() - start, "objectForKeyAsync", str);
    }

    /**
     * Clears every entry. No key applies, so an empty key is passed. The boolean is the delegate's
     * own, and a thrown exception skips the timing call.
     */
    @Override
    public boolean removeAllObject() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("32", new Object[]{this})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean remove = this.delegate.removeAllObject();
        android.taobao.zenlarex.extra.uc.f.c(start, this, "removeAllObject", "");
        return remove;
    }

    /**
     * If the delegate returns before the removal completes, the logged duration can be much
     * shorter than the removal itself. The callback is the only place the outcome appears.
     */
    @Override
    public void removeAllObject(IAVFSCache.OnAllObjectRemoveCallback onAllObjectRemoveCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this, onAllObjectRemoveCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.removeAllObject(onAllObjectRemoveCallback);
        logCost(SystemClock.elapsedRealtime() - start, "removeAllObjectAsync", "");
    }

    /**
     * Single-key removal. The boolean result comes unchanged from the delegate.
     */
    @Override
    public boolean removeObjectForKey(@NonNull String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("27", new Object[]{this, str})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean remove = this.delegate.removeObjectForKey(str);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "removeObjectForKey", str);
        return remove;
    }

    /**
     * The callback is passed straight through, so the wrapper never sees or logs the removal's
     * outcome.
     */
    @Override
    public void removeObjectForKey(@NonNull String str, IAVFSCache.OnObjectRemoveCallback onObjectRemoveCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this, str, onObjectRemoveCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.removeObjectForKey(str, onObjectRemoveCallback);
        logCost(SystemClock.elapsedRealtime() - start, "removeObjectForKeyAsync", str);
    }

    /**
     * The int is forwarded. Only the first key and the shared "removeObjectForKey" label reach
     * f.c.
     */
    @Override
    public boolean removeObjectForKey(@NonNull String str, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("26", new Object[]{this, str, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean remove = this.delegate.removeObjectForKey(str, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "removeObjectForKey", str);
        return remove;
    }

    /**
     * Two-string removal. The second string is forwarded and not recorded.
     */
    @Override
    public boolean removeObjectForKey(@NonNull String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("28", new Object[]{this, str, str2})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean remove = this.delegate.removeObjectForKey(str, str2);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "removeObjectForKey", str);
        return remove;
    }

    /**
     * Two-key callback removal, logged through logCost with the first key and the Async label.
     */
    @Override
    public void removeObjectForKey(@NonNull String str, String str2, IAVFSCache.OnObjectRemoveCallback2 onObjectRemoveCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this, str, str2, onObjectRemoveCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.removeObjectForKey(str, str2, onObjectRemoveCallback2);
        logCost(SystemClock.elapsedRealtime() - start, "removeObjectForKeyAsync", str);
    }

    /**
     * Removal with two strings and an int. All three are forwarded in order, and only the first
     * key is timed against.
     */
    @Override
    public boolean removeObjectForKey(@NonNull String str, String str2, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this, str, str2, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean remove = this.delegate.removeObjectForKey(str, str2, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "removeObjectForKey", str);
        return remove;
    }

    /**
     * Stores obj without inspecting or converting it. The key is the only argument shown to f.c.
     */
    @Override
    public boolean setObjectForKey(@NonNull String str, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("18", new Object[]{this, str, obj})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setObjectForKey(str, obj);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setObjectForKey", str);
        return result;
    }

    /**
     * The int is forwarded as given and appears only as a boxed value on the hook path.
     */
    @Override
    public boolean setObjectForKey(@NonNull String str, Object obj, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("20", new Object[]{this, str, obj, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setObjectForKey(str, obj, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setObjectForKey", str);
        return result;
    }

    /**
     * Callback store with an int. Only the handoff to the delegate is measured, not the store's
     * completion.
     */
    @Override
    public void setObjectForKey(@NonNull String str, Object obj, int i, IAVFSCache.OnObjectSetCallback onObjectSetCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, str, obj, Integer.valueOf(i), onObjectSetCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setObjectForKey(str, obj, i, onObjectSetCallback);
        logCost(SystemClock.elapsedRealtime() - start, "setObjectForKeyAsync", str);
    }

    /**
     * Callback store without the int. The callback is forwarded unwrapped, and logCost records the
     * first key.
     */
    @Override
    public void setObjectForKey(@NonNull String str, Object obj, IAVFSCache.OnObjectSetCallback onObjectSetCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, str, obj, onObjectSetCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setObjectForKey(str, obj, onObjectSetCallback);
        logCost(SystemClock.elapsedRealtime() - start, "setObjectForKeyAsync", str);
    }

    /**
     * Two-key blocking store. The second string and obj go to the delegate in the original order.
     */
    @Override
    public boolean setObjectForKey(@NonNull String str, String str2, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this, str, str2, obj})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setObjectForKey(str, str2, obj);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setObjectForKey", str);
        return result;
    }

    /**
     * The fullest blocking store form. It shares the label "setObjectForKey" with the other
     * blocking stores.
     */
    @Override
    public boolean setObjectForKey(@NonNull String str, String str2, Object obj, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this, str, str2, obj, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setObjectForKey(str, str2, obj, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setObjectForKey", str);
        return result;
    }

    /**
     * Unlike its sibling callback overloads, this one passes the start time to f.c instead of a
     * computed duration to logCost, while still using the Async label. Its timing therefore
     * follows the f.c path rather than logCost's profiling-flag checks.
     */
    @Override
    public void setObjectForKey(@NonNull String str, String str2, Object obj, int i, IAVFSCache.OnObjectSetCallback2 onObjectSetCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this, str, str2, obj, Integer.valueOf(i), onObjectSetCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setObjectForKey(str, str2, obj, i, onObjectSetCallback2);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setObjectForKeyAsync", str);
    }

    /**
     * Two-key callback store without an int. It is timed through logCost like the other async
     * stores.
     */
    @Override
    public void setObjectForKey(@NonNull String str, String str2, Object obj, IAVFSCache.OnObjectSetCallback2 onObjectSetCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this, str, str2, obj, onObjectSetCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setObjectForKey(str, str2, obj, onObjectSetCallback2);
        logCost(SystemClock.elapsedRealtime() - start, "setObjectForKeyAsync", str);
    }

    /**
     * The stream is handed to the delegate without being read or closed here. The measured time
     * includes however long the delegate spends consuming it before returning.
     */
    @Override
    public boolean setStreamForKey(@NonNull String str, @NonNull InputStream inputStream) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("38", new Object[]{this, str, inputStream})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setStreamForKey(str, inputStream);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setStreamForKey", str);
        return result;
    }

    /**
     * The int is forwarded. The stream stays open as far as this wrapper is concerned.
     */
    @Override
    public boolean setStreamForKey(@NonNull String str, @NonNull InputStream inputStream, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("40", new Object[]{this, str, inputStream, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setStreamForKey(str, inputStream, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setStreamForKey", str);
        return result;
    }

    /**
     * Two-key stream store. Only the first key reaches the timing call.
     */
    @Override
    public boolean setStreamForKey(@NonNull String str, String str2, @NonNull InputStream inputStream) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("39", new Object[]{this, str, str2, inputStream})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setStreamForKey(str, str2, inputStream);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setStreamForKey", str);
        return result;
    }

    /**
     * The fullest blocking stream store. All four arguments are forwarded in order.
     */
    @Override
    public boolean setStreamForKey(@NonNull String str, String str2, @NonNull InputStream inputStream, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("41", new Object[]{this, str, str2, inputStream, Integer.valueOf(i)})).booleanValue();
        }
        long start = SystemClock.elapsedRealtime();
        boolean result = this.delegate.setStreamForKey(str, str2, inputStream, i);
        android.taobao.zenlarex.extra.uc.f.c(start, this, "setStreamForKey", str);
        return result;
    }

    /**
     * Callback stream store with an int. Only the handoff is measured, and the wrapper does not
     * close the stream.
     */
    @Override
    public void setStreamForKey(@NonNull String str, @NonNull InputStream inputStream, int i, IAVFSCache.OnStreamSetCallback onStreamSetCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "44")) {
            iSurgeon.surgeon$dispatch("44", new Object[]{this, str, inputStream, Integer.valueOf(i), onStreamSetCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setStreamForKey(str, inputStream, i, onStreamSetCallback);
        logCost(SystemClock.elapsedRealtime() - start, "setStreamForKeyAsync", str);
    }

    /**
     * Callback stream store without the int. It is logged through logCost as setStreamForKeyAsync.
     */
    @Override
    public void setStreamForKey(@NonNull String str, @NonNull InputStream inputStream, IAVFSCache.OnStreamSetCallback onStreamSetCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "42")) {
            iSurgeon.surgeon$dispatch("42", new Object[]{this, str, inputStream, onStreamSetCallback});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setStreamForKey(str, inputStream, onStreamSetCallback);
        logCost(SystemClock.elapsedRealtime() - start, "setStreamForKeyAsync", str);
    }

    /**
     * Two-key callback stream store with an int. The callback is passed unwrapped.
     */
    @Override
    public void setStreamForKey(@NonNull String str, String str2, @NonNull InputStream inputStream, int i, IAVFSCache.OnStreamSetCallback2 onStreamSetCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "45")) {
            iSurgeon.surgeon$dispatch("45", new Object[]{this, str, str2, inputStream, Integer.valueOf(i), onStreamSetCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setStreamForKey(str, str2, inputStream, i, onStreamSetCallback2);
        logCost(SystemClock.elapsedRealtime() - start, "setStreamForKeyAsync", str);
    }

    /**
     * Two-key callback stream store without the int. Timing ends when the delegate's method
     * returns.
     */
    @Override
    public void setStreamForKey(@NonNull String str, String str2, @NonNull InputStream inputStream, IAVFSCache.OnStreamSetCallback2 onStreamSetCallback2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "43")) {
            iSurgeon.surgeon$dispatch("43", new Object[]{this, str, str2, inputStream, onStreamSetCallback2});
            return;
        }
        long start = SystemClock.elapsedRealtime();
        this.delegate.setStreamForKey(str, str2, inputStream, onStreamSetCallback2);
        logCost(SystemClock.elapsedRealtime() - start, "setStreamForKeyAsync", str);
    }
}
