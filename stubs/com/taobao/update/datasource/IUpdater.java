// Stand-in for the app-update SDK class IUpdater.
package com.taobao.update.datasource;

public interface IUpdater {
}
