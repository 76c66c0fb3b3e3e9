/*
 * Presenter for a group chat screen that ties the input bar to the message list, voice recorder,
 * audio float, recent-image picker and multi-select options menu. setProps reads the runtime
 * parameters (target nick, conversation, group id) and builds the GroupMessageSender, the activity
 * reference and the localized button labels. handleEvent depends on those fields, so setProps must
 * run before any event is handled. Events are dispatched by name to send text with @ targets,
 * toggle the voice and plus panels, swap the plus and send buttons as the text changes, open
 * expression screens, and show the options menu in multi-choice mode. Child components are
 * assembled into the parent lazily, only while their getParent() is null.
 */
package com.taobao.message.chat.component.group.present;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.group.GroupChatComponent;
import com.taobao.message.chat.component.group.util.GroupMessageSender;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsState;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.expression.ExpressionSpanBuilder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import imageurl.FileUrlHelper;

public class GroupMessageFlowWithInputOpenPresenter extends AbMessageFlowWithInputOpenPresenter {

    private static final String TAG = "MessageFlowWithInputOpe";
    public static final int REQUEST_CODE_MAP = 100;
    public static final int REQUEST_CODE_ALBUM = 101;

    private InputContract.IInput chatInputOpenComponent;
    private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
    private AudioRecordComponent audioRecordComponent;
    private AudioFloatOpenComponent audioFloatOpenComponent;
    private RecentImageComponent recentImageComponent;
    /**
     * Send item, either cached after showAddChatItem removes it from the bar or built once by
     * showSendButton, so the same object is re-added each time.
     */
    private ChatInputItemVO mSendBtn;
    /**
     * Plus item saved when showSendButton removes it; until that first swap it is null, so
     * showAddChatItem cannot re-add a plus item it never removed.
     */
    private ChatInputItemVO mOpenBtn;
    private Conversation mConversation;
    private String mTargetLongNick;
    private GroupChatComponent parent;
    private Activity activity;
    private GroupMessageSender groupMessageSender;
    private long groupId;
    private ChatInputItemVO addChatInputItemVO;
    /**
     * Fallback labels; setProps replaces them with localized strings, and senText is read only
     * when the send item is first built.
     */
    private String senText = "send";
    private String sendOpenTip = "open";
    private String sendCloseTip = "close";
    private int bizType;
    private String identify;
    private String dataSource;
    private MPMessageMoreOptionsComponent mpMessageMoreOptionsComponent;
    public static final String KEY_TARGET_NICK = "targetNick";
    public static final String KEY_CONVERSATION = "conversation";

