// Stand-in for the app-update SDK class MtopUpdater.
package com.taobao.update.datasource.mtop;

public class MtopUpdater {
}
