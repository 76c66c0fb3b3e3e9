/*
 * Resets a conversation's reminder fields when the chat component mounts and again when it
 * unmounts. Both paths read the conversation code from mParam and pass it to clearRemindInfo,
 * which builds a map of reset values and hands it to UpdateConversationHelper through the data
 * service chosen by mIdentity and mDataSource. The mount path is posted to the UI handler, so the
 * first clear runs later rather than inside componentWillMount.
 */
package com.taobao.message.feature.multi;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.UpdateConversationHelper;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;

import java.util.HashMap;

/**
 * 清空会话标记
 */
@ExportExtension
public class ClearConversationTipsFeature extends ChatBizFeature {

    private static final String TAG = "ClearConversationTipsFeature";

    public static final String NAME = "extension.message.chat.clearConvTip";

    /**
     * Does nothing for a null or empty code, or when no data service exists for this identity and
     * source, so callers need no checks of their own.
     */
    private void clearRemindInfo(String conversationCode) {
        if(!TextUtils.isEmpty(conversationCode)) {
            IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance().getDataService(mIdentity, mDataSource);
            if(dataService != null) {
                HashMap<String, Object> originalData = new HashMap<>();
                originalData.put("needComposeData", false);

                HashMap<String, Object> updateMap = new HashMap<>();
                // Numeric fields are reset to -1 and the individuation text to an empty string;
                // originalData only carries the needComposeData flag set to false.
                updateMap.put("gbcShowTime", -1);
                updateMap.put("customType", -1);
                updateMap.put("customModifyTime", -1);
                updateMap.put("customIndividuation", "");
                UpdateConversationHelper.clearConversationRemindInfo(dataService.getConversationService(), conversationCode, updateMap, originalData, null);
            }
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        clearRemindInfo(mParam.getString("conversation_code"));
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // clear the remind info 1.5s after mounting
        UIHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                clearRemindInfo(mParam.getString("conversation_code"));
            }
        }, 1500);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
