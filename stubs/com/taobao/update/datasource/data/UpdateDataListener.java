// Stand-in for the app-update SDK class UpdateDataListener.
package com.taobao.update.datasource.data;

public interface UpdateDataListener {
}
