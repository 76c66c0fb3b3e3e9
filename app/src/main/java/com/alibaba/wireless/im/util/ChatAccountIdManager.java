package com.alibaba.wireless.im.util;

import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which chat accounts get special chat screens, read from the Orange config namespace
 * "1688_chat_account_id": the boutique (official assistant) accounts, which open the assistant
 * chat, and the accounts that open the new chat page. Each key holds nicks separated by commas,
 * with or without their site prefix. The AB test can turn the new chat page on for every account.
 */
public class ChatAccountIdManager {

    private static final String NAMESPACE = "1688_chat_account_id";

    private volatile static ChatAccountIdManager instance;

    private volatile Set<String> boutiqueUsers = Collections.emptySet();

    private volatile Set<String> newChatPageUsers = Collections.emptySet();

    private volatile boolean isNewChatPage;

    public static ChatAccountIdManager getInstance() {
        if (instance == null) {
            synchronized (ChatAccountIdManager.class) {
                if (instance == null) {
                    instance = new ChatAccountIdManager();
                }
            }
        }
        return instance;
    }

    private static Set<String> parseNicks(String value) {
        Set<String> nicks = new HashSet<>();
        if (!TextUtils.isEmpty(value)) {
            for (String nick : value.split(",")) {
                String shortName = IMNameUtil.getShortName(nick.trim());
                if (!TextUtils.isEmpty(shortName)) {
                    nicks.add(shortName);
                }
            }
        }
        return nicks;
    }

    private void parseData(Map<String, String> data) {
        boutiqueUsers = parseNicks(data.get("boutiqueUsers"));
        newChatPageUsers = parseNicks(data.get("newChatPageUsers"));
    }

    /**
     * Reads the config now and again on each update of its namespace.
     */
    public void fetchConfig() {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(NAMESPACE);
        if (config != null) {
            parseData(config);
        }
        OrangeConfig.getInstance().registerListener(new String[] {NAMESPACE},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String s, Map<String, String> map) {
                        Map<String, String> config = OrangeConfig.getInstance().getConfigs(NAMESPACE);
                        if (config != null) {
                            parseData(config);
                        }
                    }
                },
                true);
    }

    public boolean isBoutiqueUsers(String nick) {
        return !TextUtils.isEmpty(nick) && boutiqueUsers.contains(IMNameUtil.getShortName(nick));
    }

    public boolean isNewChatPage(String nick) {
        if (isNewChatPage) {
            return true;
        }
        return !TextUtils.isEmpty(nick) && newChatPageUsers.contains(IMNameUtil.getShortName(nick));
    }

    /**
     * Set by the AB test: whether every account opens the new chat page.
     */
    public void setIsNewChatPage(boolean isNewChatPage) {
        this.isNewChatPage = isNewChatPage;
    }
}
