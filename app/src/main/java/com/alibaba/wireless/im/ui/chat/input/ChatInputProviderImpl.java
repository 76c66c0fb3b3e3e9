/*
 * Supplies the chat screen with its input-bar items and extension-panel items. The constructor
 * fills per-instance lists with the defaults, and the panel set depends on whether the user is a
 * seller. Static lists collect extra items added from elsewhere and are shared by every instance.
 * Each getter returns a new list with the instance items first and the static extras after them,
 * and the listener form delivers both lists together.
 */
package com.alibaba.wireless.im.ui.chat.input;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;

import java.util.ArrayList;
import java.util.List;

import resource.FileUrlHelper;

public class ChatInputProviderImpl implements ChatInputProvider {

    /**
     * 基础组件
     */
    private List<ChatInputItemVO>            inputTargetVO       = new ArrayList<>();
    private List<ChatInputItemVO>            panelTargetVO       = new ArrayList<>();
    /**
     * 扩展组件，其他地方添加
     */
    private static List<ChatInputItemVO> extraInputTargetVO = new ArrayList<>();
    /**
     * Static, so anything added via addInput or addPanel stays for the process and appears in
     * every provider's lists, after that provider's own items.
     */
    private static List<ChatInputItemVO> extraPanelTargetVO = new ArrayList<>();
    /**
     * Cached by getSendButtonRecoverItem so the plus item is a single object per provider.
     */
    private ChatInputItemVO              openChatInputItemVO  = null;
    private IMessageFlowWithInputOpenComponent messageFlowWithInputOpenComponent;

    /**
     * Input-bar order is voice on the left, emotion inside on the right, then the plus button;
     * every default item is 30 by 30.
     */
    public ChatInputProviderImpl() {
        //默认语音
        ChatInputItemVO left = new ChatInputItemVO(0, "voice",
                IChatInputView.ChatInputPosition.LEFT);
        left.setIconUrl(FileUrlHelper.toResourceUrl(R.drawable.chat_voice), FileUrlHelper.toResourceUrl(R.drawable.chat_text_icon));
        left.setSize(30, 30);
        inputTargetVO.add(left);

        //默认表情
        ChatInputItemVO rightin = new ChatInputItemVO(0, "emotion",
                IChatInputView.ChatInputPosition.RIGHTIN);
        rightin.setIconUrl(FileUrlHelper.toResourceUrl(R.drawable.chat_emoji), FileUrlHelper.toResourceUrl(R.drawable.chat_emoji));
        rightin.setSize(30, 30);
        inputTargetVO.add(rightin);

        //默认按钮 发送转加号
        inputTargetVO.add(getSendButtonRecoverItem());

        panelTargetVO.add(getPanelItem("takephoto", "拍照", R.drawable.ali_chat_take_picture));
        panelTargetVO.add(getPanelItem("album", "相册", R.drawable.ali_chat_album));
        panelTargetVO.add(getPanelItem("position", "位置", R.drawable.ali_chat_position));
        // Panel example for a buyer: takephoto, album, position, caigoumingpian, file. A seller
        // gets goods and transfer between position and file only when
        // SharePreferenceHelper.isSeller accepts the member id, otherwise neither.
        if (!AppUtil.isSeller()) {
            panelTargetVO.add(getPanelItem("caigoumingpian", "采购名片", R.drawable.ali_chat_business_card));
        } else { // 卖家
            String sellerMemberId = MemberServiceHolder.getInstance().getUserId();
            if (SharePreferenceHelper.isSeller(sellerMemberId)) {
                panelTargetVO.add(getPanelItem("shangpin", "商品", R.drawable.ali_chat_goods));
                panelTargetVO.add(getPanelItem("zhuanjie", "转接", R.drawable.transfer_icon));
            }
        }
        panelTargetVO.add(getPanelItem("file", "文件", R.drawable.ali_chat_file));
    }

