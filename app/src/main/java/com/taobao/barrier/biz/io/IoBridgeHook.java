/*
 * Counts bytes read and written per file descriptor by hooking libcore.io.IoBridge through
 * Dexposed and sending the counts to a shared FdMap. The open hook runs after the call returns and
 * records which path the new FileDescriptor belongs to, so later read and write counts on that
 * descriptor can be tied to a file. The read hook adds the count that read returned, and the write
 * hook adds the requested count before the write runs. hook() must be called before anything is
 * counted, and unhook() removes whatever hooks were set, even after a partial failure.
 */
package com.taobao.barrier.biz.io;

import android.util.Log;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.barrier.core.BarrierManager;

import java.io.FileDescriptor;

/**
 * hook the open, read and write methods of libcore.io.IoBridge
 * in order to collect io statistics by fds
 *
 */
public class IoBridgeHook {

    static final long INVALID_VALUE = -1L;

    /**
     * Read by the callbacks on whatever thread does the I/O, so it is volatile. It becomes true
     * only after all three hooks are installed.
     */
    private volatile boolean mSupported;
    private FdMap mFdMap;
    private XC_MethodHook.Unhook mUnhookOpen;
    private XC_MethodHook.Unhook mUnhookRead;
    private XC_MethodHook.Unhook mUnhookWrite;

    /**
     * Runs after IoBridge.open, because the FileDescriptor is its return value. args[0] is the
     * path that was opened. Unlike read and write, this hook does not check mSupported.
     */
    private final XC_MethodHook mMethodHookOpen = new XC_MethodHook() {
        @Override
        protected void afterHookedMethod(MethodHookParam param) throws Throwable {
            if (mFdMap != null) {
                FileDescriptor fd = (FileDescriptor) param.getResult();
                String filePath = (String) param.args[0];
                mFdMap.putFdMapping(fd, filePath);
            }
        }
    };

    private final XC_MethodHook mMethodHookRead = new XC_MethodHook() {
        @Override
        protected void afterHookedMethod(MethodHookParam param) throws Throwable {
            // in current context, other thread calling System.in.read() may enter this callback
            if (mSupported && mFdMap != null) {
                // A null or non-Integer result is counted as 0. Any Integer that read returned is
                // passed on unchanged.
                int bytesRead = 0;
                Object ret = param.getResult();
                if (ret != null && ret instanceof Integer) {
                    bytesRead = (Integer) ret;
                }

                mFdMap.increaseRead((FileDescriptor) param.args[0], bytesRead);
            }
        }
    };

    private final XC_MethodHook mMethodHookWrite = new XC_MethodHook() {
        @Override
        protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
            // in current context, other thread calling System.out.write() may enter this callback
            if (mSupported && mFdMap != null) {
                int bytesWrite = 0;
                // args[3] is the byte count of write(fd, bytes, offset, count). For example,
                // write(fd, buf, 10, 100) adds 100. Because it is counted before the call, it is
                // the requested size, not the size actually written.
                Object count = param.args[3];
                if (count != null && count instanceof Integer) {
                    bytesWrite = (Integer) count;
                }

                mFdMap.increaseWrite((FileDescriptor)param.args[0], bytesWrite);
            }
        }
    };

    public IoBridgeHook(FdMap fdMap) {
        mFdMap = fdMap;
    }

    public void hook() {
        try {
            // IoBridge is looked up by name at runtime. A missing class or signature throws into
            // the catch, which leaves mSupported false.
            Class ioBridgeClz = Class.forName("libcore.io.IoBridge");
            this.mUnhookOpen = XposedBridge.findAndHookMethod(ioBridgeClz, "open", String.class, int.class, mMethodHookOpen);
            this.mUnhookRead = XposedBridge.findAndHookMethod(ioBridgeClz, "read", FileDescriptor.class, byte[].class, int.class, int.class, mMethodHookRead);
            this.mUnhookWrite = XposedBridge.findAndHookMethod(ioBridgeClz, "write", FileDescriptor.class, byte[].class, int.class, int.class, mMethodHookWrite);
            mSupported = true;
        } catch (Throwable e) {
            this.mSupported = false;
            Log.e(BarrierManager.TAG, "failed to execute IoBridgeHook.hook()", e);
        }
    }

    /**
     * Each hook is removed on its own. Errors are ignored, and the field is cleared in finally, so
     * calling this again does nothing.
     */
    public void unhook() {
        if (this.mUnhookOpen != null) {
            try {
                this.mUnhookOpen.unhook();
            } catch (Throwable e) {
            } finally {
                this.mUnhookOpen = null;
            }
        }

        if (this.mUnhookRead != null) {
            try {
                this.mUnhookRead.unhook();
            } catch (Throwable e) {
            } finally {
                this.mUnhookRead = null;
            }
        }

        if (this.mUnhookWrite != null) {
            try {
                this.mUnhookWrite.unhook();
            } catch (Throwable e) {
            } finally {
                this.mUnhookWrite = null;
            }
        }
    }
}
