// Stand-in for the Tixel media SDK interface com.taobao.tixel.media.DataLocator: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.media;

public interface DataLocator {
}
