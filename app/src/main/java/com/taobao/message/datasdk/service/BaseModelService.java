/*
 * Base for data services that read through a MergeDispatcher and pass every data change on to
 * registered listeners. load and reload turn a FetchType into a Direction and send the request to
 * messageMergeDispatcher. Nothing in this class assigns that field, so it must hold a dispatcher
 * before load, reload or destroy runs. As an IDataObserver, the service receives onDataChange and
 * relays it to each listener in eventListenerList. The cache accessors here only return empty
 * defaults.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.calucatorcenter.Calculator;
import com.taobao.message.datasdk.calucatorcenter.MergeDispatcher;
import com.taobao.message.datasdk.calucatorcenter.inject.Direction;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataObserver;
import com.taobao.message.datasdk.facade.model.ResultChangeInfo;
import com.taobao.message.datasdk.facade.service.DataEventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName:BaseModelService
 * 基础对象 数据有变更以后 都要走到观察者
 */
public abstract class BaseModelService<DATA, INDEX, CURSOR> implements IDataObserver {
    protected MergeDispatcher<Message, Integer, Message> messageMergeDispatcher;
    /**
     * Copy-on-write, so onDataChange can iterate while listeners are added or removed on other
     * threads; each loop walks a snapshot, so a listener added during a dispatch hears only later
     * events.
     */
    protected List<DataEventListener> eventListenerList = new CopyOnWriteArrayList<>();
    protected static String TAG;
    protected Calculator<Message, Integer, Message> calculator;


    /**
     * 加载更多
     */
    public void load(int loadMessageNum, FetchType fetchTypeAdd, Map<String, Object> extra, DataCallback callback) {
        MessageLog.e(TAG, " start load ");
        Direction direction;
        // Only FetchTypeNew reads newer data; any other value, null included, reads older.
        if (fetchTypeAdd == FetchType.FetchTypeNew) {
            direction = Direction.Newer;
        } else {
            direction = Direction.Older;
        }
        messageMergeDispatcher.load(loadMessageNum, direction, extra, callback);
    }

    public void reload(int loadMessageNum, FetchType fetchTypeAdd, Map<String, Object> extra, DataCallback callback) {
        Direction direction;
        if (fetchTypeAdd == FetchType.FetchTypeNew) {
            direction = Direction.Newer;
        } else {
            direction = Direction.Older;
        }
        messageMergeDispatcher.reload(loadMessageNum, direction, extra, callback);
    }


    /**
     * 注册事件监听
     */
    public void addEventListener(DataEventListener dataEventListener) {
        // Null and already-registered listeners (compared by equals) are ignored, so one listener
        // is not told of the same event twice.
        if (dataEventListener != null && !eventListenerList.contains(dataEventListener)) {
            eventListenerList.add(dataEventListener);
        }
    }


    /**
     * 移除监听事件
     */
    public void removeEventListener(DataEventListener dataEventListener) {
        eventListenerList.remove(dataEventListener);
    }


    @Override
    public void onDataChange(ResultChangeInfo resultChangeInfo) {
        MessageLog.e(TAG, " onDataChange " + resultChangeInfo);
        for (DataEventListener eventListener : eventListenerList) {
            eventListener.onEvent(resultChangeInfo);
        }
    }

    public void destroy() {
        // Listeners are cleared first; the dispatcher call that follows needs
        // messageMergeDispatcher to be non-null.
        eventListenerList.clear();
        messageMergeDispatcher.destroy();
    }

    public List<DATA> getAllCacheData() {
        return null;
    }

    /**
     * 获取cache SIZE
     */
    public int getCacheSize(){
        return 0;
    }


    /**
     * 根据dataId获取数据
     */
    public DATA getDataById(String dataId){
        return null;
    }

}
