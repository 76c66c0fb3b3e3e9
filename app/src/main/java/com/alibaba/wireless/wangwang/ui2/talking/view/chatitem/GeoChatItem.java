/*
 * Renders a location message as a fixed-size map tile with a place name. bindData first runs the
 * base binding, then sizes both the background and front images to 200 by 120 dp, shows a bundled
 * map drawable and uses the message content as the place name. A long press on the front image
 * posts a LongClickEvent, and a tap opens the position screen with the message's latitude and
 * longitude.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.ChatImageView;

import de.greenrobot.event.EventBus;

public class GeoChatItem extends BaseChatItem{
    public ChatImageView chatImage;//背面图片
    public ImageView frontChatImage;//中间图片
    public TextView positionName;//位置
    public GeoChatItem(View view) {
        super(view);
    }

    @Override
    public void initView() {
        super.initView();
        chatImage = (ChatImageView) itemView.findViewById(R.id.img_msg);
        frontChatImage = (ImageView) itemView.findViewById(R.id.img_msg_front);
        positionName = (TextView) itemView.findViewById(R.id.wave_position_name);
    }

    @Override
    public void bindData(final TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        ViewGroup.LayoutParams params = chatImage.getLayoutParams();
        // Layout params are reused when present and only created when the view has none yet, so
        // other settings already on them survive.
        if (params == null) {
            params = new ViewGroup.LayoutParams(DisplayUtil.dipToPixel(200), DisplayUtil.dipToPixel(120));
        } else {
            params.width = DisplayUtil.dipToPixel(200);
            params.height = DisplayUtil.dipToPixel(120);
        }
        chatImage.setDesireSize(params.width, params.height);
        chatImage.setLayoutParams(params);
        chatImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // No real map is loaded; every location row shows the same bundled drawable,
        // center-cropped to the tile.
        chatImage.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.wave_image_ditu));
        // The cast requires the front image's parent to be a RelativeLayout; any other parent type
        // would throw ClassCastException here.
        RelativeLayout.LayoutParams paramsfront = (RelativeLayout.LayoutParams) frontChatImage.getLayoutParams();
        if (paramsfront == null) {
            paramsfront = new RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(200), DisplayUtil.dipToPixel(120));
        } else {
            paramsfront.width = DisplayUtil.dipToPixel(200);
            paramsfront.height = DisplayUtil.dipToPixel(120);
        }
        frontChatImage.setLayoutParams(paramsfront);
        // Listeners are set anew on each bind so they capture the current model rather than one
        // from a previous use of the row.
        frontChatImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                // Returning true consumes the long press, so the click listener does not
                // fire afterwards.
                return true;
            }
        });
        positionName.setText(talkingMessageModel.getContent());
        frontChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WWNavUtil.goPositionActivity(itemView.getContext(), talkingMessageModel.getMessageModel().getLatitude(), talkingMessageModel.getMessageModel().getLongitude());
            }
        });
    }
}
