// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.image.helper.api.IImageCapture: takes
// the picture an image edit worker rendered.
package com.taobao.taopai.business.image.helper.api;

public interface IImageCapture {
    void onImageCapture(android.graphics.Bitmap bitmap);
}
