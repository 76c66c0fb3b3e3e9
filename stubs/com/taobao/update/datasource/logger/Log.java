// Stand-in for the app-update SDK class Log.
package com.taobao.update.datasource.logger;

public class Log {
}
