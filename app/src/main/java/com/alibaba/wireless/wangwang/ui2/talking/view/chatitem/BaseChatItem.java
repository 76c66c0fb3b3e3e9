/*
 * Binds one chat message to the shared parts of a message row: time header, sender avatar,
 * nickname, send-failure icon and progress spinner. The constructor looks the views up through
 * initView, then bindData fills them from a TalkingMessageModel, sending avatar taps to the
 * friend-detail page and failure-icon taps to a ResendClickEvent on the default EventBus. Any of
 * these views may be missing from a layout, in which case findViewById yields null, so each use is
 * guarded. The loading and failure toggles only change visibility and can be called any time after
 * construction.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.ui2.talking.event.ResendClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseChatItem {
    public TextView timeTV;
    public TextView txtNick;
    public ConverterImageView userImg;
    public ImageView iconFail;
    public ProgressBar progressBar;
    protected ImageService imageService = ServiceManager.get(ImageService.class);
    protected View itemView;
    /**
     * Last model passed to bindData; the asynchronous profile callback compares against it to drop
     * a result that arrives after the row has been rebound to another message.
     */
    private TalkingMessageModel boundModel;

    public BaseChatItem(View view) {
        itemView = view;
        // Called from the constructor, so a subclass override runs before the subclass's own field
        // initializers; fields it assigns must not have initializers, or those would overwrite the
        // found views.
        initView();
    }

    public void initView() {
        txtNick = (TextView) itemView.findViewById(R.id.txt_name);
        userImg = (ConverterImageView) itemView.findViewById(R.id.wave_user_img);
        timeTV = (TextView) itemView.findViewById(R.id.talking_item_time);
        iconFail = (ImageView) itemView.findViewById(R.id.wave_message_fail);
        progressBar = (ProgressBar) itemView.findViewById(R.id.wave_message_progress);
    }

    public void bindData(final TalkingMessageModel talkingMessageModel) {
        boundModel = talkingMessageModel;
        if (timeTV != null) {
            if (talkingMessageModel.isShowTime()) {
                // The model time is treated as seconds; multiplying by 1000L gives milliseconds in
                // long arithmetic, so 1500000000 becomes 1500000000000 without int overflow.
                timeTV.setText(WWAliUtil.formatDate(talkingMessageModel.getTime() * 1000L));
                timeTV.setVisibility(View.VISIBLE);
            } else {
                timeTV.setVisibility(View.GONE);
            }
        }
        if (null != userImg) {
            // With no head URL on the model, the author's profile is requested instead; the avatar
            // is bound later from the callback, not here.
            if (TextUtils.isEmpty(talkingMessageModel.getHeadUrl())) {
                List<String> userIdList = new ArrayList<>();
                userIdList.add(talkingMessageModel.getAuthorId());
                com.alibaba.wireless.wangwang.service2.WWServiceManager.getContactService().getUsersProfiles(userIdList, new RangeDataChangeListener() {
                    @Override
                    public void notifyRangeChange(List rangeData) {

                    }

                    @Override
                    public void notifyItemChange(Object userModel) {
                        // The listener hands back an untyped object; it is cast and routed to the
                        // typed overload below.
                        notifyItemChange((UserModel) userModel);
                    }

                    public void notifyItemChange(UserModel userModel) {
                        // Identity check: if this row was rebound while the profile request was
                        // pending, the late result is ignored so it cannot overwrite another
                        // message's avatar.
                        if (boundModel != talkingMessageModel) {
                            return;
                        }
                        imageService.bindImage(userImg, userModel.getHeadPath());
                    }


                });
            } else {
                imageService.bindImage(userImg, talkingMessageModel.getHeadUrl());
            }
            userImg.setConvertor(BitmapConvertorCenter.getConvertCricle());
            userImg.setTag(talkingMessageModel.getConversationId());
            userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ConversationUtil.isTribeConversation(talkingMessageModel.getConversationId())) {
                        UTLog.pageButtonClick("TribeTalk_FriendDetail");
                    } else {
                        UTLog.pageButtonClick("Talk_FriendDetail");
                    }
                    // Compared against the logged-in user's prefixed ID; tapping one's own avatar
                    // only shows a toast instead of navigating.
                    if (talkingMessageModel.getMessageModel().getAuthorId().equals(WXAliContext.getPrefixUserId())) {
                        ToastUtil.showToast("不能进入自己的详情页面");
                    } else {
                        WWNavUtil.goFriendDetail(itemView.getContext(), talkingMessageModel.getMessageModel().getAuthorId());
                    }
                }
            });
        }
        if (null != iconFail) {
            iconFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item does not resend anything itself; it posts the model so an EventBus
                    // subscriber can retry the send.
                    EventBus.getDefault().post(new ResendClickEvent(talkingMessageModel));
                }
            });
        }
        // When the author ID is null the nickname view is left untouched, so a reused row keeps
        // its previous text and visibility.
        if (null != talkingMessageModel.getAuthorId() && null != txtNick) {
            txtNick.setText(WWAliUtil.getName(talkingMessageModel.getAuthorId()));
            txtNick.setVisibility(View.VISIBLE);
        }
    }


    public void showLoading() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showFail() {
        if (null != iconFail) {
            iconFail.setVisibility(View.VISIBLE);
        }
    }


    public void dismissFail() {
        if (null != iconFail) {
            iconFail.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return itemView;
    }
}
