// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.Layer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.stage.compat;

public interface Layer {
}
