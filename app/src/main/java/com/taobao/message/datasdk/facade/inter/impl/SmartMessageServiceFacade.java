/*
 * Serves "smart" messages kept in a local table per identifier: it lists DAI-type candidates whose
 * time window is open now, turns one stored row into a real message through the data source's
 * MessageService, deletes rows, and sends push arrivals on to registered listeners. effectMessage
 * finds the row by ccode and message id and decodes its stored JSON with convert. It then waits
 * for server time sync, checks the time rules for the row's type and adds the message; on success
 * it calls removeMessage to delete the row. mEffectCodeSet and the lock on this stop the same code
 * from being added twice, and the listener list shares that lock. Database work is queued with
 * Coordinator.doBackGroundTask, so results reach callers asynchronously.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.SmartMessageInfoPODao;
import com.taobao.message.db.model.SmartMessageInfoPO;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 智能消息Facade接口
 *
 *
 */
public class SmartMessageServiceFacade implements ISmartMessageServiceFacade {

    private static final String TAG = "SmartMessageServiceFacade";

    /**
     * Shared by all instances: while true, effectMessage rejects every call at once with a
     * "demote" error, before any database work; volatile so a write from another thread is seen by
     * later calls.
     */
    public static volatile boolean sDemote = false;

    /**
     * 上报类型定时发送
     */
    public static final String SMART_TYPE_SCHEDULE = "2";

    /**
     * Smart type of the rows listCandidateDAIMessage returns; effectMessage accepts such a row
     * only while the current time lies within startTime and endTime, both ends included.
     */
    public static final String SMART_TYPE_DAI = "3";

    /**
     * Selects the database used by every query here and, together with a row's data source type,
     * the MessageMgr instance.
     */
    private String mIdentifier;

    /**
     * Created on the first addEventListener and null until then; always read or changed under the
     * lock on this.
     */
    private List<EventListener> mListeners;

    /**
     * Holds codes whose add has been handed to MessageService and has not failed; only the error
     * path removes an entry, so after a success any repeat call for that code gets "duplicate".
     */
    private Set<com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode> mEffectCodeSet;

    static {
        Dog.watch(189, "com.taobao.android:datasdk_facade");
    }

    public SmartMessageServiceFacade(String identifier) {
        this.mIdentifier = identifier;
        mEffectCodeSet = Collections.synchronizedSet(new HashSet<com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode>());
    }

