// Stand-in for the app-update SDK interface IUpdater: one kind of update, fed with update
// information and passing it to its data listeners.
package com.taobao.update.datasource;

import com.taobao.update.datasource.data.UpdateDataListener;

public interface IUpdater {

    void dispatchUpdate(String from, boolean silent, String updateInfo, String... args);

    void registerDataListener(UpdateDataListener dataListener);

    void unRegisterDataListener(UpdateDataListener dataListener);

    String from();
}
