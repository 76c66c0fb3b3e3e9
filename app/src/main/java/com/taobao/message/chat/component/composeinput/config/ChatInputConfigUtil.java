/*
 * Persists per-identity "new" flags for chat input items in the alimp_input_config shared
 * preferences and copies them onto item objects. Each key is the identity string followed by
 * either the item's actionName (badge flag) or its newTipUrl (animated tip flag), so one item has
 * separate flags per identity. updateConfig reads both flags for every tool item, then makes the
 * plus item's badge reflect whether any panel item still shows one.
 */
package com.taobao.message.chat.component.composeinput.config;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;

public class ChatInputConfigUtil {

    public static final String INPUT_CONFIG_SP = "alimp_input_config";

    private static final String TAG = "ChatInputConfigUtil";

    public static void clearItemNew(String identity, ChatInputItemVO item) {
        // Key example: identity "u1" and actionName "plus" give "u1plus"; storing false hides the
        // badge on later reads.
        String key = new StringBuilder(identity).append(item.actionName).toString();
        SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, key, false);
    }

    public static void clearItemNewTipUrl(String identity, ChatInputItemVO item) {
        // The in-memory gif flag is cleared even when there is no tip URL and nothing gets stored.
        item.showNewTipGif = false;
        if (!TextUtils.isEmpty(item.newTipUrl)) {
            String showKey = new StringBuilder(identity).append(item.newTipUrl).toString();
            SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, showKey, false);
        }
    }

    public static boolean isItemNewTip(String identity, ChatInputItemVO item) {
        String key = new StringBuilder(identity).append(item.actionName).toString();
        // With no stored value the item's own showNewTip decides, so the configured default
        // applies until a flag is written.
        return SharedPreferencesUtil.getBooleanSharedPreference(INPUT_CONFIG_SP, key, item.showNewTip);
    }

    public static boolean isItemNewTipUrl(String identity, ChatInputItemVO item) {
        if (TextUtils.isEmpty(item.newTipUrl)) {
            return false;
        }

        String showKey = new StringBuilder(identity).append(item.newTipUrl).toString();
        // Unlike the badge, a tip that has a URL counts as shown by default until false is stored
        // under its key.
        return SharedPreferencesUtil.getBooleanSharedPreference(INPUT_CONFIG_SP, showKey, true);
    }

    /**
     * Emits one fixed value, role_-1, whatever the entity type and target.
     */
    public static Observable<String> parseRoleKey(String identity, String entityType, Target target) {
        if ("G".equals(entityType)) {
            final IDataSDKServiceFacade dataSdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identity, "im_cc");
        }
        return Observable.just("role_-1");
    }
    public static void showItemNew(String identity, ChatInputItemVO item) {
        String key = new StringBuilder(identity).append(item.actionName).toString();
        SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, key, true);
    }

    public static void showItemNewTipUrl(String identity, ChatInputItemVO item) {
        item.showNewTipGif = false;
        if (!TextUtils.isEmpty(item.newTipUrl)) {
            String showKey = new StringBuilder(identity).append(item.newTipUrl).toString();
            SharedPreferencesUtil.addBooleanSharedPreference(INPUT_CONFIG_SP, showKey, true);
        }
    }

    public static void updateConfig(String identity, ChatInputConfig inputConfig) {
        if (inputConfig == null) {
            return;
        }

        ChatInputItemVO extItem = null;
        boolean supportNewTip = false;
        // The plus item's own flags are read here too, but its showNewTip is overwritten after the
        // loop; if several items are named plus, the last one is used.
        for (ChatInputItemVO item : inputConfig.getInputToolArray()) {
            if ("plus".equals(item.actionName)) {
                extItem = item;
            }
            item.showNewTip = isItemNewTip(identity, item);
            item.showNewTipGif = isItemNewTipUrl(identity, item);

            if (item.position == IChatInputView.ChatInputPosition.PANEL) {
                if (item.showNewTip) {
                    supportNewTip = true;
                }
            }
        }

        // Example: if one panel item still shows its badge, plus shows one as well; if none do,
        // plus is cleared even when its own stored flag is true.
        if (extItem != null) {
            extItem.showNewTip = supportNewTip;
        }
    }
}
