/*
 * Routes the chat screen's bubbled input events to the input bar, the message list and sibling
 * components, and sends text and image-expression messages through a MessageSender. setProps reads
 * the runtime context (activity, bizType, identifier, data source) and builds the sender, so it
 * must run before any event that sends, shows a toast or starts an activity; end detaches the
 * sender again. handleEvent dispatches on the event name. Some branches assemble a component into
 * the parent ChatComponent the first time it is needed, and others swap the right-hand input
 * button between "plus" and "send" as the text field empties or fills. Several branches post a
 * short delayed scroll to the bottom of the message flow after the keyboard or a panel changes.
 */
package com.taobao.message.chat.component.composeinput;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsState;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.expression.ExpressionSpanBuilder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import resource.FileUrlHelper;

/**
 * Presenter that holds the sibling components handed over by the parent chat and reuses the
 * input-bar buttons it removes, so the same button objects move in and out of the bar.
 */
public class ComMessageFlowWithInputOpenPresenter extends AbMessageFlowWithInputOpenPresenter {

    private static final String TAG = "MessageFlowWithInputOpe";

    public static final String KEY_TARGET_NICK = "targetNick";

    public static final String KEY_CONVERSATION = "conversation";

    public static final int REQUEST_CODE_MAP = 100;

    public static final int REQUEST_CODE_ALBUM = 101;

    private Conversation mConversation;

    /**
     * Buttons taken off the input bar are kept here so they can be added back later; mOpenBtn is
     * only set once "plus" has been removed, so the plus button can be restored only after a first
     * removal.
     */
    private ChatInputItemVO mSendBtn;
    private ChatInputItemVO mOpenBtn;

    /**
     * 发送文本
     */
    private String senText = "send";

    /**
     * 展开tips
     */
    private String sendOpenTip = "open";

    private String sendCloseTip = "close";

    private String mTargetLongNick;

    /**
     * Built in setProps with this presenter as its dispatch parent; end clears that link.
     */
    private MessageSender messageSender;

    private Activity activity;

    private ChatInputItemVO addChatInputItemVO;

    /**
     * Passed with the IExpressionService class to DelayInitContainer to look up the expression
     * service for this chat.
     */
    private String identify;
    private String dataSource;

    /**
     * Read from the parent's props in setProps; passed to the MessageSender and sent as a string
     * in expression click tracking.
     */
    private int bizType;

    private ChatComponent parent;

    private InputContract.IInput chatInputOpenComponent;
    private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
    private AudioRecordComponent audioRecordComponent;
    private AudioFloatOpenComponent audioFloatOpenComponent;
    private RecentImageComponent recentImageComponent;
    private MPMessageMoreOptionsComponent mpMessageMoreOptionsComponent;

    /**
     * Only stores the component references; nothing is read from the runtime context until
     * setProps runs.
     */
    public ComMessageFlowWithInputOpenPresenter(ChatComponent parent,
                                                InputContract.IInput chatInputOpenComponent,
                                                MessageFlowContract.IMessageFlow messageFlowOpenComponent,
                                                AudioRecordComponent audioRecordComponent,
                                                AudioFloatOpenComponent audioFloatOpenComponent,
                                                RecentImageComponent recentImageComponent,
                                                MPMessageMoreOptionsComponent mpMessageMoreOptionsComponent) {
        this.parent = parent;
        this.chatInputOpenComponent = chatInputOpenComponent;
        this.messageFlowOpenComponent = messageFlowOpenComponent;
        this.audioRecordComponent = audioRecordComponent;
        this.audioFloatOpenComponent = audioFloatOpenComponent;
        this.recentImageComponent = recentImageComponent;
        this.mpMessageMoreOptionsComponent = mpMessageMoreOptionsComponent;
    }

    @Override
    public void start() {

    }

    /**
     * Clears the sender's dispatch parent after base-class teardown, so the sender no longer
     * routes events back into this presenter.
     */
    @Override
    public void end() {
        super.end();
        if (messageSender != null) {
            messageSender.setDispatchParent(null);
        }
    }

