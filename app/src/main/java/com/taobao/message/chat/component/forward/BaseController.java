/*
 * Base for the forward-target controllers. init builds a DataCenterManager for the current
 * identifier and the subclass's provider type, then requests the contact profiles once. It
 * requests them again whenever a relation change event arrives. Every contact result, success or
 * error, passes through one shared callback to the listener set by setTaoYouDataResultListener,
 * and is dropped while no listener is set. Subclasses supply the default list and the grouped
 * search data through the abstract hooks, which getDataDefault and getDataForSearch simply call.
 */
package com.taobao.message.chat.component.forward;

import com.taobao.message.chat.compat.data.DataCenterManager;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 消息转发基础数据控制器
 * 主要描述数据的监听,回显等
 */
public abstract class BaseController<T> implements EventListener {

    private static final String TAG = "BaseController";

    /**
     * 消息转发监听器
     */
    protected IGetForwardDataListener forwardDataListener;

    /**
     * Created in init and null until then, so subclasses must call init before they touch it.
     */
    protected DataCenterManager mBizDataCenter;

    /**
     * 联系人 获取结果监听器
     */
    private IGetTaoYouDataResultListener mTaoYouDataResultListener;

    public BaseController() {

    }
    /**
     * 生成搜索数据
     */
    protected abstract ConcurrentHashMap<String, List<T>> generateDataForSearch();

    public void setForardDataListener(IGetForwardDataListener recentListenerNoticeLister) {
        this.forwardDataListener = recentListenerNoticeLister;
    }

    /**
     * Read once by init to choose the data source, so it must return a usable value even when init
     * runs from a subclass constructor.
     */
    protected abstract String getProviderType();

    public void init() {
        mBizDataCenter = new DataCenterManager(TaoIdentifierProvider.getIdentifier(), getProviderType());
        // One callback instance serves the first request and every refresh, so all results reach
        // the same listener.
        final DataCallback resultDataCallback = new DataCallback<Result<List<Profile>>>() {
            @Override
            public void onData(Result<List<Profile>> data) {
                // The listener is read when a result arrives, so a listener set after init still
                // gets later results.
                if (mTaoYouDataResultListener != null) {
                    mTaoYouDataResultListener.onGetTaoFriendDataSuccess(data.getData());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                if (mTaoYouDataResultListener != null) {
                    mTaoYouDataResultListener.onGetTaoFriendDataFailed(errorCode, errorMsg, data);
                }
            }
        };
        mBizDataCenter.getContacts(null, resultDataCallback);
        mBizDataCenter.setDataEventChangeListener(new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                // Only these five relation events, compared case-insensitively, trigger a refetch;
                // any other event type is ignored.
                if (event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_REBASE_DATA_UPDATE)
                        || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_ADD)
                        || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_BLACK)
                        || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_DELETE)
                        || event.type.equalsIgnoreCase(RelationConstant.Event.EVENT_RELATION_UPDATE)) {
                    mBizDataCenter.getContacts(null, resultDataCallback);
                }
            }
        });
    }

    /**
     * 设置默认转发数据
     */
    protected abstract List<T> setDefaultData();

    public List<T> getDataDefault() {
        return setDefaultData();
    }

    public ConcurrentHashMap<String, List<T>> getDataForSearch() {
        return generateDataForSearch();
    }

    public void setTaoYouDataResultListener(IGetTaoYouDataResultListener taoYouDataResultListener) {
        this.mTaoYouDataResultListener = taoYouDataResultListener;
    }

    /**
     * 获得联系人列表的结果回调接口
     */
    public interface IGetTaoYouDataResultListener {

        /**
         * 如果成功返回数据
         */
        void onGetTaoFriendDataSuccess(List<Profile> list);

        /**
         * 如果失败则返回失败原因
         */
        void onGetTaoFriendDataFailed(String errorCode, String errorMessage, Object data);
    }

    /**
     * Events sent to the controller itself are ignored; data changes arrive through the listener
     * that init sets on mBizDataCenter.
     */
    @Override
    public void onEvent(Event<?> event) {

    }
}
