/*
 * Plain record for one log event: level, timestamp, tag, format with arguments, length, ids and
 * type.
 */
package com.taobao.tao.log;

public class TLogEntity {
    public LogLevel logLevel;
    public long timestamp;
    public String tag;
    public String format;
    public Object[] content;
    public int length;
    public String clientID;
    public String serverID;
    public String type;
}
