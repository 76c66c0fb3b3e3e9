/*
 * Acts as the single entry point for uploads. The constructor builds the history proxy, the
 * exception-handler proxy, the segment watcher and a FilterCenter with no scheduler or filter;
 * init then pulls the remaining collaborators out of an ANConfig by string keys. Each request
 * becomes a SharkUploadUnit built from those shared collaborators plus a fresh size planner, retry
 * policy and uploader. syncRequest runs the unit on the calling thread, asyncRequest routes it
 * through FilterCenter to be queued by tag and scheduled, and cancelRequest passes an equal unit
 * to the scheduler for cancellation. A static connectivity receiver is registered on init and
 * removed on unInit.
 */
package com.alibaba.sharkupload.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.anynetwork.IANService;
import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.history.dao.IFileHistoryDao;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;
import com.alibaba.sharkupload.core.retry.IRetryPolicyFactory;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategyFactory;
import com.alibaba.sharkupload.core.threadpool.IThreadPool;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.sharkupload.core.upload.IUploaderFactory;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;
import com.alibaba.sharkupload.core.util.AppUtil;
import com.alibaba.wireless.adapter.ReceiverAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fast highly available uploader for mobile end
 * <p/>
 * 该类是外部访问的唯一入口，任何外部对于上传动作的请求都应该走service进行独立。
 */
public class SharkService implements IANService<UploadRequest> {

    private static final String TAG = "SharkUploadService";


    /**历史dao*/
    private FileHistoryDaoProxy fileHistoryDaoProxy;
    /**上传器工厂*/
    private IUploaderFactory uploaderFactory;
    /**异常处理中心*/
    private UploadExceptionHandlerProxy uploadExceptionHandlerProxy;
    /**上传进度监听器*/
    private SegmentWatcher segmentWatcher;
    /**上传拦截器*/
    private IUploadFilter uploadFilter;
    /**上传调度器*/
    private IScheduler uploadScheduler;
    /**网络变化接收器*/
    private static NetworkStatusChangedReceiver netReceiver = null;
    /**
     * This is created with a null scheduler and a null filter. init and updateConfig fill them
     * through its setters when the config supplies them.
     */
    private FilterCenter filterCenter;
    /**上传规划工厂*/
    private ISizeDecisionStrategyFactory sizeDecisionStrategyFactory;
    /**上传结果解析器*/
    private IUploadResultParser uploadResultParser;

    /**重试策略工厂*/
    private IRetryPolicyFactory retryPolicyFactory;


    /**是否被初始化*/
    private AtomicBoolean isInit;


    /**
     * 外部依赖的组件统一在init中注入
     */
    public SharkService(Application application){
        // The proxies are created up front so the watcher and later units can hold them now, while
        // init later hands them implementations through setProxy. The Application is stored in
        // AppUtil, where init and unInit fetch it for receiver registration.
        isInit = new AtomicBoolean(false);
        fileHistoryDaoProxy = new FileHistoryDaoProxy();
        uploadExceptionHandlerProxy = new UploadExceptionHandlerProxy();
        segmentWatcher = new SegmentWatcher(fileHistoryDaoProxy);
        filterCenter = new FilterCenter(null,null);
        AppUtil.setApplication(application);
    }


