/*
 * Chat input component that lazily builds one model, view and presenter and pushes each new
 * ChatInputConfig to all three. Tool items come either from the props item config, looked up by a
 * role key, or, when that yields nothing, from the registered ChatInputProvider on a pool thread,
 * with the result applied on the main thread. Each config is also stored through
 * ChatInputConfigUtil under the runtime identifier before it is applied. Item-click bubble events
 * update the "new" tip marks, and notify events replace the panel items or set the input text.
 * Most interface methods delegate directly to the view.
 */
package com.taobao.message.chat.component.chatinput;

import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.model.ChatInputModel;
import com.taobao.message.chat.component.chatinput.presenter.ChatInputPresenter;
import com.taobao.message.chat.component.chatinput.view.ChatInputView;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigManager;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigUtil;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.chat.message.image.ImageSendFeature;
import com.taobao.message.chat.message.video.VideoSendFeature;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

@ExportComponent(name = InputComponent.NAME, preload = true)
public class InputComponent extends BaseComponent<InputContract.Props, BaseState, ChatInputView, ChatInputPresenter, ChatInputModel> implements InputContract.IInput {
    private ChatInputView chatInputView;
    private ChatInputPresenter chatInputPresenter;
    private ChatInputModel chatInputModel;

    public static final String NAME = "component.message.chat.input";
    public static final String ID = "DefaultChatInputComponent";
    public static final String EVENT_INPUT_PANEL_UPDATE = "event.input.panel.update";
    public static final String EVENT_SET_INPUT_TEXT = "event.input.text.set";

