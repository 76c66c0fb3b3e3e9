/*
 * Base holder for a database's name, version, provider and provider authority. Each is a protected
 * field that subclasses can assign directly and that callers read or replace through its getter
 * and setter.
 */
package com.alibaba.wireless.db;

public abstract class DBDef {

    protected String DB_NAME;
    /**
     * Stays 0 until a subclass or setter assigns it.
     */
    protected int    DB_VERSION;
    protected String DB_PROVIDER;
    protected String DB_PROVIDER_AUTHORITY;

    public String getDB_NAME() {
        return DB_NAME;
    }
    public void setDB_NAME(String dB_NAME) {
        DB_NAME = dB_NAME;
    }
    public int getDB_VERSION() {
        return DB_VERSION;
    }
    public void setDB_VERSION(int dB_VERSION) {
        DB_VERSION = dB_VERSION;
    }
    public String getDB_PROVIDER() {
        return DB_PROVIDER;
    }
    public void setDB_PROVIDER(String dB_PROVIDER) {
        DB_PROVIDER = dB_PROVIDER;
    }
    public String getDB_PROVIDER_AUTHORITY() {
        return DB_PROVIDER_AUTHORITY;
    }
    public void setDB_PROVIDER_AUTHORITY(String dB_PROVIDER_AUTHORITY) {
        DB_PROVIDER_AUTHORITY = dB_PROVIDER_AUTHORITY;
    }

}
