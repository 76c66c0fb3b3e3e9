/*
 * Shows an animated image message by loading the message content path into the image view after
 * sizing it from the message's reported width and height.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;

public class GifImageChatItem extends  ImageChatItem{
    public GifImageChatItem(View view) {
        super(view);
    }

    /**
     * Hides the front overlay image, then, for a non-null message, converts its width and height
     * through ImageUtils into view dimensions; a null result leaves the existing layout as it was.
     * The drawable is cleared first unless isGrayScle is set, the click listener is removed when
     * isOpen is false, and the position is stored as the tag. A null message changes nothing but
     * the overlay.
     */
    private void bindBimtap(final int position, Message message, boolean isGrayScle, boolean isOpen) {
        frontChatImage.setVisibility(View.GONE);
        if (null != message) {
            ImageUtils.ImageWH imageWH = ImageUtils.getImgaeWH(message.getWidth(), message.getHeight());
            if (null != imageWH) {
                ViewGroup.LayoutParams params = chatImage.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(imageWH.width, imageWH.height);
                } else {
                    params.width = imageWH.width;
                    params.height = imageWH.height;
                }
                chatImage.setDesireSize(params.width, params.height);
                chatImage.setLayoutParams(params);
                Log.i("onBindItemViewHolder", "params.width " + params.width + " params.height " + params.height);
                Log.i("onBindItemViewHolder", "path" + message.getContent());
            }
            if (!isGrayScle) {
                chatImage.setImageDrawable(null);
            }
            Log.i("ChatImageView", "bindImage");
            imageService.bindImage(chatImage, message.getContent());
            if (!isOpen) {
                chatImage.setOnClickListener(null);
            }
            chatImage.setTag(position);
        }
    }
}
