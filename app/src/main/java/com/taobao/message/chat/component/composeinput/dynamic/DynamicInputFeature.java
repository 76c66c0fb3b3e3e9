/*
 * Chat feature that, while mounted, installs a DynamicChatInputProviderImpl as the chat input
 * provider and removes it on unmount. A static counter shared by all instances tracks mounts, so
 * the provider is cleared only when the last mounted feature unmounts. When a sampling switch is
 * on, the installed provider swaps the roles of the goods and emoji items in the inline list.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;

import resource.FileUrlHelper;

@ExportExtension
public class DynamicInputFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.dynamicInput";
    private static final String TAG = "DynamicInputFeature";
    private DynamicChatInputProviderImpl dynamicChatInputProvider;
    /**
     * Shared across every instance; each mount adds one and each unmount subtracts one.
     */
    private static int providerRegCount = 0;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    private void registerInputProvider() {
        providerRegCount++;
        dynamicChatInputProvider = new DynamicChatInputProviderImpl(mBizType,
                mIdentity, mConversation == null ? 0 : mConversation.getStatus(), mEntityType, mTarget) {
            @Override
            public List<ChatInputItemVO> getChatInputItemList() {
                List<ChatInputItemVO> chatItemList = super.getChatInputItemList();
                // The items are the provider's cached objects, so the swap edits them in place and
                // persists; on later calls the moved items no longer sit at their old positions
                // and are left alone.
                if (ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "newGoodsIconTest", 0L)){
                    for (ChatInputItemVO item : chatItemList) {
                        if (item != null && item.position == IChatInputView.ChatInputPosition.EXT_RIGHT && "宝贝".equals(item.title)) {
                            // 宝贝 变成 发商品
                            item.position = IChatInputView.ChatInputPosition.RIGHTIN;
                            item.iconURL =  "发商品";
                            item.selectIconURL = "发商品";
                            item.type = 4;
                        }
                        // Runs after the first check on the same item; an item just moved to
                        // RIGHTIN keeps its 宝贝 title, so this check does not move it back.
                        if (item != null && item.position == IChatInputView.ChatInputPosition.RIGHTIN && "表情".equals(item.title)) {
                            // 表情 变成 宝贝 图标 蓝色表情图
                            item.position = IChatInputView.ChatInputPosition.EXT_RIGHT;
                            item.iconURL = FileUrlHelper.toResourceUrl(InputConfigManager.getDrawableIdByName(Env.getApplication(), "emoji_bg_light"));
                            item.selectIconURL = item.iconURL;
                            item.type = 0;
                        }
                    }
                }
                return chatItemList;
            }
        };
        // The most recent mount overwrites any provider set by another mounted feature.
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);

    }

    private void unRegisterInputProvider() {
        providerRegCount--;
        if (providerRegCount == 0){
            ChatConfigManager.getInstance().setChatInputProvider(null);
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        unRegisterInputProvider();
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        registerInputProvider();
    }
}
