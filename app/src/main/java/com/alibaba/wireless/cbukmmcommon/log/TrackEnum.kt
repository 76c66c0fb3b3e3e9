/*
 * Defines single-bit log level and type flags, combined with or and tested with and.
 */
package com.alibaba.wireless.cbukmmcommon.log

/**
 * -1 has all bits set, so it matches any nonempty mask.
 */
val LogLevel_KNOW = -1
val LogLevel_DEBUG = 1
val LogLevel_INFO = 1 shl 1
val LogLevel_WARNING = 1 shl 2
val LogLevel_ERROR = 1 shl 3
val LogLevel_ALL = LogLevel_DEBUG or LogLevel_INFO or LogLevel_WARNING or LogLevel_ERROR

val LogType_UNKNOW = -1
val LogType_CONSOLE = 1
val LogType_UT = 1 shl 1
val LogType_TLOG = 1 shl 2
val LogType_SLS = 1 shl 3
val LogType_ALL = LogType_CONSOLE or LogType_UT or LogType_TLOG or LogType_SLS

val TLogBizGroup : String = "kmm"
