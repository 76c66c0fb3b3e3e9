// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.font.FontRegistrar: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.font;

public interface FontRegistrar {
}