    /**
     * 有必要的初始化逻辑都下沉到这一层，该初始化只能被调用一次
     */
    @Override
    public void init(ANConfig config){
        // A second call to init throws the exception built from code 65280 and does not register
        // the receiver again. The flag is set only after every property has been read.
        if(isInit.get()){
            throw UploadException.generateAndHandleExceptionByCode(65280);
        }

        //注册网络信息变化的广播
        registerReceive(AppUtil.getApplication());

        // Each property is optional: a missing key yields null and the current value stays. For
        // example, a config without IScheduler leaves the FilterCenter scheduler null. A value of
        // the wrong type fails the cast with ClassCastException.
        IThreadPool threadPool = (IThreadPool)config.getProperty("ISharkThreadPool");
        if(threadPool != null){
            ThreadPoolProxy.getInstance().setProxy(threadPool);
        }

        IFileHistoryDao fileHistoryDao = (IFileHistoryDao)config.getProperty("IFileHistoryDao");
        if(fileHistoryDao != null){
            fileHistoryDaoProxy.setProxy(fileHistoryDao);
        }

        IUploaderFactory uploaderFactory = (IUploaderFactory)config.getProperty("ISharkUploaderFactory");
        if(uploaderFactory !=null){
            this.uploaderFactory = uploaderFactory;
        }

        IUploadExceptionHandler uploadExceptionHandler = (IUploadExceptionHandler)config.getProperty("IUploadExceptionHandler");
        if(uploadExceptionHandler != null){
            uploadExceptionHandlerProxy.setProxy(uploadExceptionHandler);
        }

        IUploadFilter uploadFilter = (IUploadFilter)config.getProperty("IUploadFilter");
        if(uploadFilter != null){
            this.uploadFilter = uploadFilter;
            this.filterCenter.setUploadFilter(uploadFilter);
        }

        // The scheduler and the filter are given to both this service and filterCenter, because
        // FilterCenter keeps its own references.
        IScheduler scheduler = (IScheduler)config.getProperty("IScheduler");
        if(scheduler != null){
            this.uploadScheduler = scheduler;
            this.filterCenter.setScheduler(scheduler);
        }

        ISizeDecisionStrategyFactory sizeDecisionStrategyFactory = (ISizeDecisionStrategyFactory)config.getProperty("ISizeDecisionStrategyFactory");
        if(sizeDecisionStrategyFactory != null){
            this.sizeDecisionStrategyFactory = sizeDecisionStrategyFactory;
        }

        IUploadResultParser uploadResultParser = (IUploadResultParser)config.getProperty("IUploadResultParser");
        if(uploadResultParser != null){
            this.uploadResultParser = uploadResultParser;
        }

        IRetryPolicyFactory policyFactory = (IRetryPolicyFactory)config.getProperty("IUploaderRetryPolicyFac");
        if(policyFactory != null){
            this.retryPolicyFactory = policyFactory;
        }
        isInit.set(true);
    }

    @Override
    public void unInit() {
        // Only the receiver is removed. isInit stays true, so init still throws if it is called
        // again on this instance.
        unRegisterReceive(AppUtil.getApplication());
    }

    /**
     *
     * 注册网络状态变化的broadcast
     */
    private static void registerReceive(Context context) {
        // netReceiver is static, so across all SharkService instances at most one receiver is
        // registered until unRegisterReceive clears it. If registration throws, the error is
        // logged and netReceiver stays set, so later calls do not try again.
        if(null == netReceiver){
            netReceiver = new NetworkStatusChangedReceiver();
            try {
                IntentFilter filter = new IntentFilter();
                // 设置监听广播的类型
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // 注册广播
                ReceiverAdapter.registerReceiver(context, netReceiver,filter);
            } catch (Throwable e) {
                LogProxy.getInstance().e(TAG, "[registerReceive]registerReceive failed", e);
            }
        }

    }

    private static void unRegisterReceive(Context context){
        try {
            if(null != netReceiver){
                // The field is nulled only after a successful unregister. If unregistering fails,
                // the field stays set and the error is logged.
                context.unregisterReceiver(netReceiver);
                netReceiver = null;
            }
        } catch (Throwable e) {
            LogProxy.getInstance().e(TAG, "[unRegisterReceive]unRegisterReceive failed", e);
        }
    }

