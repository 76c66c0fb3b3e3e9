/*
 * Open-point set for one identifier and target. Construction first checks that GlobalContainer
 * holds an IDataSDKServiceFacade for the pair. If it is missing, debug builds throw and release
 * builds register an AMPDataSDKServiceFacade in its place. The constructor then registers two
 * before-send and after-send point classes for the target and builds the view-map delegate. The
 * message host and the arrive-point provider are built lazily and cached in inherited fields.
 * inject adds the goods and BC event services after the base registrations.
 */
package com.taobao.message.launcher.init.dependency;

import android.util.Log;

import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.init.BcViewMapOpenPointImpl;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPointProvider;
import com.taobao.message.datasdk.facade.openpoint.impl.BCMsgBeforeSendAddSendInfoPoint;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgArriveChangeConvReceiveTarget;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgArriveSecurityNotifyPointImpl;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgSendedSecurityNotifyPointImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.goods.NewGoodsOpenProviderImpl;
import com.taobao.message.launcher.provider.BcEventServiceImpl;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

import java.util.ArrayList;
import java.util.List;

public class BcNewOpenPointImpl extends BaseNewOpenPointImpl {
    private static final String TAG = "BcNewOpenPointImpl";
    /**
     * Created in the constructor; both view-map getters forward to it, so they rely on
     * construction having finished.
     */
    private BcViewMapOpenPointImpl mBcViewMapOpenPoint;

    public BcNewOpenPointImpl(String identifier,String target){
        super(identifier, target);
        // The facade check comes before the open-point registrations, so those points are
        // registered only once a facade is present.
        if (GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier,target) == null) {
            MessageLog.e(TAG," reInit IDataSDKServiceFacade  " + identifier + " " + target);
            if (Env.isDebug()){
                MessageLog.e(TAG, Log.getStackTraceString(new RuntimeException("IDataSDKServiceFacade is null " + identifier + " " + target)));
                // The exception is thrown so debug builds fail fast instead of continuing
                // without a facade.
                throw new RuntimeException("IDataSDKServiceFacade is null " + identifier + " " + target);
            } else {
                //正式用降级解决
                GlobalContainer.getInstance().register(IDataSDKServiceFacade.class,identifier,target,new AMPDataSDKServiceFacade(identifier,target));
            }
        }
        // Classes, not instances, are registered against the target string.
        DataOpenPointManager.getInstance().registerOpenPoint(target, BCMsgBeforeSendAddSendInfoPoint.class);
        DataOpenPointManager.getInstance().registerOpenPoint(target, MsgSendedSecurityNotifyPointImpl.class);
        mBcViewMapOpenPoint = new BcViewMapOpenPointImpl(identifier,target);
    }

    @Override
    public IMessageHost getIMessageHost() {
        // Built on the first call and then reused from the inherited field.
        if (mIMessageHost == null) {
            mIMessageHost = new BcNewSdkOpenPointImpl(identifier, channelType);
        }
        return mIMessageHost;
    }

    @Override
    public IMsgArriveOpenPointProvider getMsgArriveOpenPointProvider() {
        if (mIMsgArriveOpenPointProvider == null) {
            mIMsgArriveOpenPointProvider = new IMsgArriveOpenPointProvider() {
                @Override
                public List<IMsgArriveOpenPoint> getMessageArriveOpenPoints() {
                    // Each call returns a new list holding new instances: the receive-target
                    // change point, then the security-notify point.
                    List<IMsgArriveOpenPoint> list = new ArrayList<>();
                    list.add(new MsgArriveChangeConvReceiveTarget(identifier, channelType));
                    list.add(new MsgArriveSecurityNotifyPointImpl(identifier, channelType));
                    return list;
                }
            };
        }
        return mIMsgArriveOpenPointProvider;
    }

    @Override
    public void inject() {
        // The base registrations run before the goods and BC event services are added.
        super.inject();
        //register  GoodsService
        GlobalContainer.getInstance().register(NewMessageSaveGoodsOpenPoint.class,identifier, channelType, new NewGoodsOpenProviderImpl(identifier,channelType));
        //register BcEventService
        GlobalContainer.getInstance().register(BcEventService.class, new BcEventServiceImpl());

    }

    @Override
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() {
        return mBcViewMapOpenPoint.getConversationViewMapOpenPointProviders();
    }

    @Override
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() {
        return mBcViewMapOpenPoint.getMessageViewMapOpenPointProviders();
    }

}
