/*
 * Specializes the live chat frame for the host side by forcing anchor mode with scene 1, ignoring
 * goods clicks, and turning a long press on any chat message into a confirm dialog. Confirming
 * calls AnchorBusiness.forbiddenWords for that message's sender, using the live id and topic read
 * from the LiveDataManager singleton at that moment. The outcome is reported with a toast.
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

public class AnchorChatFrame extends ChatFrame {
    static {
        Dog.watch(0x000000af, "com.alibaba.wireless:divine_live_anchor");
    }

    public AnchorChatFrame(Context context, boolean anchor) {
        super(context, anchor);
        setScene(1);
        // Anchor mode is forced on whatever value the caller passed; the anchor argument only
        // reaches the superclass constructor.
        setAnchor(true);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Each long-pressed chat item goes through itemLongClick, so a mute always needs an
        // explicit confirmation first.
        mAdapter.setLongClick(new ChatListAdapter.ChatItemLongClick() {
            @Override
            public void onLongClick(final ChatMessage item) {
                itemLongClick(item);
            }
        });
        // Anchor mode is set again after the parent's view setup, so the frame ends in anchor mode
        // whatever that setup changed.
        setAnchor(true);
    }

    /**
     * Left empty so that tapping a goods message in the chat does nothing here.
     */
    @Override
    protected void goodsClick(MessageProviderExtend.OfferModel model) {
    }

    private void itemLongClick(final ChatMessage item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int whichButton) {
                // The sender's numeric user id is sent as a string, with live id and topic fetched
                // when the button is pressed rather than when the dialog was built.
                AnchorBusiness.forbiddenWords(LiveDataManager.getInstance().getLiveId(),
                        LiveDataManager.getInstance().getTopic(), String.valueOf(item.mUserId),
                        new ILiveNetworkListener<AliLiveSendData>() {
                            @Override
                            public void onError(AliLiveSendData socketMessage) {
                                // With no result model a generic failure text is shown, otherwise
                                // the server's errorMsg; the dialog is not dismissed here, so the
                                // host can retry.
                                if (socketMessage.resultModel == null) {
                                    ToastUtil.showToast("禁言失败");
                                } else {
                                    ToastUtil.showToast(socketMessage.resultModel.errorMsg);
                                }
                            }

                            @Override
                            public void onSuccess(AliLiveSendData socketMessage) {
                                ToastUtil.showToast("禁言成功");
                                dialog.dismiss();
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setMessage("禁言此用户？");
        AlertDialog alertDialog = builder.create();
        // Touching outside cannot close the dialog, so it ends only through a button or the
        // success callback.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

}
