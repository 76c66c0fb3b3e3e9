/*
 * Base for view map open points scoped to an account and a channel. The constructor records the
 * identifier, channel type and account, creates two empty copy-on-write lists, and then calls the
 * two abstract getters that subclasses implement. The package-private helpers fetch registered
 * instances from DataOpenPointManager and cast them to the matching interface.
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseViewMapOpenPointImpl {
    protected String identifier;
    protected IAccount mAccount;
    protected String channelType;
    protected List<IConversationViewMapOpenPoint> mIConversationViewMapOpenPointList;
    protected List<IMessageViewMapOpenPoint> mIMessageViewMapOpenPoints;

    public BaseViewMapOpenPointImpl(String identifier, String channelType) {
        this.channelType = channelType;
        this.identifier = identifier;
        this.mAccount = AccountContainer.getInstance().getAccount(identifier);
        mIConversationViewMapOpenPointList = new CopyOnWriteArrayList<>();
        mIMessageViewMapOpenPoints = new CopyOnWriteArrayList<>();
        // init calls the abstract getters from this constructor. Subclass overrides therefore run
        // before the subclass's own field initializers and constructor body, and can rely only on
        // the fields set above.
        init();
    }

    /**
     * The return values are discarded; any effect comes from what the overrides do themselves.
     */
    private void init() {
        getConversationViewMapOpenPointProviders();
        getMessageViewMapOpenPointProviders();
    }

    /**
     * Returns null rather than an empty list when the manager has no list. Each entry is cast, so
     * a registered instance of another type throws ClassCastException.
     */
    List<IConversationViewMapOpenPoint> getIConversationViewMapOpenPointProviderList(String identifier, String channelType) {
        List<IBaseSdkPoint> list = DataOpenPointManager.getInstance().getOpenPointInstance(identifier, channelType, IConversationViewMapOpenPoint.class);
        List<IConversationViewMapOpenPoint> iConversationViewMapOpenPoints = null;
        if (list != null) {
            iConversationViewMapOpenPoints = new ArrayList<>();
            for (IBaseSdkPoint sdkPoint : list) {
                iConversationViewMapOpenPoints.add((IConversationViewMapOpenPoint) sdkPoint);
            }
        }
        return iConversationViewMapOpenPoints;
    }

    /**
     * Works the same way for message view map open points: null when the manager has none, and a
     * cast on each entry.
     */
    List<IMessageViewMapOpenPoint> getIMessageViewMapOpenPointProviders(String identifier, String channelType) {
        List<IBaseSdkPoint> list = DataOpenPointManager.getInstance().getOpenPointInstance(identifier, channelType, IMessageViewMapOpenPoint.class);
        List<IMessageViewMapOpenPoint> iMessageViewMapOpenPoints = null;
        if (list != null) {
            iMessageViewMapOpenPoints = new ArrayList<>();
            for (IBaseSdkPoint sdkPoint : list) {
                iMessageViewMapOpenPoints.add((IMessageViewMapOpenPoint) sdkPoint);
            }
        }
        return iMessageViewMapOpenPoints;
    }

    /**
     * 获取会话系列view proxy
     * */
    public abstract List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders();
    public abstract List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders();
}
