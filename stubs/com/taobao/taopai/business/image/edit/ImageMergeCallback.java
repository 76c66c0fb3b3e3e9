// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.image.edit.ImageMergeCallback: takes
// the picture an image editor merged with its overlays.
package com.taobao.taopai.business.image.edit;

public interface ImageMergeCallback {
    void onMerged(android.graphics.Bitmap merged);
}
