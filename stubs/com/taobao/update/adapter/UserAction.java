// Stand-in for the app-update SDK class UserAction.
package com.taobao.update.adapter;

public class UserAction {
}
