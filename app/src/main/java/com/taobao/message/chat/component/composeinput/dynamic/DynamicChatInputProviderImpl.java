/*
 * Builds the two item lists a chat input bar needs from one cached configuration: items placed in
 * the panel go to the extend-panel list, all others to the inline list. The panel list is then
 * merged with extra items from an optional business provider, inserted at their requested indices,
 * and narrowed to the titles that provider chooses to show. Both lists hold the same cached item
 * objects, so changes made to an item through one list are seen by later calls.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import androidx.annotation.Nullable;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.chat.component.composeinput.config.IBizChatInputProvider;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

public class DynamicChatInputProviderImpl implements ChatInputProvider {
    private static final String TAG = "DynamicChatInputProvide";
    private int mBizType;
    private int mStatus;
    private String mIdentity;
    private String mEntityType;
    private Target mTarget;
    private String mSubType;
    private List<ChatInputItemVO> allChatInputItemVO;
    @Nullable
    private IBizChatInputProvider iBizChatInputProvider;

    public DynamicChatInputProviderImpl(int bizType, final String identity, int status, final String entityType, final Target target) {
        mBizType = bizType;
        mStatus = status;
        mIdentity = identity;
        mEntityType = entityType;
        mTarget = target;
        // Looked up once at construction; when no business provider is registered it stays null
        // and panel items are neither added nor filtered.
        iBizChatInputProvider = GlobalContainer.getInstance().get(IBizChatInputProvider.class);
    }

    @Override
    public List<ChatInputItemVO> getChatExtendPanelItemList() {
        // Loads on first use and again whenever the cached list is empty, so an empty
        // configuration is fetched anew on every call.
        if (allChatInputItemVO == null ||  allChatInputItemVO.size() == 0){
            allChatInputItemVO = InputConfigManager.get(mBizType, mSubType);
        }
        List<ChatInputItemVO> chatInputItemVOs = allChatInputItemVO;
        ArrayList<ChatInputItemVO> newChatInputItemVOs = new ArrayList<>();

        for (ChatInputItemVO chatInputItemVO : chatInputItemVOs) {
            if (chatInputItemVO.position == IChatInputView.ChatInputPosition.PANEL) {
                newChatInputItemVOs.add(chatInputItemVO);
            }
        }

        List<IBizChatInputProvider.ChatInputData> bizChatInputDataList = iBizChatInputProvider == null ? null : iBizChatInputProvider.provideBizChatExtendPanelItemList(mBizType);
        if (bizChatInputDataList != null) {
            for (IBizChatInputProvider.ChatInputData chatInputData : bizChatInputDataList) {
                int desiredIndex = chatInputData.getDesiredIndex();
                // Out-of-range indices append: with three items, a desired index of -1 or 5
                // becomes 3, while 0 puts the item first. Inserts happen in list order, so each
                // index applies to the list as already grown by earlier inserts.
                if (desiredIndex < 0 || desiredIndex > newChatInputItemVOs.size()) {
                    desiredIndex = newChatInputItemVOs.size();
                }
                newChatInputItemVOs.add(desiredIndex, chatInputData.getData());
            }
        }

        List<String> titleList = new ArrayList<>();
        for (ChatInputItemVO item : newChatInputItemVOs) {
            titleList.add(item.title);
        }
        List<String> shownList = iBizChatInputProvider == null ? null : iBizChatInputProvider.filterBizChatExtendPanelItemList(titleList);
        // A null or empty answer keeps every item; otherwise only items whose title appears in the
        // answer remain, including every item that shares a shown title.
        if (!CollectionUtil.isEmpty(shownList)) {
            List<ChatInputItemVO> filteredList = new ArrayList<>();
            for (ChatInputItemVO item : newChatInputItemVOs) {
                if (shownList.contains(item.title)) {
                    filteredList.add(item);
                }
            }
            // The cast holds because filteredList was created as an ArrayList.
            newChatInputItemVOs = (ArrayList<ChatInputItemVO>) filteredList;
        }

        return newChatInputItemVOs;
    }

    @Override
    public List<ChatInputItemVO> getChatInputItemList() {
        if (allChatInputItemVO == null ||  allChatInputItemVO.size() == 0){
            allChatInputItemVO = InputConfigManager.get(mBizType, mSubType);
        }
        List<ChatInputItemVO> chatInputItemVOs = allChatInputItemVO;
        ArrayList<ChatInputItemVO> newChatInputItemVOs = new ArrayList<>();
        for (ChatInputItemVO chatInputItemVO: chatInputItemVOs) {
            if (chatInputItemVO.position != IChatInputView.ChatInputPosition.PANEL) {
                newChatInputItemVOs.add(chatInputItemVO);
            }
        }
        return newChatInputItemVOs;
    }

    @Override
    public void getChatInputItemList(IChatInputProviderListener listener) {
        // Calls back synchronously, passing the inline list first and the panel list second.
        listener.onLoad(getChatInputItemList(), getChatExtendPanelItemList());
    }
}
