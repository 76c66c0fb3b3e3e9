/*
 * Binds an image message into a chat row. The image view and the overlay placed over it are sized
 * from the message's width and height. The picture then comes from the in-memory bitmap cache, or
 * is handed to the image service by URL. Taps and long presses on the overlay are posted on the
 * default EventBus with the bound model. bindData relies on the two views looked up in initView.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.TalkingBitmapCache;
import com.alibaba.wireless.wangwang.ui2.talking.event.ImageClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.ChatImageView;

import de.greenrobot.event.EventBus;

public class ImageChatItem extends BaseChatItem {
    public ChatImageView chatImage;
    /**
     * Overlay kept at the same size as chatImage; it takes the taps and long presses, not the
     * image.
     */
    public ImageView frontChatImage;

    public ImageChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        this.chatImage = itemView.findViewById(R.id.img_msg);
        frontChatImage= itemView.findViewById(R.id.img_msg_front);
    }

    @Override
    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
          Message messageModel = talkingMessageModel.getMessageModel();

         // When no size comes back, both views keep the layout size they already had, which in a
         // reused row is the size from an earlier bind.
         com.alibaba.wireless.wangwang.ui2.util.ImageUtils.ImageWH wh = ImageUtils.getImgaeWH(messageModel.getWidth(), messageModel.getHeight());
        if (wh != null) {
            ViewGroup.LayoutParams params = chatImage.getLayoutParams();
            // Existing params are changed in place, but setLayoutParams is still called below so
            // the view requests a new layout with the new size.
            if (params == null) {
                params = new ViewGroup.LayoutParams(wh.width, wh.height);
            } else {
                params.width = wh.width;
                params.height = wh.height;
            }
            chatImage.setDesireSize(wh.width, wh.height);
            chatImage.setLayoutParams(params);
            // Clears any long-click listener on the row view itself, so long presses reach only
            // the overlay listener set below.
            itemView.setOnLongClickListener(null);



                // The cast requires the overlay's parent to be a RelativeLayout; any other parent
                // type throws ClassCastException here.
                RelativeLayout.LayoutParams paramsfront = (RelativeLayout.LayoutParams)frontChatImage.getLayoutParams();
                if (paramsfront == null) {
                    paramsfront = new RelativeLayout.LayoutParams(wh.width, wh.height);
                } else {
                    paramsfront.width = wh.width;
                    paramsfront.height = wh.height;
                }
                frontChatImage.setLayoutParams(paramsfront);

        }

        String url = getImageViewUrl(messageModel);
        Log.i("doSendSucess", "url pre " + url);
        // With no URL, neither the cache nor the image service is called, and the image view keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = TalkingBitmapCache.getInstance().get(url);
            if (bitmap != null) {
                chatImage.setImageDrawable(new BitmapDrawable(TalkingBitmapCache.getInstance().get(url)));
                frontChatImage.setVisibility(View.VISIBLE);
            }else {
                chatImage.setBitmapUseDefault();
                chatImage.setPath(url);
                if (!android.webkit.URLUtil.isNetworkUrl(url)) {
                    url = "file://" + url;
                }
                Log.i("doSendSucess", "url " + url);
                imageService.bindImage(chatImage, url);
            }
        }
        // The overlay is hidden once the image turns out to be a GIF, and shown again when a
        // reused row binds a non-GIF.
        chatImage.setImageCallBack((ChatImageView view, boolean isgif) -> {
            if (isgif) {
                frontChatImage.setVisibility(View.GONE);
            } else {
                frontChatImage.setVisibility(View.VISIBLE);
            }
        });
        // Listeners are recreated on each bind so events carry this bind's model, not one from an
        // earlier message in a reused row.
        frontChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ImageClickEvent(talkingMessageModel));
            }
        });
        frontChatImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                // Returning true consumes the long click, so the click listener does not fire
                // afterwards.
                return true;
            }
        });

    }



    /**
     * Picks the preview URL if it is non-empty, else the content; returns null when both are empty
     * or the message is null.
     */
    private String getImageViewUrl(Message messageModel) {
        String imageViewUrl = null;
        if (messageModel != null) {
            if (!TextUtils.isEmpty(messageModel.getImagePreUrl())) {
                imageViewUrl = messageModel.getImagePreUrl();
            } else if (!TextUtils.isEmpty(messageModel.getContent())) {
                imageViewUrl = messageModel.getContent();
            }
        }
        return imageViewUrl;
    }
}
