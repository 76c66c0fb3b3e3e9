/*
 * Chat list frame for the assistant anchor: the base ChatFrame runs in scene 2 with anchor mode
 * on, and a long press on a chat message asks whether to mute its sender. Confirming calls
 * AnchorBusiness.forbiddenWords with the current live id, the topic and the message's user id, and
 * reports the result as a toast. Offer clicks from the chat do nothing in this frame.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveSendData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.adapter.ChatListAdapter;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.frame.chat.ChatFrame;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.taolive.sdk.model.message.ChatMessage;

public class AsstAnchorChatFrame extends ChatFrame {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AsstAnchorChatFrame(Context context, boolean isAsst) {
        super(context, isAsst);

        setScene(2);
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // mAdapter is created by super.onCreateView, so the long-click listener can only be
        // attached after that call.
        mAdapter.setLongClick(new ChatListAdapter.ChatItemLongClick() {
            @Override
            public void onLongClick(final ChatMessage item) {
                itemLongClick(item);
            }
        });
        setAnchor(true);
    }


    private void itemLongClick(final ChatMessage item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // The live id and topic are read from LiveDataManager when the user confirms, not
                // when the dialog opens; the user id is turned into a string with String.valueOf.
                AnchorBusiness.forbiddenWords(LiveDataManager.getInstance().getLiveId(), LiveDataManager.getInstance().getTopic(), String.valueOf(item.mUserId), new ILiveNetworkListener<AliLiveSendData>() {
                    @Override
                    public void onError(AliLiveSendData data) {
                        // Without a resultModel a fixed failure text is shown; otherwise the
                        // server's errorMsg is shown.
                        if (data.resultModel == null) {
                            ToastUtil.showToast("禁言失败");
                        } else {
                            ToastUtil.showToast(data.resultModel.errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(AliLiveSendData data) {
                        ToastUtil.showToast("禁言成功");
                        // The dialog is dismissed only on success; on error it stays open, so the
                        // user can confirm again or cancel.
                        dialog.dismiss();
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setMessage("禁言此用户？");
        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it; this setting does not affect the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

    }



    /**
     * An empty override, so tapping an offer in the chat has no effect here.
     */
    @Override
    protected void goodsClick(MessageProviderExtend.OfferModel offerModel) {

    }
}
