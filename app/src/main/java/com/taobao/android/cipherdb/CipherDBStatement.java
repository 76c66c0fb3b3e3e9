/*
 * Wraps a native statement handle returned by CipherDatabase.execQuery so that rows can be stepped
 * and read through static bridge calls. If a native call throws an Error, the handle is zeroed and
 * the method returns false, null or 0. close zeroes the handle in every case, so any later call
 * passes 0 to the bridge.
 */
package com.taobao.android.cipherdb;

public final class CipherDBStatement {

    public long handle;

    public CipherDBStatement(long val) {
        this.handle = val;
    }

    public final boolean step() {
        boolean tmpResult;
        try {
            tmpResult = CipherDBBridge.execStepStatement(handle, false);
        } catch (CipherDBException e) {
            // A CipherDBException looks the same to the caller as running out of rows, and the
            // handle stays set.
            tmpResult = false;
        } catch (Error e) {
            tmpResult = false;
            handle = 0;
        }
        return tmpResult;
    }

    public final String getString(int iCol) {
        String tmpResult;
        try {
            tmpResult = CipherDBBridge.getColumnString(handle, false, iCol);
        } catch (Error e) {
            tmpResult = null;
            handle = 0;
        }
        return tmpResult;
    }

    public final long getLong(int iCol) {
        long tmpResult;
        try {
            tmpResult = CipherDBBridge.getColumnLong(handle, false, iCol);
        } catch (Error e) {
            tmpResult = 0;
            handle = 0;
        }
        return tmpResult;
    }

    public final void close() {
        try {
            CipherDBBridge.closeStatement(handle, false);
        } catch (Error e) {
            handle = 0;
        }

        this.handle = 0;
    }
}
