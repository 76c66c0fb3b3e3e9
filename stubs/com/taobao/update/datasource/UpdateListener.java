// Stand-in for the app-update SDK class UpdateListener.
package com.taobao.update.datasource;

public interface UpdateListener {
}