    /**
     * Returns true when the event is consumed here and false to let it keep bubbling; several
     * branches act and still return false so other handlers see the event too, and unknown names
     * reach the final false.
     */
    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {
        if (event == null) {
            return false;
        }
        //语音键盘切换
        if (TextUtils.equals(event.name, "voice")) {
            handleVoiceButton(event);
            return true;
        } else if (TextUtils.equals(event.name, "plus")) {
            //打开扩展面板
            handleOpenButton(event);
            return true;
        } else if (TextUtils.equals(event.name, "send") ||
            TextUtils.equals(event.name, "event.input.softkeyboard.click")) {
            //发消息
            if (TextUtils.isEmpty(chatInputOpenComponent.getInputText().toString().trim())) {
                if (activity != null
                    && !activity.isFinishing()) {
                    TBToast.makeText(activity, activity.getString(R.string.alimp_send_empty_msg_toast)).show();
                }
                return true;
            }
            // Hides the recent-photo popup before the text message goes out.
            recentImageComponent.hidePopupPhotoWindow();
            //发送文本消息
            List<String> atIds = null;
            // event.data.get returns null when "at_all" is absent, so isAtAll may be null here;
            // the param below turns null into false.
            Boolean isAtAll = false;
            if (event.data != null) {
                if (event.data.containsKey("atids")) {
                    if (event.data.containsKey("atids")) {
                        atIds = (List<String>) event.data.get("atids");
                    }
                }
                //是否包含@所有人
                isAtAll = (Boolean) event.data.get("at_all");
            }
            com.taobao.message.datasdk.facade.message.newmsgbody.Quote quote = null;
            // A quote is attached only when the stored value is a Quote instance; any other value
            // is ignored and the message is sent without a quote.
            if(event.data != null && event.data.containsKey("MPMDataQuote")
                    && event.data.get("MPMDataQuote") instanceof com.taobao.message.datasdk.facade.message.newmsgbody.Quote){
                quote = (com.taobao.message.datasdk.facade.message.newmsgbody.Quote)event.data.get("MPMDataQuote");
            }
            // The untrimmed text is sent, so surrounding spaces stay; trim was only used for the
            // emptiness check. The text is read before the input is cleared.
            String text = chatInputOpenComponent.getInputText().toString();
            chatInputOpenComponent.cleanInputText();
            TextParam param = new TextParam(text, null, atIds);
            param.setQuote(quote);
            param.setAtAll(isAtAll != null ? isAtAll.booleanValue() : false);
            messageSender.sendText(param);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.input.texChanged")) {
            //输入框文本发生变化，需要切换右侧按钮,附件按钮和发送按钮
            handleInputTextChanged(event);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.input.deleteText")) {
            // Text deletion is left to other handlers.
            return false;
        } else if (TextUtils.equals(event.name, "url")) {
            // Passing null restores the normal text field in place of any custom input view such
            // as the voice recorder.
            chatInputOpenComponent.replaceEditInput(null);
            return false;
        } else if (TextUtils.equals(event.name, "event.message.msgflow.touch")) {
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            return false;
        } else if (TextUtils.equals(event.name, "event.message.input.focus")) {
            // When the input gains focus, the list scrolls to the bottom 200 ms later unless
            // smartReload returns true.
            if (event.boolArg0) {
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageFlowOpenComponent != null && !messageFlowOpenComponent.smartReload()) {
                            messageFlowOpenComponent.scrollToBottom();
                        }
                    }
                }, 200);
            }
            return false;
        } else if (TextUtils.equals(event.name, "event.message.msgflow.selected")) {
            // A null selection list counts as zero; the more-options menu is enabled only for one
            // or more selected messages, e.g. 2 selected gives optionsEnable true and 0 gives
            // false.
            int selectedCount = (messageFlowOpenComponent.getSelectedMessages() == null 
                    ? 0 
                    : messageFlowOpenComponent.getSelectedMessages().size());
            MPMessageMoreOptionsState mpMessageMoreOptionsState = new MPMessageMoreOptionsState();
            mpMessageMoreOptionsState.itemList = mpMessageMoreOptionsComponent.getMessageMoreOptionsItem();
            mpMessageMoreOptionsState.optionsEnable = (selectedCount == 0 ? false : true);
            mpMessageMoreOptionsComponent
                    .getPresenterImpl().setState(mpMessageMoreOptionsState);
            return false;
        } else if (TextUtils.equals(event.name, "click_expression")) {
            handleExpressionClick(event);
            return true;
        } else if (TextUtils.equals(event.name, "click_expression_package_add")) {
            //表情商店
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            Intent intent = DelayInitContainer.getInstance().get(IExpressionService.class, identify,
                    dataSource).getStoreActivityIntent(activity);
            activity.startActivityForResult(intent, 1);
            return true;
        } else if (TextUtils.equals(event.name, "click_expression_package_manager")) {
            //管理我的
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            Intent intent = DelayInitContainer.getInstance().get(IExpressionService.class, identify,
                    dataSource).getManagerActivityIntent(activity);
            activity.startActivityForResult(intent, 2);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.msgflow.enterMultiChoiceMode")) {
            // On entering multi-choice mode the options component is assembled and its menu added
            // only once (a null parent means not yet assembled); the input bar is then hidden and
            // the menu shown, and leaving the mode reverses both.
            if (event.boolArg0) {
                if(mpMessageMoreOptionsComponent.getParent() == null) {
                    parent.assembleComponent(mpMessageMoreOptionsComponent);
                    parent.addMessageMoreOptionMenu();
                }
                chatInputOpenComponent.hideContentAndSoftInput();
                parent.setMessageMoreOptionMenuVisibility(true);
                parent.setChatInputVisibility(false);
            } else {
                parent.setChatInputVisibility(true);
                parent.setMessageMoreOptionMenuVisibility(false);
            }
        }
        return false;
    }

    /**
     * Acts on the clicked expression's type: 2 deletes one character, 1 inserts a system
     * expression span at the cursor, 3 opens the custom expression manager, 0 sends an image
     * expression; any other type, or a null expression, does nothing.
     */
    private void handleExpressionClick(BubbleEvent<?> event) {
        final ExpressionVO expressionVO = (ExpressionVO)event.object;
        if (expressionVO == null) {
            return;
        }
        if (expressionVO.type == 2){
            chatInputOpenComponent.deleteInputChar();
        }else if(expressionVO.type == 1){
            //系统图文表情
            int position = chatInputOpenComponent.getInputSelectionStart();
            // A selection start of -1 means no cursor, so nothing is inserted and no click is
            // tracked.
            if (position != -1) {
                // Tracking payload with the expression code, its description and the bizType, all
                // as strings.
                HashMap<String, String> ext = new HashMap<String, String>(3);
                String bizType = String.valueOf(ComMessageFlowWithInputOpenPresenter.this.bizType);
                ext.put("code", expressionVO.value);
                ext.put("meaning", expressionVO.description);
                ext.put("bizType", bizType);
                MessageLog.e(TAG, "UT click system emotion, ext is" + ext.toString());
                UTWrapper.recordClick(activity, CT.Button, "Expression_Click_V2", bizType, ext);
                SpannableString spannableString = ExpressionSpanBuilder.getSpanWithCache(Env.getApplication(), expressionVO.pathType,
                        expressionVO.iconRes, expressionVO.iconUrl, expressionVO.value, expressionVO.value);
                // When no span can be built the input text is left unchanged and only an error is
                // logged.
                if (spannableString != null) {
                    Editable editable = chatInputOpenComponent.getInputEditableText();
                    editable.insert(position, spannableString);
                } else {
                    MessageLog.e("emotion", "emotion img not found");
                }
            }
        } else if (expressionVO.type == 3){
            //自定义图片表情
            Intent manageIntent = DelayInitContainer.getInstance().get(IExpressionService.class, identify,
                    dataSource).getCustomExpressionManageActivityIntent(activity, expressionVO.pid);
            activity.startActivityForResult(manageIntent, 3);
        } else if (expressionVO.type == 0){
            //单个图片表情
            if(TextUtils.isEmpty(expressionVO.iconUrl)){
                MessageLog.e(TAG,"sendExpression \u8868\u60c5\u4e3a\u7a7a");
                return;
            }
            if(!URLUtil.isNetworkUrl(expressionVO.iconUrl)){
                LogHelper.appendAndLogError(new StringBuilder("sendExpression \u8868\u60c5url\u5f02\u5e38 iconUrl="), expressionVO.iconUrl, TAG);
                return;
            }
            // The icon URL is passed both as the image source and as the last constructor
            // argument, together with the expression's width, height and mime type.
            ImageParam imageParam = new ImageParam(expressionVO.iconUrl, expressionVO.width, expressionVO.height, expressionVO.mineType, expressionVO.iconUrl);
            messageSender.sendExpression(imageParam);
        }

    }

    /**
     * true opens the extend panel and false switches back to the soft keyboard. The recent-image
     * component is assembled only on its first open and only when business config
     * "useRecentImageComponent" is "1" (the default "0" leaves it out), yet checkRecentImage is
     * called on every open.
     */
    private void handleOpenButton(final Event<?> event) {
        if (event.boolArg0) {
            //展开扩展面板
            if(recentImageComponent.getParent() == null
                    && "1".equals(ConfigCenterManager.getBusinessConfig("useRecentImageComponent", "0"))) {
                parent.assembleComponent(recentImageComponent);
                parent.addRecentImage();
            }
            recentImageComponent.checkRecentImage();
            chatInputOpenComponent.replaceEditInput(null);
            chatInputOpenComponent.showExtendPanel();
        } else {
            recentImageComponent.hidePopupPhotoWindow();
            //展开软键盘
            chatInputOpenComponent.showSoftInput();
        }
        // The scroll runs 50 ms later on the UI handler and is skipped when smartReload returns
        // true.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageFlowOpenComponent != null && !messageFlowOpenComponent.smartReload()) {
                    messageFlowOpenComponent.scrollToBottom();
                }
            }
        }, 50);
    }


    /**
     * 输入框文本改变
     *
     * @param event
     */
    private void handleInputTextChanged(BubbleEvent<?> event) {
        // The text comes from the "charsequence" entry, so event.data must be non-null; a missing
        // or empty text shows the plus button, any other text shows the send button.
        CharSequence text = (CharSequence)event.data.get("charsequence");
        if (TextUtils.isEmpty(text)) {
            showAddChatItem();
        } else {
            showSendButton();
        }
    }

    /**
     * Removes the send button while keeping it in mSendBtn for reuse, then puts back the stored
     * plus button if one was removed earlier; with no stored plus button the bar is left without
     * either.
     */
    private void showAddChatItem() {
        if (chatInputOpenComponent.containsChatInputItem("send")) {
            mSendBtn = chatInputOpenComponent.removeChatInputTool("send");
        }
        if (!chatInputOpenComponent.containsChatInputItem("plus")) {
            if (mOpenBtn != null) {
                chatInputOpenComponent.addChatInputTool(mOpenBtn);
            }
        }
    }

    /**
     * Swaps plus for send; the send button is built once on first use and then reused, so its
     * title and size reflect the strings and resources present at that moment.
     */
    private void showSendButton() {
        if (chatInputOpenComponent.containsChatInputItem("plus")) {
            mOpenBtn = chatInputOpenComponent.removeChatInputTool("plus");
        }
        if (!chatInputOpenComponent.containsChatInputItem("send")) {
            if (mSendBtn == null) {
                // The "send" id is the same name handleEvent matches to send a message.
                mSendBtn = new ChatInputItemVO(1, "send", IChatInputView.ChatInputPosition.RIGHT);
                mSendBtn.setTitle(senText, senText);
                // The same drawable is passed for both icon states.
                mSendBtn.setIconUrl(FileUrlHelper.getResourceUrl(R.drawable.mp_chat_input_send_button_bg), FileUrlHelper.getResourceUrl(R.drawable.mp_chat_input_send_button_bg));
                mSendBtn.setSize(activity.getResources().getInteger(R.integer.mp_chat_input_send_width), activity.getResources().getInteger(R.integer.mp_chat_input_send_height));
                mSendBtn.setContentDescription(senText, senText);
            }
            chatInputOpenComponent.addChatInputTool(mSendBtn);
        }
    }

    private void handleVoiceButton(Event<?> event) {
        // Entering voice mode assembles the recorder and the floating audio view at most once
        // each, puts the recorder's view in place of the text field, hides panel and keyboard, and
        // shows plus because typed text is not visible.
        if (event.boolArg0) {
            if(audioRecordComponent.getParent() == null) {
                parent.assembleComponent(audioRecordComponent);
            }
            //展开声音键盘
            chatInputOpenComponent.replaceEditInput(audioRecordComponent.getUIView());
            chatInputOpenComponent.hideContentAndSoftInput();
            if(audioFloatOpenComponent.getParent() == null) {
                parent.assembleComponent(audioFloatOpenComponent);
                parent.addAudioFloat();
            }
            showAddChatItem();
        } else {
            //收起
            chatInputOpenComponent.replaceEditInput(null);
            if (!TextUtils.isEmpty(chatInputOpenComponent.getInputText())) {
                showSendButton();
            }
        }
    }

    /**
     * Must run before events are handled: it sets the activity, the bizType, the
     * expression-service keys and the MessageSender that the handlers use.
     */
    @Override
    public void setProps() {
        RuntimeContext runtimeContext = parent.getRuntimeContext();
        mTargetLongNick = runtimeContext.getParam().getString(KEY_TARGET_NICK);
        Serializable sConversation = runtimeContext.getParam().getSerializable(KEY_CONVERSATION);
        // The conversation is kept only when the stored Serializable really is a Conversation;
        // otherwise mConversation is left as it was.
        if (sConversation instanceof Conversation) {
            mConversation = (Conversation) sConversation;
        }
        activity = runtimeContext.getContext();
        bizType = ((MessageFlowContract.Props) parent.getProps()).getBizType();
        identify = runtimeContext.getIdentifier();
        dataSource = ChatConstants.getDataSourceType(runtimeContext.getParam());

        // The conversation code comes from the "conversation_code" param.
        messageSender = new MessageSender(bizType, runtimeContext.getParam().getString("conversation_code"), identify, dataSource);
        messageSender.setDispatchParent(this);

        // Localized strings replace the English defaults; this must happen before the send button
        // is first built in showSendButton, which copies senText.
        senText = activity.getString(R.string.alimp_chat_input_item_send);
        sendOpenTip = activity.getString(R.string.alimp_chat_input_item_send_open_tip);
        sendCloseTip = activity.getString(R.string.alimp_chat_input_item_send_close_tip);
    }
}