    /**
     * Uses the same drawable for both icon states and the description for both title slots.
     */
    public static ChatInputItemVO getPanelItem(String actionName, String actionDesc, int res) {
        ChatInputItemVO acitonItem = new ChatInputItemVO(0, actionName, IChatInputView.ChatInputPosition.PANEL);
        acitonItem.setIconUrl(FileUrlHelper.toResourceUrl(res), FileUrlHelper.toResourceUrl(res));
        acitonItem.setTitle(actionDesc, actionDesc);
        acitonItem.setSize(30, 30);
        return acitonItem;
    }

    @Override
    public void getChatInputItemList(IChatInputProviderListener listener) {
        listener.onLoad(getChatInputItemList(), getChatExtendPanelItemList());
    }

    /**合并基础组件和扩展组件构成最终的list
     */
    @Override
    public List<ChatInputItemVO> getChatExtendPanelItemList() {
        // A fresh list on each call, so callers may add to it without changing the stored items.
        List<ChatInputItemVO> results = new ArrayList<>();
        results.addAll(panelTargetVO);
        results.addAll(extraPanelTargetVO);
        return results;
    }

    /**合并基础组件和扩展组件构成最终的list
     */
    @Override
    public List<ChatInputItemVO> getChatInputItemList() {
        List<ChatInputItemVO> results = new ArrayList<>();
        results.addAll(inputTargetVO);
        results.addAll(extraInputTargetVO);
        return results;
    }

    /**
     * Synchronized lazy creation: the first call builds the plus item with open and close icons,
     * and later calls return that same object.
     */
    private synchronized ChatInputItemVO getSendButtonRecoverItem() {
        if (openChatInputItemVO == null) {
            openChatInputItemVO = new ChatInputItemVO(0, "plus",
                    IChatInputView.ChatInputPosition.RIGHT);
            openChatInputItemVO.setIconUrl(FileUrlHelper.toResourceUrl(R.drawable.chat_open_icon), FileUrlHelper.toResourceUrl(R.drawable.chat_close_icon));
            openChatInputItemVO.setSize(30, 30);

        }
        return openChatInputItemVO;
    }

    /**
     * Instance adders change only this provider; the index forms insert before that position and
     * throw if it lies past the list end.
     */
    public void addInputItem(ChatInputItemVO item){
        inputTargetVO.add(item);
    }
    public void addInputItem(int index, ChatInputItemVO item){
        inputTargetVO.add(index, item);
    }
    /**
     * Static adders put the item into the shared extras seen by every provider.
     */
    public static void addInput(ChatInputItemVO item){
        extraInputTargetVO.add(item);
    }
    public void addPanelItem(ChatInputItemVO item){
        panelTargetVO.add(item);
    }
    public void addPanelItem(int index, ChatInputItemVO item){
        panelTargetVO.add(index, item);
    }
    public static void addPanel(ChatInputItemVO item){
        extraPanelTargetVO.add(item);
    }

    /**
     * Builds a panel item from a code and two URLs: the code fills both title strings, the icon
     * URL both icon states, and the link becomes the action URL that ChatInputFeature opens on
     * tap.
     */
    public static ChatInputItemVO getPanelItem(String code, String iconURL, String linkURL) {
        ChatInputItemVO acitonItem = new ChatInputItemVO(0, code, IChatInputView.ChatInputPosition.PANEL);
        acitonItem.setIconUrl(iconURL, iconURL);
        acitonItem.setTitle(code, code);
        acitonItem.setActionUrl(linkURL);
        acitonItem.setIconUrl(iconURL, iconURL);
        acitonItem.setSize(30, 30);
        return acitonItem;
    }

    /**
     * Set by ChatInputFeature.onChatReady with the chat component once it is available.
     */
    public void setMessageFlowWithInputOpenComponent(IMessageFlowWithInputOpenComponent component){
        this.messageFlowWithInputOpenComponent = component;
    }
}
