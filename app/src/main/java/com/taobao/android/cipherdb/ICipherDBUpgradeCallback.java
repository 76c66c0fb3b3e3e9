package com.taobao.android.cipherdb;

/**
 * 
 * Callback for database version upgrades.
 *
 */
public interface ICipherDBUpgradeCallback {
    /**
     * Called during CipherDB.open on the thread that called open, while the database is being
     * opened.
     */
    public void onUpgrade(CipherDB cipherDB, int oldVersion, int newVersion);
}
