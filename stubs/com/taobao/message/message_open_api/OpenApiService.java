// Stand-in for the message SDK class com.taobao.message.message_open_api.OpenApiService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api;

import android.content.Context;

public class OpenApiService {
    public OpenApiService() {
    }
    public OpenApiService(Context p0) {
    }
}
