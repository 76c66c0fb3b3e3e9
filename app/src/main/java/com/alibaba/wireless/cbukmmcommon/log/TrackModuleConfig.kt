/*
 * Holds one module's allowed log type and SLS level bitmasks.
 */
package com.alibaba.wireless.cbukmmcommon.log

internal class TrackModuleConfig {
    var moduleName = LogModule.LogModule_DEFAULT
    var supportLogType = LogType_ALL
    var supportSLSLevel = LogLevel_ERROR
}
