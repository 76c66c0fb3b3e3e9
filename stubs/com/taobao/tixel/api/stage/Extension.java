// Stand-in for the Tixel media SDK class com.taobao.tixel.api.stage.Extension: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage;

public class Extension {
    public Extension() { }
}