    /**
     * Only stores the collaborators; runtime context values are read later in setProps.
     */
    public GroupMessageFlowWithInputOpenPresenter(GroupChatComponent parent, InputContract.IInput chatInputOpenComponent, MessageFlowContract.IMessageFlow messageFlowOpenComponent, AudioRecordComponent audioRecordComponent, AudioFloatOpenComponent audioFloatOpenComponent, RecentImageComponent recentImageComponent, MPMessageMoreOptionsComponent mpMessageMoreOptionsComponent) {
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

    @Override
    public void setProps() {
        RuntimeContext runtimeContext = parent.getRuntimeContext();
        mTargetLongNick = runtimeContext.getParam().getString(KEY_TARGET_NICK);
        Serializable serializable = runtimeContext.getParam().getSerializable(KEY_CONVERSATION);
        // The conversation is kept only if the parameter really is a Conversation; otherwise
        // mConversation stays null.
        if (serializable instanceof Conversation) {
            mConversation = (Conversation) serializable;
        }
        this.activity = runtimeContext.getContext();
        this.groupId = runtimeContext.getParam().getLong("group_id");
        this.bizType = ((MessageFlowContract.Props) parent.getProps()).getBizType();
        this.identify = runtimeContext.getIdentifier();
        // Together with identify, this forms the lookup key for the IExpressionService used by the
        // expression branches below.
        this.dataSource = "im_bc";
        this.groupMessageSender = new GroupMessageSender(this.groupId);
        this.senText = activity.getString(R.string.alimp_chat_input_item_send);
        this.sendOpenTip = activity.getString(R.string.alimp_chat_input_item_send_open_tip);
        this.sendCloseTip = activity.getString(R.string.alimp_chat_input_item_send_close_tip);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null) {
            return false;
        }
        if (TextUtils.equals(event.name, "voice")) {
            handleVoiceButton(event);
            return true;
        } else if (TextUtils.equals(event.name, "plus")) {
            handleOpenButton(event);
            return true;
        } else if (TextUtils.equals(event.name, "send") ||
                TextUtils.equals(event.name, "event.input.softkeyboard.click")) {
            // Whitespace-only input is rejected with a toast, but the branch still returns true,
            // so the event is treated as consumed and nothing is sent.
            if (TextUtils.isEmpty(chatInputOpenComponent.getInputText().toString().trim())) {
                if(activity != null && !activity.isFinishing()) {
                    TBToast.makeText(activity, activity.getString(R.string.alimp_send_empty_msg_toast)).show();
                }
                return true;
            }
            recentImageComponent.hidePopupPhotoWindow();
            // The @ targets, the at-all flag and the text are all read before the input and
            // targets are cleared, so the sender gets the values as they were at send time. The
            // text itself is sent untrimmed.
            ArrayList atTargets = new ArrayList<>(chatInputOpenComponent.getAtTargets());
            boolean atAll = chatInputOpenComponent.isAtAll();
            String text = chatInputOpenComponent.getInputText().toString();
            chatInputOpenComponent.cleanInputText();
            chatInputOpenComponent.clearAtTargets();
            groupMessageSender.sendText(text, atTargets, atAll);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.input.texChanged")) {
            handleInputTextChanged(event);
            return true;
        } else if (TextUtils.equals(event.name, "event.message.input.deleteText")) {
            return false;
        } else if (TextUtils.equals(event.name, "url")) {
            chatInputOpenComponent.replaceEditInput(null);
        } else if (TextUtils.equals(event.name, "event.message.msgflow.touch")) {
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
        } else if (TextUtils.equals(event.name, "event.message.input.focus")) {
            // Only acts when boolArg0 is set. After 200 ms the list scrolls to the bottom, unless
            // smartReload() returns true, in which case the scroll is skipped.
            if(event.boolArg0){
                UIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageFlowOpenComponent != null && !messageFlowOpenComponent.smartReload()) {
                            messageFlowOpenComponent.scrollToBottom();
                        }
                    }
                }, 200);
            }
        }else if (TextUtils.equals(event.name, "event.message.msgflow.selected")) {
            // A null selection counts as zero. The options menu is enabled only for one or more
            // selected messages, so selecting 3 enables it and 0 disables it.
            int count = messageFlowOpenComponent.getSelectedMessages() == null ? 0 :messageFlowOpenComponent.getSelectedMessages().size();
            MPMessageMoreOptionsState state = new MPMessageMoreOptionsState();
            state.itemList = mpMessageMoreOptionsComponent.getMessageMoreOptionsItem();
            state.optionsEnable = count == 0 ? false : true;
            mpMessageMoreOptionsComponent.getPresenterImpl().setState(state);
            return false;
        } else if (TextUtils.equals(event.name, "click_expression")) {//表情点击
            handleExpressionClick(event);
            return true;
        } else if (TextUtils.equals(event.name, "click_expression_package_add")) {//添加表情
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            //打开表情商店
            IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class,identify, dataSource);
            Intent intent = expressionService.getStoreActivityIntent(activity);
            activity.startActivityForResult(intent, 1);
            return true;
        } else if (TextUtils.equals(event.name, "click_expression_package_manager")) {//表情管理
            chatInputOpenComponent.cleanSelect(null);
            chatInputOpenComponent.hideContentAndSoftInput();
            //打开表情管理
            IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class,identify, dataSource);
            Intent intent = expressionService.getManagerActivityIntent(activity);
            activity.startActivityForResult(intent, 2);
            return true;
        }else if(TextUtils.equals(event.name, "event.message.msgflow.enterMultiChoiceMode")){
            // Entering multi-choice mode adds the options menu to the parent once, hides the input
            // content and swaps the menu in for the input bar. Leaving it reverses both
            // visibilities.
            if(event.boolArg0) {
                if (mpMessageMoreOptionsComponent.getParent() == null) {
                    parent.assembleComponent(mpMessageMoreOptionsComponent);
                    parent.addMessageMoreOptionMenu();
                }
                chatInputOpenComponent.hideContentAndSoftInput();
                parent.setMessageMoreOptionMenuVisibility(true);
                parent.setChatInputVisibility(false);
            }else{
                parent.setChatInputVisibility(true);
                parent.setMessageMoreOptionMenuVisibility(false);
            }
        }
        return false;
    }

    @Override
    public void end() {
        super.end();
    }

    /**
     * 处理表情的点击事件
     */
    private void handleExpressionClick(BubbleEvent<?> event) {
        // vo.type selects the action: 2 deletes one input character, 1 inserts a system emoji at
        // the cursor, 3 opens management for the custom expression vo.pid, and 0 sends a custom
        // expression. Any other type does nothing.
        ExpressionVO vo = (ExpressionVO) event.object;
        if (vo == null) return;
        if (vo.type == 2) {  //点删除
            chatInputOpenComponent.deleteInputChar();
        } else if (vo.type == 1) {
            int selection = chatInputOpenComponent.getInputSelectionStart();
            // A selection start of -1 means there is no cursor position, so nothing is inserted.
            if (selection != -1) {
                // This ext map is only written to the log and is not passed on.
                HashMap ext = new HashMap<>(3);
                String bizType = String.valueOf(this.bizType);
                ext.put("code", vo.value);
                ext.put("meaning", vo.description);
                ext.put("bizType", bizType);

                MsgLog.e(TAG, "click system emotion, ext is" + ext);
                // vo.value is passed for both text arguments, so the inserted span carries the
                // expression code as its underlying text.
                SpannableString spannableString = ExpressionSpanBuilder.getSpanWithCache(Env.getApplication(),
                        vo.pathType, vo.iconRes, vo.iconUrl, vo.value, vo.value);
                if (spannableString != null) {
                    chatInputOpenComponent.getInputEditableText().insert(selection, spannableString);
                } else {
                    MsgLog.e(TAG, "emotion img not found");
                }
            }
        } else if (vo.type == 3) {  //用户自定义表情
            IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class,identify, dataSource);
            Intent intent = expressionService.getCustomExpressionManageActivityIntent(activity, vo.pid);
            activity.startActivityForResult(intent, 3);
        } else if (vo.type == 0) {   //发送自定义表情表情
            // The icon URL must be non-empty and a network URL. URLUtil.isNetworkUrl accepts only
            // http and https, so any other scheme is logged and not sent.
            if (TextUtils.isEmpty(vo.iconUrl)) {
                MsgLog.e(TAG, "sendExpression 表情为空");
            } else if (!URLUtil.isNetworkUrl(vo.iconUrl)) {
                MsgLog.e(TAG, "sendExpression 表情url异常 iconUrl=" + vo.iconUrl);
            } else {
                // iconUrl fills both URL slots of the ImageParam, with the width, height and MIME
                // type taken from the expression.
                ImageParam imageParam = new ImageParam(vo.iconUrl, vo.width, vo.height, vo.mineType, vo.iconUrl);
                groupMessageSender.sendExpression(imageParam);
            }
        }
    }

    /**
     * 输入框文本改变
     */
    private void handleInputTextChanged(BubbleEvent<?> event) {
        // A missing or empty "charsequence" value shows the plus item, and any text shows the send
        // item. Typing one character swaps plus for send, and clearing the field swaps them back.
        if (TextUtils.isEmpty((CharSequence) event.data.get("charsequence"))) {
            showAddChatItem();
        } else {
            showSendButton();
        }
    }

    /**
     * 处理展开浮出层或键盘
     */
    private void handleOpenButton(Event<?> event) {
        //展开plus面版
        if (event.boolArg0) {
            // The recent-image component is added only when it has no parent yet and the business
            // config "useRecentImageComponent" is "1" (default "0"). checkRecentImage is called
            // either way.
            if(recentImageComponent.getParent() == null
                    && "1".equals(ConfigCenterManager.getBusinessConfig("useRecentImageComponent", "0"))){
                parent.assembleComponent(recentImageComponent);
                parent.addRecentImage();
            }
            recentImageComponent.checkRecentImage();

            // 展开
            chatInputOpenComponent.replaceEditInput(null);
            chatInputOpenComponent.showExtendPanel();
        } else {
            recentImageComponent.hidePopupPhotoWindow();
            // 关闭
            chatInputOpenComponent.showSoftInput();
        }
        //消息滚动到最低端
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (messageFlowOpenComponent != null) {
                    if(!messageFlowOpenComponent.smartReload()){
                        messageFlowOpenComponent.scrollToBottom();
                    }
                }
            }
        }, 50);
    }

    /**
     * 处理语音按钮
     */
    private void handleVoiceButton(Event<?> event) {
        // Entering voice mode swaps the recorder view in for the edit field and hides the keyboard
        // and panel. The audio float is added once, and the plus item replaces send because text
        // cannot be sent from voice mode.
        if (event.boolArg0) {
            if(audioRecordComponent.getParent() == null) {
                parent.assembleComponent(audioRecordComponent);
            }
            chatInputOpenComponent.replaceEditInput(audioRecordComponent.getUIView());
            chatInputOpenComponent.hideContentAndSoftInput();

            if(audioFloatOpenComponent.getParent() == null) {
                parent.assembleComponent(audioFloatOpenComponent);
                parent.addAudioFloat();
            }
            showAddChatItem();
        } else {
            // Leaving voice mode restores the edit field and brings back the send item only if
            // text remains. Otherwise the plus item set on entry stays.
            chatInputOpenComponent.replaceEditInput(null);
            if (!TextUtils.isEmpty(chatInputOpenComponent.getInputText())) {
                showSendButton();
            }
        }
    }

    /**
     * 展示增加按钮
     */
    private void showAddChatItem() {
        // The removed send item is kept in mSendBtn so showSendButton can re-add the same object
        // rather than build a new one.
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
     * 展示发送按钮
     */
    private void showSendButton() {
        // Mirrors showAddChatItem: plus is removed and cached, then send is added if absent. The
        // send item is built only once, using the localized label, a background drawable and a
        // size from integer resources, so the activity must be set by then.
        if (chatInputOpenComponent.containsChatInputItem("plus")) {
            mOpenBtn = chatInputOpenComponent.removeChatInputTool("plus");
        }
        if (!chatInputOpenComponent.containsChatInputItem("send")) {
            if (mSendBtn == null) {
                mSendBtn = new ChatInputItemVO(1, "send", IChatInputView.ChatInputPosition.RIGHT);
                mSendBtn.setTitle(senText, senText);
                mSendBtn.setIconUrl(FileUrlHelper.getUrl(R.drawable.mp_chat_input_send_button_bg), FileUrlHelper.getUrl(R.drawable.mp_chat_input_send_button_bg));
                mSendBtn.setSize(activity.getResources().getInteger(R.integer.mp_chat_input_send_width), activity.getResources().getInteger(R.integer.mp_chat_input_send_height));
                mSendBtn.setContentDescription(senText, senText);
            }
            chatInputOpenComponent.addChatInputTool(mSendBtn);
        }
    }

}
