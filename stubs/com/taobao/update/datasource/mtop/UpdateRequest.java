// Stand-in for the app-update SDK class UpdateRequest.
package com.taobao.update.datasource.mtop;

public class UpdateRequest {
}
