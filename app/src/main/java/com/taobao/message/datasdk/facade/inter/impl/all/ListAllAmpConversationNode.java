/*
 * Loads every conversation of the supported channels together with all stored conversation view
 * maps, waits for both, then emits the conversations as one list. The view map listing runs
 * through ViewMapScheduler while getConversation asks each channel's conversation service, and a
 * CountDownLatch of two is released once by each side, on completion or on error. After at most 60
 * seconds the gathered lists are copied under mLock and passed, with the view map service, to
 * OldListAllAmpConversationNode.dealConversationViewMap before onNext and onCompleted are sent.
 * mLock guards the lists shared between the callback threads and the waiting thread.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.chain.INode;
import com.taobao.message.kit.chain.core.Observer;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import message.monitor.PelviRen;

public class ListAllAmpConversationNode implements INode<ListAllConversationData,List<Conversation>> {

    private List<String> mSupportList;

    private IdentifierSupport mIdentifierSupport;

    private IConversationViewMapServiceFacde mConversationViewMapService;

    private Object mLock = new Object();

    public ListAllAmpConversationNode(IdentifierSupport identifierSupport, List<String> supportList) {
        mIdentifierSupport = identifierSupport;
        mSupportList = supportList;
    }

    @Override
    public void handle(final ListAllConversationData data, Map<String, Object> extInfo, final Subscriber<? super List<Conversation>> subscriber) {
        // Fetched lazily on first use for this node's identifier and kept for later calls.
        if (mConversationViewMapService == null) {
            mConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class,mIdentifierSupport.getIdentifier(),"");
        }
        // One count for the view map listing and one for the whole conversation load, released by
        // whichever callback ends each side.
        final CountDownLatch mCountDownLatch = new CountDownLatch(2);
        final List<ConversationViewMap> conversationViewMapList = new ArrayList<>();
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                mConversationViewMapService.listConversationViewMap(new DataCallback<List<ConversationViewMap>>() {
                    @Override
                    public void onData(List<ConversationViewMap> data) {
                        if(data != null && data.size() > 0) {
                            // The list is filled on the scheduler thread and read after await. If
                            // the 60-second wait times out, data arriving later is not included.
                            synchronized (mLock) {
                                conversationViewMapList.addAll(data);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mCountDownLatch.countDown();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        MessageLog.e(ViewMapConfigUtil.TAG, "listConversationViewMap error is  " + data);
                        mCountDownLatch.countDown();
                    }
                });
            }
        });
        long startTime = System.currentTimeMillis();
        final List<Conversation> allConversation = new ArrayList<>();
        getConversation(mSupportList, allConversation, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                if (data != null && data.size()>0 ) {
                    synchronized (mLock) {
                        // getConversation already appends each channel's list here as it arrives,
                        // so a timeout still leaves the channels that answered; on completion this
                        // swaps in the combined list, which holds the same entries in the same
                        // order.
                        allConversation.clear();
                        allConversation.addAll(data);
                    }
                }
            }

            @Override
            public void onComplete() {
                mCountDownLatch.countDown();
                MessageLog.e(ViewMapConfigUtil.TAG, " load conversation time is " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                mCountDownLatch.countDown();
                MessageLog.e(ViewMapConfigUtil.TAG, " load conversation onError " + errorCode+" "+errorMsg+" "+data);
            }
        });
        try {
            // An interrupt is logged and reported, and the code below still runs with whatever has
            // arrived.
            mCountDownLatch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            MessageLog.e(ViewMapConfigUtil.TAG, "countDownLatch error  "+e);
            PelviRen.getInstance(mIdentifierSupport.getIdentifier()).reportError(new MonitorErrorInfo("-2003", " 10S time out ", "listAllConversation","",null),
                    "imConversation");
        }
        final List<Conversation> resultConversation;
        final List<ConversationViewMap> resultViewMapList;
        // Copies are taken under mLock so callbacks still running after a timeout can't change the
        // lists while they are processed.
        synchronized (mLock) {
            resultConversation = new ArrayList<>(allConversation);
            resultViewMapList = new ArrayList<>(conversationViewMapList);
        }
        OldListAllAmpConversationNode.dealConversationViewMap(resultConversation, resultViewMapList,mConversationViewMapService);
        MessageLog.e(ViewMapConfigUtil.TAG," ListAllAmpConversationNode next conversation size is  "+resultConversation.size());
        ((Observer)subscriber).onNext(resultConversation);
        subscriber.onCompleted();
    }

    /**
     * Starts one listAllConversation per channel, all sharing listCallback, and counts each
     * channel's finish, complete or error alike, in atomicInteger. doOnCompleted delivers the
     * gathered list once that count reaches mSupportList.size(); handle passes mSupportList as
     * channelList, so the two sizes match. With an empty channel list no request is made, so
     * handle's latch waits the full 60 seconds on this side.
     */
    private void getConversation(List<String> channelList, final List<Conversation> conversationList, final DataCallback<List<Conversation>> conversationCallback) {
        final long startTime = System.currentTimeMillis();
        final List<Conversation> conversations = new ArrayList<>();

        final AtomicInteger atomicInteger =  new AtomicInteger(0);
        DataCallback<List<Conversation>> listCallback = new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                if (data != null && data.size() > 0) {
                    MessageLog.e(ViewMapConfigUtil.TAG, " " + mIdentifierSupport.getIdentifier() + " load conversation -> " + data.get(0).getChannelType()+" size : "+data.size()+" use time is " + (System.currentTimeMillis() - startTime));
                }
                synchronized (mLock) {
                    if (data != null && data.size()>0) {
                        conversations.addAll(data);
                        conversationList.addAll(data);
                    }
                }
                // Runs for every onData, so each channel reporting a null or empty list raises one
                // monitor error.
                monitorSizeError(data);
            }

            @Override
            public void onComplete() {
               int index = atomicInteger.addAndGet(1);
               doOnCompleted(conversations,index,conversationCallback);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                int index = atomicInteger.addAndGet(1);
                MessageLog.e(ViewMapConfigUtil.TAG, " getConversation is error "+data);
                doOnCompleted(conversations,index,conversationCallback);
            }
        };

        for (int i=0; i<channelList.size(); i++) {
            IConversationServiceFacade conversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifierSupport.getIdentifier(), channelList.get(i)).getConversationService();
            Map<String,Object> params = new HashMap<>();
            params.put("needComposeData",false);
            MessageLog.e(ViewMapConfigUtil.TAG, channelList.get(i) + " start load conversation ");
            conversationService.listAllConversation(params, listCallback);
        }

    }

    /**
     * index is the finish count including the current one. Example: with two channels, index 1
     * does nothing and index 2 delivers the combined list and completes.
     */
    private void doOnCompleted(List<Conversation> allConversation, int index ,DataCallback<List<Conversation>> returnCallback) {
        if (index >= mSupportList.size()) {
            MessageLog.e("conversationViewMapUpdate", " list all complete ");
            returnCallback.onData(allConversation);
            returnCallback.onComplete();
        }
    }

    private void monitorSizeError(List<Conversation> data) {
        if (data == null || data.size() <= 0) {
            MonitorErrorParam errorParam = new MonitorErrorParam.Builder("Conversation","loadConversationSize","-1001", " size is 0 ").build();
            MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
            // The error is reported only when ConfigManager has a monitor adapter set.
            if(monitorProvider != null){
                monitorProvider.monitorError(errorParam);
            }
        }
    }

}
