/*
 * Declares three native methods without Java bodies; CipherDBEx calls init after construction.
 */
package com.taobao.message.sqlite;

import androidx.annotation.Keep;

@Keep
public class SQLiteBridge {
    public native void init();
    public native void registerCustomFunction(long instance , SQLiteCustomFunction cb);
    public native int threadsafe();
}
