// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer, beside the
// app's ImageDescription that it takes: a preview surface holder that wants to be told the camera's image layout.
package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.tixel.api.function.Consumer;

public interface HasImageDescriptionConsumer {
    Consumer<ImageDescription> getImageDescriptorConsumer();
}
