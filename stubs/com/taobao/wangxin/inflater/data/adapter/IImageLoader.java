// Stand-in for the IM SDK interface IImageLoader (com.taobao.wangxin.inflater.data.adapter.IImageLoader): iimage loader: the methods the app's implementations give.
package com.taobao.wangxin.inflater.data.adapter;

import android.widget.ImageView;

public interface IImageLoader {

    void loadImage(ImageView imageView, String url);
}
