/*
 * Implements the tribe plugin factory so that each call builds a fresh tribe manager or tribe
 * conversation manager.
 */
package com.alibaba.mobile.xplugin.tribe;

import com.alibaba.mobileim.tribe.YWTribeManagerImpl;
import com.alibaba.mobileim.tribe.conversation.TribeConversationManagerImpl;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginCoreFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribePluginCoreFactoryImpl implements IXTribePluginCoreFactory {
    static {
        ReportUtil.addClassCallTime(1980812795);
        ReportUtil.addClassCallTime(-485606660);
    }

    @Override
    public IXTribeManager createTribeManager() {
        // Returns a new YWTribeManagerImpl on every call and keeps no reference, so callers that
        // need one shared manager must hold on to it themselves.
        return new YWTribeManagerImpl();
    }

    @Override
    public IXTribeConversationManager createTribeConversationManager() {
        return new TribeConversationManagerImpl();
    }
}
