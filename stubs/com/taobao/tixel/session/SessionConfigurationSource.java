// Stand-in for the Tixel media SDK class com.taobao.tixel.session.SessionConfigurationSource: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.session;

public class SessionConfigurationSource {
    public SessionConfigurationSource() { }
}
