// Stand-in for the UI kit class ImageSaveFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class ImageSaveFeature {
    public void setHost(android.widget.ImageView arg0) { }
}
