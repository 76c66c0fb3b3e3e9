// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.camera;

public interface HasImageDescriptionConsumer {
    default com.taobao.tixel.api.function.Consumer<java.lang.Object> getImageDescriptorConsumer() { return null; }
}
