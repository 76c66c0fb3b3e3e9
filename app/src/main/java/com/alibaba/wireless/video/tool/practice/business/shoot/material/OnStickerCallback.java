/*
 * Receives the chosen sticker and requests to close the panel.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

public interface OnStickerCallback {

    void onStickerSelect(MaterialData materialData);

    void onDialogClose();
}