    /**
     * Matches rows with type DAI and startTime <= currentTime <= endTime, up to limit of them.
     * Rows that convert cannot decode are dropped, so fewer messages than rows can come back. For
     * example, with limit 10, 3 matches and one row with no stored JSON, onData gets 2 messages.
     * The callback is used with no null check, so it must be non-null.
     */
    @Override
    public void listCandidateDAIMessage(final long currentTime, final int limit, final DataCallback<List<Message>> callback) {
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                List<SmartMessageInfoPO> smartMessageInfoPOList = DatabaseManager.Companion.getInstance(mIdentifier).getSession()
                        .getSmartMessageInfoPODao()
                        .queryBuilder()
                        .where(SmartMessageInfoPODao.Properties.SmartType.eq(SMART_TYPE_DAI), SmartMessageInfoPODao.Properties.StartTime.le(currentTime),
                                SmartMessageInfoPODao.Properties.EndTime.ge(currentTime))
                        .limit(limit)
                        .build()
                        .list();
                // When no row matches, only onComplete fires and onData is never called; when rows
                // match but none decode, onData gets an empty list.
                if (smartMessageInfoPOList != null && !smartMessageInfoPOList.isEmpty()) {
                    List<Message> candidateMessageList = new ArrayList<>();
                    for (SmartMessageInfoPO source : smartMessageInfoPOList) {
                        Message target = convert(source);
                        if (target != null) {
                            candidateMessageList.add(target);
                        }
                    }
                    if (Env.isDebug()) {
                        MessageLog.e(TAG, "listCandidateDAIMessage|" + candidateMessageList.size());
                    }
                    callback.onData(candidateMessageList);
                }
                callback.onComplete();
            }
        });
    }

    @Override
    public void effectMessage(final String ccode, final com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode msgCode, final DataCallback<Boolean> callback) {
        // This rejection happens on the caller's thread, before anything is queued; with a null
        // callback the call just returns with no sign of the rejection.
        if (sDemote) {
            if (callback != null) {
                if (msgCode != null && msgCode.getMessageId() != null) {
                    MessageLog.e(TAG, "effectMessage|demote|" + msgCode.getMessageId());
                }
                callback.onError("demote", "demote", null);
            }
            return;
        }
        if (msgCode != null && msgCode.getMessageId() != null) {
            MessageLog.e(TAG, "effectMessage|" + msgCode.getMessageId());
        }
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                // Looks up the single row keyed by ccode and message id; the same lookup is used
                // in removeMessage.
                SmartMessageInfoPO smartMessageInfoPO = DatabaseManager.Companion.getInstance(mIdentifier).getSession().getSmartMessageInfoPODao().queryBuilder()
                        .where(SmartMessageInfoPODao.Properties.Ccode.eq(ccode), SmartMessageInfoPODao.Properties.MsgId.eq(msgCode.getMessageId()))
                        .limit(1)
                        .build()
                        .unique();
                if (smartMessageInfoPO == null) {
                    String notFondInfo = "not findMessage|" + msgCode.getMessageId();
                    MessageLog.e(TAG, notFondInfo);
                    if (callback != null) {
                        callback.onError("NOT_FIND_MESSAGE", notFondInfo, null);
                    }
                    return;
                }
                // A null result is not handled until the data source check further down, so a row
                // that cannot be decoded still goes through the time wait and the type checks
                // before it gets the "data exception" error.
                Message message = convert(smartMessageInfoPO);

                // wait up to three times for the server time sync to finish
                int wait = 3;
                // At most three sleeps of 2000 ms, so the wait is about 6 seconds at most; an
                // interrupt is only printed, and the counter still counts down.
                while (!TimeStamp.isSyncTimeFinished() && wait > 0) {
                    wait--;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Checked again after the loop because the last sleep may end before sync does.
                if (!TimeStamp.isSyncTimeFinished()) {
                    MessageLog.e(TAG, "time sync timeout.");
                    if (callback != null) {
                        callback.onError("timeError", "time sync timeout.", null);
                    }
                    return;
                }

                // Server-synced time, which is why the wait above has to finish first.
                long currentTime = TimeStamp.getCurrentTimeStamp();
                // Scheduled rows are checked only against their start: with startTime 1000, a
                // current time of 999 fails, while 5000 passes even if endTime is earlier.
                if (SMART_TYPE_SCHEDULE.equals(smartMessageInfoPO.getSmartType())) {
                    if (currentTime < smartMessageInfoPO.getStartTime()) {
                        MessageLog.e(TAG, "time check error|2|" + msgCode.getMessageId());
                        if (callback != null) {
                            callback.onError("TIME_CHECK_ERROR", "time check error", null);
                        }
                        return;
                    }
                } else if (SMART_TYPE_DAI.equals(smartMessageInfoPO.getSmartType())) {
                    if (currentTime < smartMessageInfoPO.getStartTime() || currentTime > smartMessageInfoPO.getEndTime()) {
                        MessageLog.e(TAG, "time check error|3|" + msgCode.getMessageId());
                        if (callback != null) {
                            callback.onError("TIME_CHECK_ERROR", "time check error", null);
                        }
                        return;
                    }
                } else {
                    MessageLog.e(TAG, "not support type");
                    if (callback != null) {
                        callback.onError("notSupport", "not support type", null);
                    }
                    return;
                }
                // Hook for subclasses; the base version returns false, so this branch never runs
                // here.
                if (isDemote(smartMessageInfoPO.getSmartType(), currentTime)) {
                    MessageLog.e(TAG, "demote|" + smartMessageInfoPO.getSmartType());
                    if (callback != null) {
                        callback.onError("notSupport", "demote", null);
                    }
                }
                // Both a decoded message and a data source type are needed, because the type
                // selects the MessageMgr below.
                if (message != null && smartMessageInfoPO.getDataSourceType() != null) {
                    MessageLog.e(TAG, "effect|" + message.getCode().toString());
                    // Scheduled messages keep their planned start time as send time; DAI messages
                    // are stamped with the synced current time.
                    if (SMART_TYPE_SCHEDULE.equals(smartMessageInfoPO.getSmartType())){
                        message.setSendTime(smartMessageInfoPO.getStartTime());
                    }else{
                        message.setSendTime(currentTime);
                    }
                    // Removes the smart-type marker from ext and clears cached view data, so the
                    // added message carries neither.
                    if (message.getExt() != null){
                        message.getExt().remove("smartMessageType");
                    }
                    if (message.getViewMap() != null){
                        message.getViewMap().clear();
                    }
                    // A separate MessageMgr is picked for each pair of identifier and data source
                    // type.
                    MessageService messageService = MessageMgr.getInstance(mIdentifier, smartMessageInfoPO.getDataSourceType()).getMessageService();
                    // With no MessageService the callback gets an error.
                    if (messageService != null) {
                        // Check-and-add under one lock so two concurrent effects of the same code
                        // cannot both pass the contains test; a duplicate gets an error
                        // callback.
                        synchronized (SmartMessageServiceFacade.this) {
                            if (!mEffectCodeSet.contains(msgCode)) {
                                mEffectCodeSet.add(msgCode);
                                messageService.addSmartMessage(Collections.singletonList(message), null, new DataCallback<List<Message>>() {
                                    @Override
                                    public void onData(List<Message> data) {}

                                    @Override
                                    public void onComplete() {
                                        MessageLog.e(TAG, "effectMessage|success|" + ccode + "|" + msgCode.getMessageId() + "|" + msgCode.getClientId());
                                        // Deletes the stored row so it is no longer listed or
                                        // found by effectMessage; this runs as a separate
                                        // background task and is not waited for, so the caller can
                                        // get onData(true) before the row is gone.
                                        removeMessage(ccode, msgCode, null);
                                        if (callback != null) {
                                            callback.onData(true);
                                            callback.onComplete();
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String message, Object payLoad) {
                                        // Taking the code out of the set lets a later retry of the
                                        // same message pass the duplicate check.
                                        mEffectCodeSet.remove(msgCode);
                                        MessageLog.e(TAG, "effectMessage|error|" + ccode + "|" + msgCode.getMessageId() + "|" + msgCode.getClientId() + "|" + errorCode + "|" + message);
                                        if (callback != null) {
                                            callback.onError(errorCode, message, payLoad);
                                        }
                                    }
                                });
                            } else if (callback != null) {
                                callback.onError("duplicate", "message already effected", null);
                            }
                        }
                    } else if (callback != null) {
                        callback.onError("noMessageService", "message service null", null);
                    }
                } else {
                    String errorMsg = "effectMessage|error|" + ccode + "|" + msgCode.getMessageId() + "|" + msgCode.getClientId() + "|" + smartMessageInfoPO.getDataSourceType();
                    MessageLog.e(TAG, errorMsg);
                    if (callback != null) {
                        callback.onError("data exception", errorMsg, null);
                    }
                }
            }
        });
    }

    /**
     * Deletes the row if one matches; onData(true) is sent even when no row matched, so a missing
     * row counts as removed.
     */
    @Override
    public void removeMessage(final String ccode, final com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode msgCode, final DataCallback<Boolean> callback) {
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                MessageLog.e(TAG, "removeMessage|" + ccode + "|" + msgCode.getMessageId());
                SmartMessageInfoPODao smartMessageInfoPODao = DatabaseManager.Companion.getInstance(mIdentifier).getSession()
                        .getSmartMessageInfoPODao();
                SmartMessageInfoPO smartMessageInfoPO = smartMessageInfoPODao.queryBuilder()
                        .where(SmartMessageInfoPODao.Properties.Ccode.eq(ccode), SmartMessageInfoPODao.Properties.MsgId.eq(msgCode.getMessageId()))
                        .limit(1)
                        .build()
                        .unique();
                if (smartMessageInfoPO != null) {
                    smartMessageInfoPODao.delete(smartMessageInfoPO);
                }
                MessageLog.e(TAG, "removeMessage success|" + ccode + "|" + msgCode.getMessageId());
                if (callback != null) {
                    callback.onData(true);
                    callback.onComplete();
                }
            }
        });
    }

    @Override
    public void clearInvalidMessage() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void onPushArriveMessage(List<Message> data) {
        // A null batch fires no event and is not logged.
        if (data == null) {
            return;
        }

        MessageLog.e(TAG, "onPushArriveMessage|" + data.size());
        // Iterates over a copy taken under the lock that add/removeEventListener take. Every
        // listener gets one event per push batch, whatever its size, and an empty list still fires.
        List<EventListener> listeners = null;
        synchronized (this) {
            if (mListeners != null) {
                listeners = new ArrayList<>(mListeners);
            }
        }
        if (listeners != null) {
            for (EventListener listener : listeners) {
                // Each listener gets its own event from Event.obtain, and the event carries no
                // message data, so listeners have to query again to see what arrived.
                listener.onEvent(Event.obtain("smartMessageArrive", "push", null));
            }
        }
    }

    @Override
    public void addEventListener(EventListener listener) {
        synchronized (this) {
            // Lazy creation; duplicates are not checked, so a listener added twice gets two events
            // per push.
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            mListeners.add(listener);
        }
    }

    @Override
    public void removeEventListener(EventListener listener) {
        synchronized (this) {
            if (mListeners != null) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * Decodes the stored JSON with fastjson. When the field is null or parsing throws, it returns
     * null; in the parse-failure case both log lines are written, since the catch falls through to
     * the second log.
     */
    private Message convert(SmartMessageInfoPO smartMessageInfoPO) {
        if (smartMessageInfoPO.getOrginMessage() != null) {
            try {
                return JSON.parseObject(smartMessageInfoPO.getOrginMessage(), Message.class);
            } catch (Exception e) {
                MessageLog.e(TAG, "convertMessageFail|" + smartMessageInfoPO.getOrginMessage());
            }
        }
        MessageLog.e(TAG, "orginMessage null|" + smartMessageInfoPO.getCcode() + "|" + smartMessageInfoPO.getMsgId() + "|" + smartMessageInfoPO.getClientId());
        return null;
    }

    /**
     * Protected hook for subclasses, called after the time checks pass with the row's smart type
     * and the synced time; the base version always returns false.
     */
    protected boolean isDemote(String smartMessageType, long effectTime) {
        return false;
    }
}
