/*
 * Shows a confirmation dialog for forwarding one message to one or more conversations, then sends
 * it. newInstance packs the recipients, the message and its source type into fragment arguments,
 * and onCreate reads them back. onCreateView shows either a single-recipient header or a grid of
 * avatars. Tapping send forwards the message to each distinct recipient, reshaping it when the
 * target data source is "im_bc" and the source is not, and sends any typed note once that
 * recipient's forward completes. Each outcome goes to processSendResult, whose shared atomic
 * counters decide when to report failure or success and close the hosting activity.
 */
package com.taobao.message.chat.component.forward;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.wireless.R;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息转发对话框
 *
 */
public class MessageForwardDialogFragment extends DialogFragment implements View.OnClickListener{

    private static final String TAG = "MessageForwardDialogFra";

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String FORWARDING_DATA = "data";
    private static final String FORWARDING_MSG = "summary";
    private static final String FORWARDING_MSG_SOURCE = "msg_source";

    /**
     * Builds the fragment with its inputs stored as arguments so they are restored with the
     * fragment. The list must actually be an ArrayList of Parcelable items, because it is cast
     * before being put into the bundle. dataSource is later compared with "im_bc" to decide how
     * the forwarded copy is built.
     */
    public static MessageForwardDialogFragment newInstance(List<ForwardingData> forwardingData,
                                                           Message summary, String dataSource) {
        MessageForwardDialogFragment forwardDialogFragment = new MessageForwardDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FORWARDING_DATA, (ArrayList<? extends Parcelable>) forwardingData);
        bundle.putSerializable(FORWARDING_MSG, summary);
        bundle.putString(FORWARDING_MSG_SOURCE, dataSource);

        forwardDialogFragment.setArguments(bundle);

