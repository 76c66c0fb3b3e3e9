/*
 * Supplies the chat input bar with its item lists: the constructor seeds a left-side voice item
 * and an extended-right tools item, and callers can append or insert further input-bar or panel
 * items. The list getters hand out fresh copies, and the listener variant delivers both lists in
 * one call. Static getPanelItem builders create PANEL-position items either from a drawable
 * resource id or from an image URL plus action URL. The tools item is kept in a field so other
 * code can reference the same instance that sits in the input list.
 */
package com.alibaba.wireless.im.page.yanxuan;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.List;

public class YXChatInputProviderImpl implements ChatInputProvider {

    private IMessageFlowWithInputOpenComponent messageFlowWithInputOpenComponent;

    /**
     * Input-bar items in display order; after construction voice is at index 0 and tools at index
     * 1, so positions passed to addInputItem(posi, ...) are relative to these two.
     */
    private List<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO> inputTargetVO = new ArrayList<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO>();
    /**
     * Extension-panel items; this list stays empty until addPanelItem is called.
     */
    private List<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO> panelTargetVO = new ArrayList<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO>();
    /**
     * Created lazily on the first getSendButtonRecoverItem call and reused on every later call.
     */
    private com.taobao.message.chat.component.chatinput.model.ChatInputItemVO openChatInputItemVO = null;

    /**
     * Same instance as the one added to inputTargetVO, so getToolsItem lets callers refer to the
     * exact item shown in the bar.
     */
    private com.taobao.message.chat.component.chatinput.model.ChatInputItemVO toolsItem;

    public YXChatInputProviderImpl() {

        com.taobao.message.chat.component.chatinput.model.ChatInputItemVO chatInputItemVO = new com.taobao.message.chat.component.chatinput.model.ChatInputItemVO(0, "voice", IChatInputView.ChatInputPosition.LEFT);
        // Drawable resource ids are wrapped with SchemeInfo.wrapRes so they can be passed where an
        // icon URL string is expected.
        chatInputItemVO.setIconUrl(SchemeInfo.wrapRes(R.drawable.chat_voice), SchemeInfo.wrapRes(R.drawable.chat_text_icon));
        chatInputItemVO.setSize(30, 30);
        inputTargetVO.add(chatInputItemVO);


        // The id "yxtools" is the event name YXChatLayer.handleEvent matches to toggle its tools
        // header.
        toolsItem = new com.taobao.message.chat.component.chatinput.model.ChatInputItemVO(0, "yxtools", IChatInputView.ChatInputPosition.EXT_RIGHT);
        toolsItem.setIconUrl(SchemeInfo.wrapRes(R.drawable.icon_yx_tools), SchemeInfo.wrapRes(R.drawable.icon_tools_opening));
        toolsItem.setSize(22, 22);

        inputTargetVO.add(toolsItem);
    }

    /**
     * Synchronized so concurrent first calls cannot each build their own item; all callers receive
     * one shared instance.
     */
    private synchronized  com.taobao.message.chat.component.chatinput.model.ChatInputItemVO getSendButtonRecoverItem() {
        if (openChatInputItemVO == null) {
            openChatInputItemVO = new com.taobao.message.chat.component.chatinput.model.ChatInputItemVO(0, "plus", IChatInputView.ChatInputPosition.RIGHT);
            openChatInputItemVO.setIconUrl(SchemeInfo.wrapRes(R.drawable.chat_open_icon), SchemeInfo.wrapRes(R.drawable.chat_close_icon));
            openChatInputItemVO.setSize(30, 30);
        }
        return openChatInputItemVO;
    }


    public com.taobao.message.chat.component.chatinput.model.ChatInputItemVO getToolsItem() {
        return toolsItem;
    }

    @Override
    public List<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO> getChatInputItemList() {
        // A new list is returned, so callers that add to or reorder it leave the provider's list
        // untouched; the items inside are still shared.
        List<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO> copyList = new ArrayList<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO>();
        copyList.addAll(inputTargetVO);
        return copyList;
    }

    @Override
    public List<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO> getChatExtendPanelItemList() {
        // Same copying rule as the input list; with no panel items added this returns an empty
        // list.
        List<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO> copyList = new ArrayList<com.taobao.message.chat.component.chatinput.model.ChatInputItemVO>();
        copyList.addAll(panelTargetVO);
        return copyList;
    }

    public void addInputItem(com.taobao.message.chat.component.chatinput.model.ChatInputItemVO itemVO) {
        inputTargetVO.add(itemVO);
    }

    /**
     * posi must lie in 0..size of the input list or ArrayList throws IndexOutOfBoundsException;
     * for example, with only voice and tools present, 2 appends after tools.
     */
    public void addInputItem(int posi, com.taobao.message.chat.component.chatinput.model.ChatInputItemVO itemVO) {
        inputTargetVO.add(posi, itemVO);
    }

    public void addPanelItem(com.taobao.message.chat.component.chatinput.model.ChatInputItemVO itemVO) {
        panelTargetVO.add(itemVO);
    }

    public void addPanelItem(int posi, com.taobao.message.chat.component.chatinput.model.ChatInputItemVO itemVO) {
        panelTargetVO.add(posi, itemVO);
    }

    /**
     * Resource-based panel item: the same drawable is used for both icon states and the same text
     * for both titles.
     */
    public static com.taobao.message.chat.component.chatinput.model.ChatInputItemVO getPanelItem(String itemId, String title, int defaultImage) {
        com.taobao.message.chat.component.chatinput.model.ChatInputItemVO itemVo = new com.taobao.message.chat.component.chatinput.model.ChatInputItemVO(0, itemId, IChatInputView.ChatInputPosition.PANEL);
        itemVo.setIconUrl(SchemeInfo.wrapRes(defaultImage), SchemeInfo.wrapRes(defaultImage));
        itemVo.setTitle(title, title);
        itemVo.setSize(30, 30);
        return itemVo;
    }

    /**
     * URL-based panel item: itemId doubles as the title, and actionUrl is attached for the click.
     */
    public static com.taobao.message.chat.component.chatinput.model.ChatInputItemVO getPanelItem(String itemId, String defaultImageUrl, String actionUrl) {
        com.taobao.message.chat.component.chatinput.model.ChatInputItemVO itemVo = new com.taobao.message.chat.component.chatinput.model.ChatInputItemVO(0, itemId, IChatInputView.ChatInputPosition.PANEL);
        itemVo.setIconUrl(defaultImageUrl, defaultImageUrl);
        itemVo.setTitle(itemId, itemId);
        itemVo.setActionUrl(actionUrl);
        itemVo.setIconUrl(defaultImageUrl, defaultImageUrl);
        itemVo.setSize(30, 30);
        return itemVo;
    }

    /**
     * Calls the listener straight away on the caller's thread with copies of both lists; the
     * listener must be non-null.
     */
    @Override
    public void getChatInputItemList(ChatInputProvider.IChatInputProviderListener listener) {
        listener.onLoad(getChatInputItemList(), getChatExtendPanelItemList());
    }

}