    /**
     * Creates the view at construction, so the chatInputView field is set before
     * enableSoftKeyBoardForSendMsg reads it directly.
     */
    public InputComponent() {
        getViewImpl();
    }
    /**
     * Only the provider lookup runs on the pool thread; the provider callback then posts the
     * config work to the main thread.
     */
    private void preLoadChatInputConfig() {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                asyncLoadInputData();
            }
        });
    }

    /**
     * If no provider is registered, no config is applied and no asyncMount event is dispatched.
     * The start time feeds the cost log below.
     */
    private void asyncLoadInputData() {
        final long start = System.currentTimeMillis();
        ChatInputProvider chatInputProvider = ChatInputConfigManager.getInstance().getChatInputProvider();
        if(chatInputProvider != null) {
            chatInputProvider.getChatInputItemList(new ChatInputProvider.IChatInputProviderListener() {
                @Override
                public void onLoad(final List<ChatInputItemVO> inputItemVOList,
                                   final List<ChatInputItemVO> extendPanelItemVOList) {
                    // Config building and updateConfig run on the main thread because updateConfig
                    // also updates the view.
                    UIHandler.postMain(new Runnable() {
                        @Override
                        public void run() {
                            // Builds one config with the input items first and the extend-panel
                            // items after them; an empty or null list is only logged and
                            // contributes nothing.
                            ChatInputConfig config = new ChatInputConfig();
                            if (inputItemVOList != null && inputItemVOList.size() > 0) {
                                for (ChatInputItemVO ChatInputItemVO : inputItemVOList) {
                                    config.addChatInputTool(ChatInputItemVO);
                                }
                            } else {
                                MessageLog.e("AbsComponent","inputItemVOList is empty!");
                            }
                            if (extendPanelItemVOList != null && extendPanelItemVOList.size() > 0) {
                                for (ChatInputItemVO ChatInputItemVO : extendPanelItemVOList) {
                                    config.addChatInputTool(ChatInputItemVO);
                                }
                            } else {
                                MessageLog.e("AbsComponent","extendPanelItemVOList is empty!");
                            }
                            // Stores the config under this runtime's identifier first, then
                            // applies it to model, view and presenter.
                            ChatInputConfigUtil.updateConfig(getRuntimeContext().getIdentifier(), config);
                            //update config
                            InputComponent.this.updateConfig(config);
                            MessageLog.e("WeiYuOpt", "loadChatInputConfigData cost:"+(System.currentTimeMillis() - start));
                            // Signals the frame with this component only after the config has been
                            // applied.
                            dispatch(new BubbleEvent<Object>("event.base.frame.asyncMount", InputComponent.this));
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears the clicked item's new-tip URL and then recomputes the "plus" item's tip from the
     * panel items. For example, with panel items A and B both showing a tip, clicking A clears A,
     * but B still has one, so plus stays marked; clicking B later leaves no tip, so plus turns
     * false. The clicked plus item itself keeps its flag here, so its stored "new" mark is cleared
     * only when the recomputation leaves it false.
     */
    private void chatInputItemMarkClicked(ChatInputItemVO itemVO) {
        ChatInputConfigUtil.clearItemNewTipUrl(getRuntimeContext().getIdentifier(), itemVO);
        if(!"plus".equals(itemVO.actionName)) {
            itemVO.showNewTip = false;
        }
        // Precondition: loadInputData must return a non-null list, since it is iterated without a
        // check.
        List<ChatInputItemVO> panelItemVOS = loadPanelData();
        List<ChatInputItemVO> chatInputItemVOS = loadInputData();
        ChatInputItemVO moreItemVO = null;
        for(ChatInputItemVO itemVO1 : chatInputItemVOS) {
            // If several items are named "plus", the last one found is the one updated.
            if("plus".equals(itemVO1.actionName)) {
                moreItemVO = itemVO1;
            }
        }
        if(panelItemVOS != null) {
            boolean hasNew = false;
            for (ChatInputItemVO panelItemVO : panelItemVOS) {
                if(panelItemVO.showNewTip) {
                    hasNew = true;
                    break;
                }
            }
            if(moreItemVO != null) {
                moreItemVO.showNewTip = hasNew;
            }
        }
        // The stored "new" mark is cleared only when the item no longer shows a tip, so a plus
        // item that still has new panel items keeps its mark.
        if(!itemVO.showNewTip) {
            ChatInputConfigUtil.clearItemNew(getRuntimeContext().getIdentifier(), itemVO);
        }
    }
    /**
     * Resolves a role key for this conversation and uses it to pick that role's item array from
     * the props item config. For example, if key parsing fails, "role_-1" is used; if the config
     * has no array under that key, an empty array results and loading falls back to the provider.
     * A non-empty array is parsed element by element into ChatInputItemVO, stored and applied.
     * Errors reaching subscribe are only logged.
     */
    private void loadItems() {
        if(!CollectionUtil.isEmpty(mProps.getItemsConfig())) {
            final ChatInputConfig config = new ChatInputConfig();
            ChatInputConfigUtil.parseRoleKey(getRuntimeContext().getIdentifier(), getProps().getEntityType(), getProps().getTarget())
                    .onErrorReturn(new Function<Throwable, String>() {
                        @Override
                        public String apply(Throwable throwable) throws Exception {
                            // Turns any key-parsing error into a default key, so the chain still
                            // emits a value instead of failing.
                            return "role_-1";
                        }
                    })
                    .map(new Function<String, JSONArray>() {
                        @Override
                        public JSONArray apply(String roleKey) throws Exception {
                            JSONArray items = mProps.getItemsConfig().getJSONArray(roleKey);
                            // A missing key maps to an empty array, which routes to the provider
                            // fallback below.
                            return items == null ? new JSONArray() : items;
                        }
                    })
                    .subscribe(
                            items -> {

                                if (!CollectionUtil.isEmpty(items)) {
                                    for (int i = 0; i < items.size(); i++) {
                                        config.addChatInputTool(items.getObject(i, ChatInputItemVO.class));
                                    }
                                    ChatInputConfigUtil.updateConfig(getRuntimeContext().getIdentifier(), config);
                                    updateConfig(config);
                                } else {
                                    preLoadChatInputConfig();
                                }
                            },
                            e -> MessageLog.e("AbsComponent",e.toString()));
        }
    }

    /**
     * Replaces the whole config with only the items under the "panel" key when that value is a
     * List; its elements are assumed to be ChatInputItemVO. Any exception is swallowed, including
     * a null data map or a non-item element, and the current config then stays as it was.
     */
    private void updateInputButton(Map<String, Object> data) {
        try {
            if(data.get("panel") instanceof List) {
                List<ChatInputItemVO> panels = (List<ChatInputItemVO>) data.get("panel");
                ChatInputConfig config = new ChatInputConfig();
                for(int i =0;i < panels.size();i ++) {
                    config.addChatInputTool(panels.get(i));
                }
                ChatInputConfigUtil.updateConfig(getRuntimeContext().getIdentifier(), config);
                updateConfig(config);
            }
        }catch (Exception e) {

        }
    }
    /**
     * Item-click events first update the new-tip marks, and every event, including those, is still
     * passed on to the base dispatch.
     */
    @Override
    public boolean dispatch(BubbleEvent<?> event) {
        if(event != null && event.object instanceof ChatInputItemVO
                && TextUtils.equals("event.message.input.itemClick", event.strArg0)) {
            chatInputItemMarkClicked((ChatInputItemVO) event.object);
        }
        return super.dispatch(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Event names other than the two below are left to the base handling only.
        switch (event.name) {
            case InputComponent.EVENT_INPUT_PANEL_UPDATE:
                updateInputButton(event.data);
                break;
            case EVENT_SET_INPUT_TEXT:
                setInputText(event.strArg0);
                break;
        }
    }

    @Override
    public void updateConfig(ChatInputConfig config) {
        getModelImpl().updateConfig(config);
        getViewImpl().updateConfig(config);
        getPresenterImpl().updateConfig(config);
    }


    /**
     * Registers the video, image and URL-navigation extensions before the base mount runs. Items
     * are loaded only when the panel is enabled: from the props item config if it has entries,
     * otherwise from the provider. Initial text is applied after that.
     */
    @Override
    public void componentWillMount(InputContract.Props props) {
        addExtension(new VideoSendFeature());
        addExtension(new ImageSendFeature());
        addExtension(new NavPanelUrlFeature());
        super.componentWillMount(props);
        if(props.isEnablePanel()) {
            if(!CollectionUtil.isEmpty(mProps.getItemsConfig())) {
                loadItems();
            } else {
                preLoadChatInputConfig();
            }
        }
        if(!TextUtils.isEmpty(props.getInitText())) {
            getViewImpl().setInputText(props.getInitText());
        }
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public ChatInputModel getModelImpl() {
        // Each getter creates its object on first use and returns the same instance afterwards;
        // the presenter is built from the view and model, creating them if needed.
        if (chatInputModel == null) {
            chatInputModel = new ChatInputModel();
        }
        return chatInputModel;
    }

    @Nullable
    @Override
    public ChatInputPresenter getPresenterImpl() {
        if (chatInputPresenter == null) {
            chatInputPresenter = new ChatInputPresenter(getViewImpl(), getModelImpl());
        }
        return chatInputPresenter;
    }

    @Nullable
    @Override
    public ChatInputView getViewImpl() {
        if (chatInputView == null) {
            chatInputView = new ChatInputView();
        }
        return chatInputView;
    }

    @UiThread
    @Override
    public boolean containsChatInputItem(String itemId) {
        // Reads the answer from the model's current config, not from the view.
        return getModelImpl().containsChatInputItem(itemId);
    }

    @Override
    public void addChatInputTool(ChatInputItemVO chatInputItemVO) {
        // Adding and removing single items go through the presenter.
        getPresenterImpl().addChatInputItem(chatInputItemVO);
    }

    @Override
    public ChatInputItemVO removeChatInputTool(String itemId) {
        return getPresenterImpl().removeChatInputItem(itemId);
    }

    @Override
    public View getViewByPosition(IChatInputView.ChatInputPosition position) {
        return getViewImpl().getViewByPosition(position);
    }

    /**
     * At-mentions are not handled here: this always reports false, getAtTargets returns an empty
     * list, and clearAtTargets does nothing.
     */
    @Override
    public boolean isAtAll() {
        return false;
    }

    @Override
    public List<Target> getAtTargets() {
        return Collections.emptyList();
    }

    @Override
    public void clearAtTargets() {
    }

    @Override
    public List<ChatInputItemVO> loadPanelData() {
        return getModelImpl().loadPanelData();
    }

    @Override
    public List<ChatInputItemVO> loadInputData() {
        return getModelImpl().loadInputData();
    }

    @Override
    public void hideInputPanel() {
        getViewImpl().hideInputPanel();
    }
    @Override
    public void replaceEditInput(View editInput) {
        getViewImpl().replaceEditInput(editInput);
    }

    @Override
    public void replaceContent(View content) {
        getViewImpl().replaceContent(content);
    }

    @Override
    public void coverEditInput(View covert) {
        getViewImpl().coverEditInput(covert);
    }

    @Override
    public View getEditInput() {
        return getViewImpl().getEditInput();
    }

    @Override
    public Editable getInputEditableText() {
        return getViewImpl().getInputEditableText();
    }

    @Override
    public void cleanInputText() {
        getViewImpl().cleanInputText();
    }

    @Override
    public void setInputText(CharSequence text) {
        getViewImpl().setInputText(text);
    }

    @Override
    public void setInputTextHint(CharSequence hint) {
        getViewImpl().setInputTextHint(hint);
    }

    @Override
    public void setSelection(int start) {
        getViewImpl().setSelection(start);
    }
    @Override
    public void deleteInputChar() {
        getViewImpl().deleteInputChar();
    }

    @Override
    public CharSequence getInputText() {
        return getViewImpl().getInputText();
    }

    @Override
    public int getInputSelectionStart() {
        return getViewImpl().getInputSelectionStart();
    }

    @Override
    public void requestFocus(boolean show) {
        getViewImpl().requestFocus(show);
    }

    @Override
    public void showContent() {
        getViewImpl().showContent();
    }

    @Override
    public void showExtendPanel() {
        getViewImpl().showExtendPanel();
    }

    @Override
    public void showSoftInput() {
        getViewImpl().showSoftInput();
    }

    @Override
    public boolean isExpanding() {
        return getViewImpl().isExpanding();
    }

    @Override
    public boolean hideContentAndSoftInput() {
        return getViewImpl().hideContentAndSoftInput();
    }

    @Override
    public void cleanSelect(View contentView) {
        getViewImpl().cleanSelect(contentView);
    }

    @Override
    public void enableSoftKeyBoardForSendMsg(boolean enable) {
        // Reads the field directly instead of calling getViewImpl; it relies on the constructor
        // having created the view.
        chatInputView.enableKeyboardForSendMsg(enable);
    }
}
