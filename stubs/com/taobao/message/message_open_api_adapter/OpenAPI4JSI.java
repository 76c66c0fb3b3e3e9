// Stand-in for the message SDK class com.taobao.message.message_open_api_adapter.OpenAPI4JSI (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api_adapter;

public class OpenAPI4JSI {
    public static final String INSTANCE = "INSTANCE";
}