        return forwardDialogFragment;
    }


    /**
     * Filled in onCreate from the arguments. Every later step assumes the list and message are
     * present.
     */
    private List<ForwardingData> forwardingDataList;
    private Message message;
    private String forwardingMsgSource;

    private LinearLayout toSingleItem;
    private GridView toMultiItemGridView;
    private TUrlImageView toSingleItemHead;
    private TextView toSingleItemName;
    private TextView mSummaryText;
    private EditText mLeaveMsgEdit;
    private TextView mCancelText;
    private TextView mOkText;

    /**
     * Kept from onCreateView so the grid adapter can inflate avatar cells with the same inflater.
     */
    private LayoutInflater inflater;

    /**
     * Shared by every recipient's send callback in one send round and reset to zero on each tap of
     * the send button. They are atomic because the callbacks update them independently of one
     * another.
     */
    private AtomicInteger forwardErrorCount = new AtomicInteger(0);
    private AtomicInteger forwardFinishCount = new AtomicInteger(0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a no-title light theme; onCreateView then makes the window background transparent
        // so only the inflated layout is drawn.
        setStyle(STYLE_NO_TITLE,android.R.style.Theme_Light_NoTitleBar);

        forwardingDataList = getArguments().getParcelableArrayList(FORWARDING_DATA);
        message = (Message) getArguments().getSerializable(FORWARDING_MSG);
        forwardingMsgSource = getArguments().getString(FORWARDING_MSG_SOURCE);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog window can be null, so the background is only replaced when a window exists.
        if(getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.alimp_message_forward_dialog, container, false);
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up.
        initViews(rootView);

        initData();

        return rootView;
    }

    /**
     * Picks the layout by recipient count. Exactly one recipient shows the avatar-and-name row;
     * any other count, including zero, shows the grid. The head and name views are only looked up
     * in the single case, so initData must branch on the same condition.
     */
    private void initViews(View rootView) {

        toSingleItem = (LinearLayout) rootView.findViewById(R.id.forward_to_single_item);
        toMultiItemGridView = (GridView) rootView.findViewById(R.id.forward_to_multi_item);

        if(forwardingDataList.size() == 1) {
            toSingleItem.setVisibility(View.VISIBLE);
            toMultiItemGridView.setVisibility(View.GONE);

            toSingleItemHead = (TUrlImageView) rootView.findViewById(R.id.forward_to_head_image);
            toSingleItemName = (TextView) rootView.findViewById(R.id.forward_to_name);
        } else {
            toSingleItem.setVisibility(View.GONE);
            toMultiItemGridView.setVisibility(View.VISIBLE);
        }

        mSummaryText = (TextView) rootView.findViewById(R.id.forward_to_message_summary);
        mLeaveMsgEdit = (EditText) rootView.findViewById(R.id.forward_leave_message);
        mCancelText = (TextView) rootView.findViewById(R.id.forward_to_cancel_text);
        mOkText = (TextView) rootView.findViewById(R.id.forward_to_ok_text);

        mCancelText.setOnClickListener(this);
        mOkText.setOnClickListener(this);

        // Caps the note at 500 characters by cutting off anything typed or pasted past that point.
        // The delete causes afterTextChanged to run again, but the length is then 500, so nothing
        // more is removed.
        mLeaveMsgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 500){
                    editable.delete(500,editable.length());
                }
            }
        });

    }

    /**
     * Fills the views chosen in initViews. A single recipient gets its avatar and name, with the
     * nickname used when the name is empty. Otherwise the grid gets an adapter over the same list.
     */
    private void initData() {

        if(forwardingDataList.size() == 1) {
            toSingleItemHead.setImageUrl(forwardingDataList.get(0).getHeadUrl());
            if(!TextUtils.isEmpty(forwardingDataList.get(0).getName())) {
                toSingleItemName.setText(forwardingDataList.get(0).getName());
            } else {
                toSingleItemName.setText(forwardingDataList.get(0).getNickName());
            }
        } else {
            GridAdapter gridAdapter = new GridAdapter(forwardingDataList, inflater);
            toMultiItemGridView.setAdapter(gridAdapter);
        }

        mSummaryText.setText(message.getSummary());

        // The send button shows the raw recipient count. For example, three recipients give
        // "发送(3)", even if some of them are duplicates.
        mOkText.setText(String.format("发送(%1$s)", forwardingDataList.size()));
    }

    /**
     * Cancel closes the dialog. Send starts one forward per distinct recipient and attaches a
     * callback that records the tracking event and sends the note.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(mCancelText)) {
            dismissAllowingStateLoss();
        } else if(view.equals(mOkText)) {
            // With no recipients nothing is sent; a failure toast is shown and the dialog stays
            // open.
            if (CollectionUtil.isEmpty(forwardingDataList)) {
                MPImageToast.makeIconAndText(Env.getApplication(), R.string.uik_icon_round_check_fill, "发送失败").show();
                MessageLog.e(TAG, "forwardingDataList is empty");
                return;
            }
            // Resets the counters so results from an earlier round cannot count toward this one.
            // The button is disabled until every send has failed, at which point processSendResult
            // re-enables it.
            forwardErrorCount.set(0);
            forwardFinishCount.set(0);
            mOkText.setClickable(false);
            // The LinkedHashSet drops recipients that are equal to an earlier one and keeps the
            // order of first appearance. It is iterated here, while msgCount passed below is the
            // full list size.
            final LinkedHashSet<ForwardingData> forwardingDataLinkedList = new LinkedHashSet<>(forwardingDataList);
            // Flag that lets only the first onComplete of this round log the tracking event.
            // compareAndSet(0,1) succeeds once, and every later callback sees 1.
            final AtomicInteger atomicInteger = new AtomicInteger(0);
            for (final ForwardingData forwardingData : forwardingDataLinkedList){
                sendForwardingMessage(forwardingDataList.size(), message, forwardingData.getConversationIdentifier(), new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {

                    }

                    @Override
                    public void onComplete() {
                        if (atomicInteger.compareAndSet(0,1)) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("convCount", String.valueOf(forwardingDataLinkedList.size()));
                            // Records whether the user typed a note: "1" if the box is non-empty,
                            // otherwise "0".
                            params.put("AddMessage", TextUtils.isEmpty(mLeaveMsgEdit.getText().toString()) ? "0" : "1");

                            if (!CollectionUtil.isEmpty(forwardingDataList)) {
                                // The biz type of the first recipient stands for the whole batch
                                // in the tracking event.
                                params.put("bizType", forwardingDataList.get(0).getBizType());
                            }
                            params.put("messageType", String.valueOf(message.getMsgType()));
                            TBS.Adv.ctrlClickedOnPage("Page_ChooseTransObject", CT.Button, "ForwardedMessage_Send", TraceUtils.toArgs(params));
                        }
                        // The note goes out only after that recipient's forward completes, so it
                        // follows the forwarded message in the conversation. If the ccode lookup
                        // in sendForwardingMessage fails, this callback is never invoked and no
                        // note is sent to that conversation.
                        sendForwardingLeaveMessage(mLeaveMsgEdit.getText().toString(), forwardingData.getConversationIdentifier());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {

                    }
                });
            }

        }
    }

    /**
     * Sends the typed note as a plain text message. An empty string sends nothing. It resolves the
     * conversation's data source from its biz type, fetches the conversation code through the
     * ccode cache, and then sends without a result callback, so a failed note does not affect the
     * success or failure counters.
     */
    private void sendForwardingLeaveMessage(final String leaveMsg, final ConversationIdentifier conversationIdentifier) {
        if(leaveMsg.length() > 0) {
            final ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(conversationIdentifier.getBizType());
            ConversationIdentifierCcodeMemCache.getInstance(TaoIdentifierProvider.getIdentifier(), types.dataSourceType).getCcode(conversationIdentifier, new DataCallback<String>() {
                @Override
                public void onData(String data) {
                    SendMessageModel textMessageModel = SendMessageBuilder.createSendTextMessage(new TextParam(leaveMsg), data);
                    IMessageServiceFacade messageServiceFacade = MsgSdkAPI.getInstance()
                            .getDataService(TaoIdentifierProvider.getIdentifier(), types.dataSourceType).getMessageService();
                    // A missing message service for this data source type is only logged, and the
                    // note is dropped.
                    if(null != messageServiceFacade){
                        messageServiceFacade.sendMessages(Collections.singletonList(textMessageModel), null, null);
                    } else {
                        MessageLog.e(TAG, "sendForwardingLeaveMessage: messageService is null, identifierType is " + types.dataSourceType);
                    }

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {

                }
            });

        }
    }


    /**
     * Forwards one message to one conversation. It resolves the target data source from the
     * conversation's biz type, then fetches the conversation code asynchronously and builds the
     * outgoing model inside that callback. msgCount is the total number of sends expected in this
     * round. Success, failure, or a failed ccode lookup each reports once to processSendResult.
     * sendCallback is told about data, errors and completion of the actual send.
     */
    private void sendForwardingMessage(final int msgCount, final Message message, final ConversationIdentifier conversationIdentifier,
                                       final DataCallback<List<Message>> sendCallback) {
        final ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(conversationIdentifier.getBizType());
        ConversationIdentifierCcodeMemCache.getInstance(TaoIdentifierProvider.getIdentifier(), types.dataSourceType)
                .getCcode(conversationIdentifier, new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        SendMessageModel sendMessageModel = SendMessageBuilder.createForwardMessage(message,
                                conversationIdentifier, data);

                        // When the original came from "im_bc", the copy's ext map is emptied, or
                        // created empty if it is missing, so none of its extension fields are
                        // carried over. Otherwise, when the target is "im_bc", the model is
                        // rewritten by convertCcMsgToBcMsg.
                        if (forwardingMsgSource.equals("im_bc")) {
                            if (null == sendMessageModel.getExt()) {
                                sendMessageModel.setExt(new HashMap<String, Object>());
                            } else {
                                sendMessageModel.getExt().clear();
                            }
                        }else if (types.dataSourceType.equals("im_bc")) {
                            sendMessageModel = convertCcMsgToBcMsg(sendMessageModel);
                        }

                        // A type 102 message moving from a non-"im_bc" source into "im_bc" is not
                        // forwarded as is. It is re-sent as a new image built from the cached
                        // file, and that path reports its own results.
                        if (types.dataSourceType.equals("im_bc") && !forwardingMsgSource.equals("im_bc")
                                && message.getMsgType() == 102) {
                            sendCcImageMessageToBc(sendMessageModel, conversationIdentifier, msgCount, sendCallback);
                            return;
                        }

                        //去除群点赞及其他统计信息
                        if (sendMessageModel != null && sendMessageModel.getExt() != null) {
                            sendMessageModel.getExt().remove("likeTotal");
                            sendMessageModel.getExt().remove("likeStatus");
                            sendMessageModel.getExt().remove("likeUpdateTime");
                            sendMessageModel.getExt().remove("KEY_EXT_LIKE_STATUS_PULLED_TIME");
                            sendMessageModel.getExt().remove("tarId");
                            sendMessageModel.getExt().remove("rc");
                            sendMessageModel.getExt().remove("rcUpload");
                            sendMessageModel.getExt().remove("unreadNum");
                            sendMessageModel.getExt().remove("readAll");
                        }

                        // Removes @-mention lists from the forwarded body so the recipients of the
                        // copy are not mentioned again.
                        if (sendMessageModel != null && sendMessageModel.getOriginalData() != null){
                            if (sendMessageModel.getOriginalData().containsKey("atids")){
                                sendMessageModel.getOriginalData().remove("atids");
                            }

                            if (sendMessageModel.getOriginalData().containsKey("atUserIds")){
                                sendMessageModel.getOriginalData().remove("atUserIds");
                            }
                        }

                        // Sent through the message service of the target data source type rather
                        // than the original message's source.
                        IMessageServiceFacade messageServiceFacade = MsgSdkAPI.getInstance()
                                .getDataService(TaoIdentifierProvider.getIdentifier(), types.dataSourceType).getMessageService();
                        messageServiceFacade.sendMessages(Collections.singletonList(sendMessageModel),
                                null, new DataCallback<List<Message>>() {
                                    @Override
                                    public void onData(List<Message> data) {
                                        // The result is counted before the outer callback runs, so
                                        // processSendResult sees every outcome even though the
                                        // outer onData does nothing.
                                        processSendResult(true, msgCount);
                                        sendCallback.onData(data);
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Completion is passed on; in onClick this triggers the
                                        // tracking event and the note for this recipient.
                                        sendCallback.onComplete();
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg, Object data) {
                                        processSendResult(false, msgCount);
                                        MessageLog.e(TAG, "sendForwardingMessage failed:" + errorCode + "-" + errorMsg);
                                        sendCallback.onError(errorCode, errorMsg, data);
                                    }
                                });
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        // A failed ccode lookup counts as a failed send. sendCallback is not
                        // called here, so no note follows.
                        processSendResult(false, msgCount);
                        MessageLog.e(TAG, "sendForwardingMessage failed:" + errorCode + "-" + errorMsg);
                    }
                });
    }

    /**
     * Re-sends an image as a fresh "im_bc" image message instead of forwarding the original. It
     * reads the URL, size, suffix and original flag from the model's body, resolves a local file
     * for the image through ResourceCacheHelper, and builds a new image message from that path.
     * Each branch that reaches the cache callback reports exactly one result to processSendResult.
     */
    private void sendCcImageMessageToBc(final SendMessageModel message, final ConversationIdentifier conversationIdentifier, final int msgCount,
                                        final DataCallback<List<Message>> sendCallback) {
        // Without a body there is nothing to rebuild, so the method returns without sending or
        // reporting a result.
        if (message.getOriginalData() == null) {
            return;
        }
        final NewImageMsgBody imageMsg = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
        int height = imageMsg.getHeight();
        int width = imageMsg.getWidth();
        final Image image = new Image(imageMsg.getUrl(), width, height);

        // Asks the resource cache for a local copy of the image's big URL.
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "photo",
                image.bigUrl, new ResourceCacheHelper.CacheListener() {
                    @Override
                    public void onGetFinished(String url, String path) {
                        // The path is used only when the reply is for this image's URL and a
                        // non-empty path came back; any other reply counts as a failure.
                        if(TextUtils.equals(image.bigUrl, url) && !TextUtils.isEmpty(path)){
                            String suffix = imageMsg.getSuffix();
                            // Without a stored suffix, type 102 defaults to "jpg" and anything
                            // else to "gif".
                            if (TextUtils.isEmpty(suffix)) {
                                if (102 == message.getMsgType()) {
                                    suffix = "jpg";
                                } else {
                                    suffix = "gif";
                                }
                            }
                            // The local path fills both path arguments of ImageParam. The flag
                            // passed is true only when the message type is 103. The conversation
                            // code comes from the forward model built earlier.
                            SendMessageModel sendMessageModel =
                                    SendMessageBuilder.createImageMessage(
                                            new ImageParam(path, image.width, image.height, suffix, path), imageMsg.isOriginal(),
                                            message.getMsgType() == 103, message.getConversationCode());
                            IMessageServiceFacade messageServiceFacade = MsgSdkAPI.getInstance()
                                    .getDataService(TaoIdentifierProvider.getIdentifier(), "im_bc").getMessageService();
                            if(null != messageServiceFacade){
                                messageServiceFacade.sendMessages(Collections.singletonList(sendMessageModel), null, new DataCallback<List<Message>>() {
                                    @Override
                                    public void onData(List<Message> data) {
                                        processSendResult(true, msgCount);
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg, Object data) {
                                        processSendResult(false, msgCount);
                                        MessageLog.e(TAG, "sendCcImageMessageToBc failed:" + errorCode + "-" + errorMsg);
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Only completion is passed to the outer callback, which
                                        // then logs the tracking event and sends the note for this
                                        // recipient.
                                        sendCallback.onComplete();
                                    }
                                });
                            } else {
                                // No message service for "im_bc" means the image cannot be sent,
                                // so it counts as a failure.
                                processSendResult(false, msgCount);
                            }
                        } else {
                            processSendResult(false, msgCount);
                        }

                    }
                });

    }

    /**
     * Tallies one finished send and decides when the round is over. When the error count equals
     * msgCount, every send failed: the button is re-enabled and a failure toast is shown.
     * Otherwise, once the finish count reaches msgCount, "已发送" is shown and the activity closes,
     * even if some sends failed. For example, with msgCount 3, results fail, ok, fail give finish
     * 3 and error 2, which shows success. Three failures give error 3 and the failure branch. The
     * view and toast work is handed to UIHandler rather than run on the callback's thread.
     */
    private void processSendResult(boolean success, int msgCount) {
        forwardFinishCount.addAndGet(1);
        if (!success) {
            forwardErrorCount.addAndGet(1);
        }
        hideKeyboard();
        if (forwardErrorCount.get() == msgCount) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOkText.setClickable(true);
                    MPImageToast.makeIconAndText(Env.getApplication(), R.string.uik_icon_round_check_fill, "发送失败").show();
                }
            });
        } else if (forwardFinishCount.get() == msgCount) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    MPImageToast.makeIconAndText(Env.getApplication(), R.string.uik_icon_round_check_fill, "已发送").show();
                    // The fragment may already be detached when this runs, so the activity is
                    // checked before it is closed.
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view. It does
     * nothing if the fragment is detached or nothing has focus, and any exception is only logged.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }
        try {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "hideKeyboard:", e);
        }
    }

    /**
     * Reshapes a forward model for an "im_bc" target. The ext map is copied and then cleared, so
     * every returned model goes out with an empty ext. Only entries that are explicitly moved into
     * the local ext survive. Types other than 101 and 111 are returned as they are, apart from the
     * cleared ext.
     */
    private static SendMessageModel convertCcMsgToBcMsg(SendMessageModel ccSendMsg) {
        int ccMsgType = ccSendMsg.getMsgType();
        Map<String, Object> oriExt;
        if (ccSendMsg.getExt() != null) {
            oriExt = new HashMap<>(ccSendMsg.getExt());
            ccSendMsg.getExt().clear();
        } else {
            oriExt = new HashMap<>();
        }
        switch (ccMsgType) {
            // A goods-link text message keeps its goods data by moving "goodsExt" from the saved
            // ext copy into the local ext.
            case 101:
                if (NewMessageExtUtil.isGoodsUrlMessage(ccSendMsg))
                    ccSendMsg.getLocalExt().put("goodsExt", oriExt.get("goodsExt"));
                return ccSendMsg;
            case 111:
                // A shared-goods message becomes a text message whose text is the goods action
                // URL. The text body's ext is the ext map that was just cleared.
                TextMsgBody bcTextBody = new TextMsgBody(new HashMap<String, Object>(), ccSendMsg.getExt());
                ShareGoodsMsgBody ccGoodsMsg = new ShareGoodsMsgBody(ccSendMsg.getOriginalData());
                bcTextBody.setText(ccGoodsMsg.getActionUrl());

                Map<String, String> goodsInfo = new HashMap<>();
                // Uses the item id as the goods id, or the share id when the item id is empty. The
                // shop name comes from the card's footer text, and sell count is left blank.
                goodsInfo.put("goodsId", com.taobao.message.kit.util.TextUtils.isEmpty(ccGoodsMsg.getItemId()) ? ccGoodsMsg.getExtShareId() : ccGoodsMsg.getItemId());
                goodsInfo.put("title", ccGoodsMsg.getTitle());
                goodsInfo.put("picUrl", ccGoodsMsg.getPicUrl());
                goodsInfo.put("price", ccGoodsMsg.getPrice());
                goodsInfo.put("sellCount", "");
                goodsInfo.put("shopName", ccGoodsMsg.getFooterText());
                // Appends this goods entry to any goods list already in the local ext, or to a new
                // list, creating the local ext map if it is missing.
                List<Map<String, String>> goodsExtList = NewMessageExtUtil.getGoodsExt(ccSendMsg.getLocalExt());
                if (null == goodsExtList) {
                    goodsExtList = new ArrayList<>();
                }
                goodsExtList.add(goodsInfo);
                if (null == ccSendMsg.getLocalExt()) {
                    ccSendMsg.setLocalExt(new HashMap<String, Object>());
                }
                ccSendMsg.getLocalExt().put("goodsExt", goodsExtList);

                // Returns a new model of type 101 that keeps the original conversation code, ext,
                // local ext and receivers but uses the text body's data.
                return new SendMessageModel(ccSendMsg.getConversationCode(), 101,
                        bcTextBody.getOriginData(), "", ccSendMsg.getExt(), ccSendMsg.getLocalExt(), ccSendMsg.getReceivers());
            default:
                return ccSendMsg;

        }
    }

    /**
     * Adapter for the multi-recipient grid. It reads the same list the fragment holds without
     * copying it, and each cell shows only the recipient's avatar.
     */
    private static class GridAdapter extends BaseAdapter {
        private List<ForwardingData> forwardingData;
        private LayoutInflater layoutInflater;

        public GridAdapter(List<ForwardingData> forwardingData, LayoutInflater layoutInflater) {
            this.forwardingData = forwardingData;
            this.layoutInflater = layoutInflater;
        }

        @Override
        public int getCount() {
            return forwardingData.size();
        }

        @Override
        public Object getItem(int position) {
            return forwardingData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are identified by their position, because the list has no separate id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder gridViewHolder;
            // Reuses recycled cells by storing their holder in the view tag, so the avatar view is
            // looked up only when a cell is first inflated.
            if(convertView == null) {
                convertView = layoutInflater.inflate(R.layout.alimp_message_forward_head_item, parent, false);

                gridViewHolder = new GridViewHolder(convertView);
                convertView.setTag(gridViewHolder);
            } else {
                gridViewHolder = (GridViewHolder) convertView.getTag();
            }

            bindView(gridViewHolder, forwardingData.get(position));

            return convertView;
        }

        private void bindView(GridViewHolder gridViewHolder, ForwardingData forwardingData) {
            gridViewHolder.head.setImageUrl(forwardingData.getHeadUrl());
        }



        /**
         * Holds the avatar view of one grid cell so bindView can set its image URL without another
         * lookup.
         */
        static class GridViewHolder {
            private TUrlImageView head;

            GridViewHolder(View itemView) {
                head = (TUrlImageView) itemView.findViewById(R.id.forwarding_friend_image);
            }
        }
    }
}
