/*
 * Holds one account's identity, which is its nick, user id, prefix and derived long nick, plus a
 * mutable avatar URL, target type and extension map. Login and kick-off state are not stored here.
 * Each check looks up an IChannelLoginStateProvider in GlobalContainer by component and
 * identifier, and answers false when none is registered.
 */
package com.taobao.message.account;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default account implements
 */
public class AccountProvider implements IAccount{
    private int targetType; //chat session type
    private long userId;
    private String nick;
    private String mAvatorUrl;
    private String longNick;
    private String mPrefix;

    /**
     * 扩展字段,key字段value自定义
     */
    private Map<String, Object> mExtMap;

    /**
     * The long nick is computed once as prefix plus nick, so prefix "p" and nick "n" give "pn". A
     * null prefix makes it start with "null".
     */
    public AccountProvider(String nick, long userId, int targetType, String prefix) {
        this.nick = nick;
        this.userId = userId;
        this.targetType = targetType;
        this.mPrefix = prefix;
        this.longNick = mPrefix + this.nick;
        this.mExtMap = new ConcurrentHashMap<>();
    }

    @Override
    public boolean checkKickOff(String component, String identifier) {

        // When no provider is registered for this component and identifier, the account is
        // reported as not kicked off.
        IChannelLoginStateProvider channelLoginStateProvider = GlobalContainer.getInstance().get(IChannelLoginStateProvider.class, component, identifier);
        if(channelLoginStateProvider != null){
            return channelLoginStateProvider.isKickOff();
        }
        return false;
    }

    /**
     * Get IM SDK expand field{@link Map<String, Object>}
     */
    @Override
    public Map<String, Object> getExtMap() {
        if(mExtMap == null) {
            mExtMap = new ConcurrentHashMap<String, Object>();
        }
        return mExtMap;
    }


    @Override
    public boolean isLogin(String component, String identifier) {
        IChannelLoginStateProvider channelLoginStateProvider = GlobalContainer.getInstance().get(IChannelLoginStateProvider.class, component, identifier);
        if(channelLoginStateProvider != null){
            return channelLoginStateProvider.isLogin();
        }
        // Unlike checkKickOff, a missing provider is logged before answering false.
        MessageLog.e("AccountProvider", " isLogin channelLoginStateProvider is null");
        return false;
    }

    public String getAvatorUrl() {
        return mAvatorUrl;
    }

    @Override
    public String getAvtorUrl() {
        // Always null here; the URL set through setAvatorUrl is read back only by getAvatorUrl.
        return null;
    }

    @Override
    public String getLongNick() {
        return longNick;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String nick() {
        return nick;
    }

    @Override
    public String prefix() {
        return mPrefix;
    }


    public void addExtMap(String key, Object value) {
        if(this.mExtMap == null) {
            this.mExtMap = new HashMap<String, Object>();
        }
        this.mExtMap.put(key, value);
    }


    public void setAvatorUrl(String mAvatorUrl) {
        this.mAvatorUrl = mAvatorUrl;
    }

    public void setTargetType(int targetType){
        this.targetType = targetType;
    }
}
