// Stand-in for the app-update SDK interface UpdateDataListener: told of update information.
package com.taobao.update.datasource.data;

public interface UpdateDataListener {

    void onUpdate(String from, Object data, boolean silent, String updateInfo, String... args);
}
