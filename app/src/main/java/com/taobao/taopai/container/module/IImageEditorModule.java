package com.taobao.taopai.container.module;

import android.content.Context;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;

/**
 * A module of the image editor: it merges its layer into the image of the given size and tells
 * the callback.
 */
public interface IImageEditorModule {

    void merge(int type, Context context, int width, int height, Object layerPlugin, ImageMergeCallback callback);
}
