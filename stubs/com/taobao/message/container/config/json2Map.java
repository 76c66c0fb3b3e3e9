// Stand-in for the message SDK class com.taobao.message.container.config.json2Map (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.config;

public class json2Map {
    public json2Map() {
    }
    public json2Map(Object p0) {
    }
}
