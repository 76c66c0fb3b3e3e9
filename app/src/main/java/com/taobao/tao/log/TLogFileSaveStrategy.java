/*
 * Two log-file saving choices; TLogInitializer starts with ONEFILE.
 */
package com.taobao.tao.log;

public enum TLogFileSaveStrategy {
    ONEFILE,
    MOREFILE;
}
