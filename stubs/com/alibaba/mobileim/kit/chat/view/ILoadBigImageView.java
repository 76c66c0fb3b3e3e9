// Stand-in for the IM SDK interface ILoadBigImageView (com.alibaba.mobileim.kit.chat.view.ILoadBigImageView): iload big image view: the members the app calls.
package com.alibaba.mobileim.kit.chat.view;

import android.graphics.Bitmap;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import java.util.List;

public interface ILoadBigImageView {
    void onLoadImage(Bitmap bitmap, String path, int length, boolean loadOriginalImage, int idx);

    void notfiyProgress(int position, String path);

    void notifyError(String path, int position);

    void onLoadGif(List<GifFrame> frames, byte[] bytes, String path, int size);
}
