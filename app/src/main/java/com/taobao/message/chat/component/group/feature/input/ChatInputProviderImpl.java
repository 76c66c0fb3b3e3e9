/*
 * Supplies the chat input bar items and the extension panel items. Each instance seeds its own
 * lists in the constructor. Static extra lists are shared by every instance. Both getters build a
 * fresh list that places the instance items first and the shared extras after them. The listener
 * overload hands both lists to the callback at once.
 */
package com.taobao.message.chat.component.group.feature.input;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;

import java.util.ArrayList;
import java.util.List;

import resource.FileUrlHelper;

public class ChatInputProviderImpl implements ChatInputProvider {

    /**
     * These lists are shared by all instances, so items added through addInput or addPanel appear
     * in every provider's lists, including providers built earlier. They are plain ArrayLists with
     * no locking.
     */
    private static List<ChatInputItemVO> extraInputTargetVO = new ArrayList<>();
    private static List<ChatInputItemVO> extraPanelTargetVO = new ArrayList<>();

    private IMessageFlowWithInputOpenComponent messageFlowWithInputOpenComponent;
    /**
     * Holds the lazily created plus item, so repeated lookups return the same object.
     */
    private ChatInputItemVO openChatInputItemVO = null;
    /**
     * Uses the one drawable for both icon states and the title for both title slots, at 30 by 30.
     */
    public static ChatInputItemVO getPanelItem(String name, String title, int drawableId) {
        ChatInputItemVO target = new ChatInputItemVO(0, name, IChatInputView.ChatInputPosition.PANEL);
        target.setIconUrl(FileUrlHelper.drawableToUrl(drawableId), FileUrlHelper.drawableToUrl(drawableId));
        target.setTitle(title, title);
        target.setSize(30, 30);
        return target;
    }

    /**
     * These lists belong to this instance. The constructor fills the input list as voice, emotion,
     * then plus, and fills the panel list as take photo, album, then file.
     */
    private List<ChatInputItemVO> inputTargetVO = new ArrayList<>();
    private List<ChatInputItemVO> panelTargetVO = new ArrayList<>();

    public ChatInputProviderImpl(){
        ChatInputItemVO voice = new ChatInputItemVO(0, "voice", IChatInputView.ChatInputPosition.LEFT);
        voice.setIconUrl(FileUrlHelper.drawableToUrl(R.drawable.chat_voice), FileUrlHelper.drawableToUrl(R.drawable.chat_text_icon));
        voice.setSize(30, 30);
        inputTargetVO.add(voice);

        ChatInputItemVO Emotion = new ChatInputItemVO(0, "emotion", IChatInputView.ChatInputPosition.RIGHTIN);
        int emoji = R.drawable.chat_emoji;
        Emotion.setIconUrl(FileUrlHelper.drawableToUrl(emoji), FileUrlHelper.drawableToUrl(emoji));
        Emotion.setSize(30, 30);
        inputTargetVO.add(Emotion);

        inputTargetVO.add(getSendButtonRecoverItem());

        panelTargetVO.add(getPanelItem("takephoto", "拍照", R.drawable.ali_chat_take_picture));
        panelTargetVO.add(getPanelItem("album", "相册", R.drawable.ali_chat_album));
        panelTargetVO.add(getPanelItem("file", "文件", R.drawable.ali_chat_file));
    }

    /**
     * The first call creates and caches the item, and later calls return that cached object. It
     * pairs the open icon with the close icon as its two states.
     */
    private synchronized ChatInputItemVO getSendButtonRecoverItem() {
        if (openChatInputItemVO == null) {
            openChatInputItemVO = new ChatInputItemVO(0, "plus", IChatInputView.ChatInputPosition.RIGHT);
            openChatInputItemVO.setIconUrl(FileUrlHelper.drawableToUrl(R.drawable.chat_open_icon), FileUrlHelper.drawableToUrl(R.drawable.chat_close_icon));
            openChatInputItemVO.setSize(30, 30);
        }
        return openChatInputItemVO;
    }


    /**
     * The name doubles as the title, and the action URL is stored on the item.
     */
    public static ChatInputItemVO getPanelItem(String name, String iconUrl, String actionUrl) {
        ChatInputItemVO target = new ChatInputItemVO(0, name, IChatInputView.ChatInputPosition.PANEL);
        target.setIconUrl(iconUrl, iconUrl);
        target.setTitle(name, name);
        target.setActionUrl(actionUrl);
        target.setIconUrl(iconUrl, iconUrl);
        target.setSize(30, 30);
        return target;
    }

    public void addInputItem(ChatInputItemVO itemVO) {
        inputTargetVO.add(itemVO);
    }

    public void addPanelItem(ChatInputItemVO itemVO){
        panelTargetVO.add(itemVO);
    }

    @Override
    public List<ChatInputItemVO> getChatExtendPanelItemList() {
        // A new list is returned on each call, so changing it leaves the stored lists untouched.
        // For example, the three seeded panel items plus one static extra give four items, with
        // the extra last.
        List<ChatInputItemVO> targetVOList = new ArrayList<ChatInputItemVO>();
        targetVOList.addAll(panelTargetVO);
        targetVOList.addAll(extraPanelTargetVO);
        return targetVOList;
    }

    @Override
    public List<ChatInputItemVO> getChatInputItemList() {
        List<ChatInputItemVO> targetVOList = new ArrayList<ChatInputItemVO>();
        targetVOList.addAll(inputTargetVO);
        targetVOList.addAll(extraInputTargetVO);
        return targetVOList;
    }

    /**
     * ArrayList insertion needs 0 <= index <= size. After construction the size is 3, so index 0
     * puts the item before voice and index 3 puts it after plus. Any larger index throws
     * IndexOutOfBoundsException.
     */
    public void addInputItem(int index, ChatInputItemVO itemVO) {
        inputTargetVO.add(index,itemVO);
    }

    public void addPanelItem(int index,ChatInputItemVO itemVO){
        panelTargetVO.add(index,itemVO);
    }

    @Override
    public void getChatInputItemList(IChatInputProviderListener listener) {
        // The callback runs on the caller's thread with both lists built at the moment of the
        // call.
        listener.onLoad(getChatInputItemList(), getChatExtendPanelItemList());
    }

    public static void addInput(ChatInputItemVO voice) {
        extraInputTargetVO.add(voice);
    }

    public static void addPanel(ChatInputItemVO target) {
        extraPanelTargetVO.add(target);
    }



    public void setMessageFlowWithInputOpenComponent(IMessageFlowWithInputOpenComponent messageFlowWithInputOpenComponent) {
        this.messageFlowWithInputOpenComponent = messageFlowWithInputOpenComponent;
    }
}
