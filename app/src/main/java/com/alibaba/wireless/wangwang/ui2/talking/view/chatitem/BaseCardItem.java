/*
 * Base holder for a card view in a chat row: the constructor fetches ImageService from
 * ServiceManager, stores the view and calls initViews to find the confirm button. bindData then
 * sets that button to post an OfferClickEvent carrying the bound model on the default EventBus.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.OfferClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

public class BaseCardItem {

    protected View itemView;
    protected Button cardConfirm;

    protected ImageService imageService;

    public BaseCardItem(View view){
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        itemView = view;
        // Called from the constructor, so an overriding initViews in a subclass runs before that
        // subclass's own field initializers.
        initViews();
    }

    public void initViews(){
        cardConfirm = (Button) itemView.findViewById(R.id.card_send_button);
    }

    public void bindData(final TalkingMessageModel talkingMessageModel){
        cardConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OfferClickEvent(talkingMessageModel));
            }
        });
    }

    public View getView(){
        return itemView;
    }
}
