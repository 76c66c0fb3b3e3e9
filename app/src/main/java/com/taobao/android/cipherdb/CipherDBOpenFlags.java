/*
 * Bit flags for opening a database.
 */
package com.taobao.android.cipherdb;

/**
 *
 * @See com.taobao.android.cipherdb.CipherDBOpenFlags
 * 
 *  Flags for open a database
 */
public class CipherDBOpenFlags {

    public static final int CIPHERDB_OPEN_READONLY = 0x00000001;

    public static final int CIPHERDB_OPEN_READWRITE = 0x00000002;

    /**
     * Each flag is a separate bit, so flags can be combined with OR; READWRITE |
     * CREATE_IF_NECESSARY gives 0x6.
     */
    public static final int CIPHERDB_CREATE_IF_NECESSARY = 0x00000004;

    public static final int CIPHERDB_OPEN_SHAREDCACHE = 0x00020000;

}
