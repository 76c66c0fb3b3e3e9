/*
 * Extends the base open points for the imba channel. inject runs the parent injection, then adds a
 * relation adapter to GlobalContainer built from the inherited mAccount's target type and user id.
 * The two view-map provider lists are forwarded to an ImbaViewMapOpenPointImpl created once in the
 * constructor. The message host is an IMBA SDK open point that is built on first request and
 * reused afterwards.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.datasdk.ext.relation.IRelationAdapter;
import com.taobao.message.datasdk.ext.relation.apprelation.adapter.impl.RelationImbaAdapterImpl;
import com.taobao.message.datasdk.facade.init.ImbaViewMapOpenPointImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.init.dependency.BaseNewOpenPointImpl;
import com.taobao.message.launcher.init.dependency.NewIMBASdkOpenPointImpl;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

import java.util.List;

public class ImbaNewOpenPointImpl extends BaseNewOpenPointImpl {
    private ImbaViewMapOpenPointImpl mImbaViewMapOpenPoint;

    public ImbaNewOpenPointImpl(String identifier, String channelType) {
        super(identifier, channelType);
        mImbaViewMapOpenPoint = new ImbaViewMapOpenPointImpl(identifier, channelType);
    }

    @Override
    public void inject(){
        super.inject();
        try {
            // Target type and user id are converted to strings to build the adapter's Target. Any
            // Throwable from building or registering the adapter is caught and dropped, so inject
            // still returns normally with the parent's injections in place.
            GlobalContainer.getInstance().register(IRelationAdapter.class, identifier, channelType, new RelationImbaAdapterImpl(Target.obtain(mAccount.getTargetType() + "", mAccount.getUserId() + ""), identifier, channelType));
        } catch (Throwable e) {

        }
    }

    @Override
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return mImbaViewMapOpenPoint.getMessageViewMapOpenPointProviders();
    }

    @Override
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return mImbaViewMapOpenPoint.getConversationViewMapOpenPointProviders();
    }

    @Override
    public IMessageHost getIMessageHost() {
        // The host is created on the first call and the same instance is returned from then on.
        if (mIMessageHost == null) {
            mIMessageHost = new NewIMBASdkOpenPointImpl(identifier, channelType);
        }
        return mIMessageHost;
    }
}
