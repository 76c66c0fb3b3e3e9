// Stand-in for the app-update SDK class UpdateDataSource.
package com.taobao.update.datasource;

public class UpdateDataSource {
}
