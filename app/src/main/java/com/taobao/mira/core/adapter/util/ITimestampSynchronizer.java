/*
 * Declares one query that returns server time as a long.
 */
package com.taobao.mira.core.adapter.util;

public interface ITimestampSynchronizer {
    
    public long getServerTime();

}
