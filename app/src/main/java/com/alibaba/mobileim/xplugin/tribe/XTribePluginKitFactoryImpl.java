/*
 * Tribe plugin factory: each create method returns a new instance of the matching implementation,
 * and nothing is cached or shared between calls. The system-message helper is the only product
 * bound to a UserContext. XTribeConversationAdapterImpl, for example, uses it in its own init.
 */
package com.alibaba.mobileim.xplugin.tribe;

import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingDetailPresenter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingFragment;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingReplyBar;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationAdapter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeKit;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSystemMsgInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XTribePluginKitFactoryImpl implements IXTribePluginKitFactory{

    static {
        ReportUtil.addClassCallTime(-692746870);
        ReportUtil.addClassCallTime(-1248349021);
    }

    @Override
    public IXTribeKit createTribeKit() {
        return new XTribeKitImpl();
    }

    @Override
    public IXTribeChattingFragment createTribeChattingFragment() {
        return new XTribeChattingFragmentImpl();
    }
    /**
     * The UserContext is passed to the new helper's constructor, so each helper is tied to the
     * user it was created for.
     */
    @Override
    public IXTribeSystemMsgInfo createTribeSystemMsgInfo(UserContext userContext){
        return new XTribeSystemMsgInfoImpl(userContext);
    }

    /**
     * The returned adapter is not usable until its init is called with a kit, list adapter,
     * context and fragment.
     */
    @Override
    public IXTribeConversationAdapter createTribeConversationAdapter() {
        return new XTribeConversationAdapterImpl();
    }

    @Override
    public IXTribeChattingDetailPresenter createTribeChattingDetailPresenter() {
        return new XTribeChattingDetailPresenterImpl();
    }

    @Override
    public IXTribeChattingReplyBar createTribeChattingReplyBar() {
        return new XTribeChattingReplyBarImpl();
    }
}
