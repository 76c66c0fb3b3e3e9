/*
 * Declares the operations of an image editor: filter choice and weight, sticker add, move and
 * remove by position, rotation, saving and restoring the edit history as TPImageEditAction lists,
 * and capture. Most setters return IImageAction, so calls can be chained.
 */
package com.taobao.taopai.business.image.helper.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.material.request.materialfile.MaterialFileParams;

import java.util.List;

public interface IImageAction {
    /**
     * 初始化图片编辑所需的资源
     *
     * @param context
     */
    void init(Context context, String bizLine, SessionBootstrap sessionBootstrap, SessionClient sessionClient);

    IImageAction setSrcImage(Bitmap srcBitmap);

    void setFilterFileParams(MaterialFileParams param);

    IImageAction setFilter(int filterId);

    IImageAction setFilterWeight(float weight);

    IImageAction resetFilter();

    IImageAction addImageStickerWithId(StickerInfo info);

    IImageAction updateImageStickerRotatedRect(StickerInfo info, int position);

    IImageAction removeImageStickerAtIndex(int position);

    IImageAction rotate(int degree);

    /**
     * Takes the list produced by getMergedEditActionList, so an editing session can be saved and
     * rebuilt from parcelable actions.
     */
    void restoreWithMergedEditActionList(List<TPImageEditAction> actions);

    List<TPImageEditAction> getMergedEditActionList();

    void capture(IImageCapture capture);

    void release();
}
