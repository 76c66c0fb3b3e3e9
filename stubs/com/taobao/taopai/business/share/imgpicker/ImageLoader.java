// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.share.imgpicker.ImageLoader: how the image
// picker shows an image path in an ImageView (the app supplies it).
package com.taobao.taopai.business.share.imgpicker;

public interface ImageLoader extends java.io.Serializable {
    void displayImage(android.content.Context context, String path, android.widget.ImageView imageView);
}
