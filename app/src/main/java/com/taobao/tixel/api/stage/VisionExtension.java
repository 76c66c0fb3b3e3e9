// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.VisionExtension: the compositor's face-vision feature,
// which takes camera preview frames and the device orientation; the app's DefaultVisionExtension implements it.
// Its preview consumer is the PreviewReceiver, which takes the tree's image types, so it sits beside the tree classes here
// rather than in stubs/.
package com.taobao.tixel.api.stage;

public interface VisionExtension extends Extension {
    void close();

    com.taobao.tixel.api.android.camera.PreviewReceiver getBufferConsumer();

    void setDeviceOrientation(int orientation);
}
