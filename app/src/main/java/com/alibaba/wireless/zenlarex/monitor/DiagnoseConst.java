/*
 * String constants used as labels for request methods, resource and page kinds, loading, a
 * cache-clear action and module names.
 */
package com.alibaba.wireless.zenlarex.monitor;

public class DiagnoseConst {
    public static final String WVMOUDLE = "WV";
    public static final String POSTPATH = "POST";
    public static final String GETPATH = "GET";
    public static final String SUBRES = "SUBRES";
    public static final String H5_PAGE = "H5_PAGE";
    public static final String LOADPATH = "LOAD";
    /**
     * An action label, unlike the path and kind labels above.
     */
    public static final String CLEAR_ACTION = "clear_cache";

    public static final String WV_MODULENAME = "zenlarex";



}
