// Stand-in for the app-update SDK class UpdateAdapter.
package com.taobao.update.adapter;

public class UpdateAdapter {
}