    @Override
    public void updateConfig(ANConfig config) {
        // Property handling matches init, but there is no one-time guard and no receiver
        // registration, so this can be called repeatedly to replace individual collaborators.
        IThreadPool threadPool = (IThreadPool)config.getProperty("ISharkThreadPool");
        if(threadPool != null){
            ThreadPoolProxy.getInstance().setProxy(threadPool);
        }

        IFileHistoryDao fileHistoryDao = (IFileHistoryDao)config.getProperty("IFileHistoryDao");
        if(fileHistoryDao != null){
            fileHistoryDaoProxy.setProxy(fileHistoryDao);
        }

        IUploaderFactory uploaderFactory = (IUploaderFactory)config.getProperty("ISharkUploaderFactory");
        if(uploaderFactory !=null){
            this.uploaderFactory = uploaderFactory;
        }

        IUploadExceptionHandler uploadExceptionHandler = (IUploadExceptionHandler)config.getProperty("IUploadExceptionHandler");
        if(uploadExceptionHandler != null){
            uploadExceptionHandlerProxy.setProxy(uploadExceptionHandler);
        }

        IUploadFilter uploadFilter = (IUploadFilter)config.getProperty("IUploadFilter");
        if(uploadFilter != null){
            this.uploadFilter = uploadFilter;
            this.filterCenter.setUploadFilter(uploadFilter);
        }

        IScheduler scheduler = (IScheduler)config.getProperty("IScheduler");
        if(scheduler != null){
            this.uploadScheduler = scheduler;
            this.filterCenter.setScheduler(scheduler);
        }

        ISizeDecisionStrategyFactory sizeDecisionStrategyFactory = (ISizeDecisionStrategyFactory)config.getProperty("ISizeDecisionStrategyFactory");
        if(sizeDecisionStrategyFactory != null){
            this.sizeDecisionStrategyFactory = sizeDecisionStrategyFactory;
        }

        IUploadResultParser uploadResultParser = (IUploadResultParser)config.getProperty("IUploadResultParser");
        if(uploadResultParser != null){
            this.uploadResultParser = uploadResultParser;
        }

        IRetryPolicyFactory policyFactory = (IRetryPolicyFactory)config.getProperty("IUploaderRetryPolicyFac");
        if(policyFactory != null){
            this.retryPolicyFactory = policyFactory;
        }
    }

    @Override
    public void syncRequest(UploadRequest request) {
        // A null request is rejected with the exception built from code 65281, the same code
        // asyncRequest and cancelRequest use.
        if (request == null) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }

        // The filter is consulted, but its result is ignored, and neither FilterCenter queueing
        // nor the MD5 step applies. The unit then runs on the caller's thread and blocks until
        // upload returns.
        if(filterCenter.getUploadFilter() != null){
            filterCenter.getUploadFilter().onFilter(request);
        }
        // sizeDecisionStrategyFactory, retryPolicyFactory and uploaderFactory are dereferenced
        // here, so init or updateConfig must have supplied them first; otherwise this throws
        // NullPointerException.
        SharkUploadUnit call = new SharkUploadUnit(request,
                                    uploadScheduler,
                                    uploadResultParser,
                                    new SizeDecisionMaker(sizeDecisionStrategyFactory.generate(),
                                                          segmentWatcher),
                                    retryPolicyFactory.generate(request),
                                    uploaderFactory.generate(),
                                    fileHistoryDaoProxy,
                                    segmentWatcher,
                                    uploadExceptionHandlerProxy);
        call.run();
    }

    @Override
    public void asyncRequest(UploadRequest request) {
        if (request == null) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }

        SharkUploadUnit call = new SharkUploadUnit(request,
                uploadScheduler,
                uploadResultParser,
                new SizeDecisionMaker(sizeDecisionStrategyFactory.generate(),segmentWatcher),
                retryPolicyFactory.generate(request),
                uploaderFactory.generate(),
                fileHistoryDaoProxy,
                segmentWatcher,
                uploadExceptionHandlerProxy);
        // This returns immediately; filtering and scheduling happen on pool threads inside
        // FilterCenter.
        filterCenter.filter(call);
    }

    @Override
    public void cancelRequest(UploadRequest request) {
        if (request == null) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }
        // AbUploadUnit bases equals and hashCode on the request alone, so these nulls do not
        // change the unit's identity when it is handed to the scheduler for cancellation.
        SharkUploadUnit call = new SharkUploadUnit(request,
                null, null, null, null,
                null, null, null, null
        );
        filterCenter.cancel(call);
    }


    @Override
    public boolean isSupportRequest(UploadRequest request) {
        // This is true for any non-null UploadRequest, including subclasses, and false for null.
        return UploadRequest.class.isInstance(request);
    }
}
