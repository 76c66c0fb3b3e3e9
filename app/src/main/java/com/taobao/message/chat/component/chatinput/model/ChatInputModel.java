/*
 * Holds the chat input's tool items in two ordered lists, one for PANEL items and one for every
 * other position, plus a map from actionName used to reject duplicates and to find items to
 * remove. Callers read the lists only through read-only views. These views reflect later changes,
 * because Collections.unmodifiableList wraps the list rather than copying it.
 */
package com.taobao.message.chat.component.chatinput.model;

import androidx.annotation.UiThread;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.kit.tools.event.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatInputModel implements IChatInputModel {

    private static final String TAG = "ChatInputModel";
    private ChatInputConfig.IConfigUpdater updater;
    private EventListener listener;

    /**
     * Items shown in the input bar, in insertion order; PANEL items go to panelToolArray instead.
     */
    private List<ChatInputItemVO> inputToolArray = new ArrayList<>();
    private List<ChatInputItemVO> panelToolArray = new ArrayList<>();

    /**
     * Items keyed by their action name.
     */
    private Map<String, ChatInputItemVO> chatInputItemMap = new HashMap<>();




    @Override
    public void addChatInputItem(ChatInputItemVO chatInputTool) {
        if (chatInputTool == null) {
            return;
        }
        // A name already in the map is ignored, so the first item added under an action wins and
        // later ones are dropped without notice.
        if (this.containsChatInputItem(chatInputTool.actionName)) {
            return;
        }
        chatInputItemMap.put(chatInputTool.actionName, chatInputTool);
        if (chatInputTool.position == IChatInputView.ChatInputPosition.PANEL) {
                panelToolArray.add(chatInputTool);

        }else {
                inputToolArray.add(chatInputTool);

        }
    }

    @Override
    public ChatInputItemVO removeChatInputItem(String actionName) {
        ChatInputItemVO itemVo = chatInputItemMap.remove(actionName);
        if (itemVo == null){
            return null;
        }
        // The item's own position picks the list. List.remove then drops the first element equal
        // to it, which by ChatInputItemVO.equals is the first with the same actionName.
        if (itemVo.position == IChatInputView.ChatInputPosition.PANEL){
            panelToolArray.remove(itemVo);
        }else {
            inputToolArray.remove(itemVo);
        }
        return itemVo;
    }

    @Override
    public void updateConfig(ChatInputConfig config) {
        // Both lists are rebuilt from the config, but the map is not cleared and only non-panel
        // items are put into it. Names from earlier adds still count in containsChatInputItem, and
        // panel items from a config are not found by removeChatInputItem.
        inputToolArray.clear();
        panelToolArray.clear();
        List<ChatInputItemVO> toolArray = config.getInputToolArray();
        if (toolArray != null) {
            for (int i = 0; i < toolArray.size(); i++) {
                ChatInputItemVO chatInputItemVO = toolArray.get(i);
                if (chatInputItemVO != null) {
                    if (chatInputItemVO.position == IChatInputView.ChatInputPosition.PANEL) {
                        panelToolArray.add(chatInputItemVO);
                    } else {
                        chatInputItemMap.put(chatInputItemVO.actionName, chatInputItemVO);
                        inputToolArray.add(chatInputItemVO);
                    }
                }
            }
        }
    }

    @UiThread
    @Override
    public boolean containsChatInputItem(String actionName) {
        return chatInputItemMap.containsKey(actionName);
    }

    @Override
    public List<ChatInputItemVO> loadInputData() {
        return Collections.unmodifiableList(inputToolArray);
    }

    @Override
    public List<ChatInputItemVO> loadPanelData() {
        return Collections.unmodifiableList(panelToolArray);
    }

}
