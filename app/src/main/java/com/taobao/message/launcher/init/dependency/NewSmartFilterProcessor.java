/*
 * Separates scheduled and timed smart messages out of an incoming batch, saves them to the
 * smart-message table of the database for one identifier, and then notifies the smart message
 * facade. handleSmartMessage selects messages with isFilter and collects their codes. It then runs
 * saveDB inline or as a background task, depending on the static sAsyncWriteFlag, and notifies
 * only after a successful save. saveDB converts each message with convert, drops ids that are
 * already stored when sSimpleUniqueFlag is set, and writes the rest in one transaction. Both
 * static flags are shared by every instance.
 */
package com.taobao.message.launcher.init.dependency;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.datasdk.facade.inter.impl.ISmartMessageServiceFacade;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.SmartMessageInfoPODao;
import com.taobao.message.db.model.SmartMessageInfoPO;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NewSmartFilterProcessor {

    private static final String TAG = "NewSmartFilterProcessor";

    /**
     * Selects the database that saveDB writes to.
     */
    private String mIdentifier;
    /**
     * Copied into each stored record as its data source type.
     */
    private String mDataSourceType;

    //是否采用异步存储和通知的方式
    public static volatile boolean sAsyncWriteFlag = false;

    //是否采用简单的代码级别去重
    public static volatile boolean sSimpleUniqueFlag = false;

    static {
        Dog.watch(187, "com.taobao.android:message_launcher");
    }

    public NewSmartFilterProcessor(String identifier, String datasourcetype) {

        mIdentifier = identifier;
        mDataSourceType = datasourcetype;
    }

    /**
     * Type "2" is filtered only while the current time is before its schedule time: with a
     * schedule time of 1000, now=900 gives true and now=1000 gives false. Type "3" is always
     * filtered, and any other or missing type is not.
     */
    public static boolean isFilter(Message message) {

        String smartType = ValueUtil.getString(message.getExt(), "smartMessageType");
        if (TextUtils.equals(smartType, "2")) {
            return TimeStamp.getCurrentTimeStamp() < ValueUtil.getLong(message.getExt(), "smartMessageScheduleTime");
        } else if (TextUtils.equals(smartType, "3")) {
            return true;
        }

        return false;

    }

    /**
     * Returns the codes of the filtered messages paired with a success flag. When nothing matches,
     * the set is null rather than empty. In sync mode the flag is saveDB's result; in async mode
     * it is set before the save runs.
     */
    public Pair<Set<MsgCode>, Boolean> handleSmartMessage(List<Message> messageList) {

        Set<MsgCode> filterMessageCodeSet = null;
        boolean handleResult = false;

        List<Message> filterMessageList = null;
        for (Message message : messageList) {
            if (!isFilter(message)) {
                continue;
            }

            if (filterMessageCodeSet == null) {
                filterMessageCodeSet = new HashSet<>();
            }
            filterMessageCodeSet.add(message.getCode());

            if (filterMessageList == null) {
                filterMessageList = new ArrayList<>();
            }
            filterMessageList.add(message);
        }


        // With no match, nothing is saved or notified, and the pair carries a null set and true.
        if (filterMessageList == null || filterMessageList.isEmpty()) {
            handleResult = true;
            return new Pair<Set<MsgCode>, Boolean>(filterMessageCodeSet, handleResult);
        }

        // Synchronous path: the caller waits for the database write. If no facade is registered,
        // notification is skipped without any error.
        if (!sAsyncWriteFlag) {

            handleResult = saveDB(filterMessageList);

            if (handleResult) {
                ISmartMessageServiceFacade smartMessageServiceFacade = GlobalContainer.getInstance().get(ISmartMessageServiceFacade.class);
                if (smartMessageServiceFacade != null) {
                    smartMessageServiceFacade.onPushArriveMessage(filterMessageList);
                }
            }

        } else {

            // The list variable is reassigned above, so the anonymous runnable needs this final
            // copy to capture it.
            final List<Message> finalFilterMessageList = filterMessageList;
            //放到后台线程去保存和通知，这里直接返回
            Coordinator.doBackGroundTask(new BaseRunnable() {
                @Override
                public void execute() {
                    boolean saveResult = saveDB(finalFilterMessageList);

                    //存储成功后才会通知
                    if (saveResult) {
                        ISmartMessageServiceFacade smartMessageServiceFacade = GlobalContainer.getInstance().get(ISmartMessageServiceFacade.class);
                        if (smartMessageServiceFacade != null) {
                            smartMessageServiceFacade.onPushArriveMessage(finalFilterMessageList);
                        }
                    }
                }
            });

            // True here only means the work was queued; a later save failure is only logged.
            handleResult = true;
        }


        return new Pair<Set<MsgCode>, Boolean>(filterMessageCodeSet, handleResult);
    }

    /**
     * Returns false on any exception after logging it, and true otherwise. The tracking events are
     * sent inside the try, so an exception while sending them also returns false even after the
     * rows were written.
     */
    private boolean saveDB(List<Message> messageList) {

        final long start = TimeStamp.getCurrentTimeStamp();

        try {

            SmartMessageInfoPODao mSmartMessageInfoPODao = DatabaseManager.Companion.getInstance(mIdentifier).getSession().getSmartMessageInfoPODao();
            List<SmartMessageInfoPO> smartMessageInfoPOList = new ArrayList<>(messageList.size());


            List<String> messageIdList = new ArrayList<>();
            for (Message message : messageList) {
                // Clearing mutates the caller's Message objects, and those same objects are later
                // handed to the facade.
                if (message.getViewMap() != null) {
                    message.getViewMap().clear();// 清空viewMap，减小存储大小
                }

                smartMessageInfoPOList.add(convert(message));
                messageIdList.add(message.getCode().getMessageId());
            }


            List<SmartMessageInfoPO> dataList = smartMessageInfoPOList;
            // With the flag on, one IN query finds the ids already in the table, and their records
            // are left out so the existing rows stay untouched. For example, ids a, b and c with b
            // already stored write only a and c. Duplicates inside the batch itself both pass
            // through.
            if (sSimpleUniqueFlag) {
                List<SmartMessageInfoPO> existList = mSmartMessageInfoPODao.queryBuilder().where(SmartMessageInfoPODao.Properties.MsgId.in(messageIdList)).list();
                if (existList != null && !existList.isEmpty()) {

                    Set<String> messageIdSet = new HashSet<>(existList.size());
                    for (SmartMessageInfoPO smartMessageInfoPO : existList) {
                        messageIdSet.add(smartMessageInfoPO.getMsgId());
                    }

                    dataList = new ArrayList<>();
                    for (SmartMessageInfoPO smartMessageInfoPO : smartMessageInfoPOList) {
                        if (messageIdSet.contains(smartMessageInfoPO.getMsgId())) {
                            continue;
                        }

                        dataList.add(smartMessageInfoPO);
                    }
                }
            }

            mSmartMessageInfoPODao.insertOrReplaceInTx(dataList);

            // Message ids are joined with '^' and reported in chunks: index counts the ids in the
            // current chunk, and a chunk is committed once it holds more than 10. Each full event
            // therefore carries 11 ids, so 25 ids give events of 11, 11 and 3. Messages lacking a
            // code or id are skipped, while ids removed by deduplication are still reported.
            StringBuilder sb = new StringBuilder();
            int index = 0;
            for (Message message : messageList) {
                if (message.getCode() == null || message.getCode().getMessageId() == null) {
                    continue;
                }

                if (index > 0) {
                    sb.append('^');
                }

                sb.append(message.getCode().getMessageId());
                index = index + 1;

                //超过10条提交一次埋点
                if (index > 10) {
                    TBS.Ext.commitEvent("Page_Extend", 19999, "User_TBMSGMessage_SmartMsgReceive",
                            null, null,
                            "receiveTime=" + System.currentTimeMillis(),
                            "messageIds=" + sb.toString());
                    sb = new StringBuilder();
                    index = 0;
                }
            }
            // Sends the last partial chunk; nothing is sent here if the final chunk was just
            // flushed.
            if (index > 0) {
                TBS.Ext.commitEvent("Page_Extend", 19999, "User_TBMSGMessage_SmartMsgReceive",
                        null, null,
                        "receiveTime=" + System.currentTimeMillis(),
                        "messageIds=" + sb.toString());
            }

            if (Env.isDebug()) {
                // The size logged is the converted count before deduplication.
                MessageLog.e(TAG, "smartMessage saveDb size:" + smartMessageInfoPOList.size());
            }

        } catch (Exception e) {
            MessageLog.e("NewSmartFilterProcessorMessageLink.", "smartMessage insertOrReplaceInTx exception" + e.getMessage());
            return false;
        }

        // The elapsed time covers conversion, the write and tracking, and it is logged only when
        // the save succeeds.
        final long end = TimeStamp.getCurrentTimeStamp();
        final long time = end - start;

        MessageLog.e(TAG, "insertOrReplaceCostTime = " + time);
        return true;
    }


    /**
     * Maps a message to its stored record, keeping the whole message as JSON in the origin field.
     * Type "2" uses the schedule time as both start and end time, type "3" uses its own start and
     * end times, and any other type leaves both unset.
     */
    private SmartMessageInfoPO convert(Message message) {

        SmartMessageInfoPO po = new SmartMessageInfoPO();
        po.setMsgId(message.getCode().getMessageId());
        po.setClientId(message.getCode().getClientId());
        po.setCcode(message.getConversationCode());
        po.setDataSourceType(mDataSourceType);
        // saveDB clears the viewMap before this runs, so the stored JSON carries an empty view
        // map.
        po.setOrginMessage(JSON.toJSONString(message));


        // Without ext, the smart type and both times stay unset.
        if (message.getExt() != null) {
            String smartType = ValueUtil.getString(message.getExt(), "smartMessageType");
            po.setSmartType(smartType);

            if ("2".equals(smartType)) {
                long futureTime = ValueUtil.getLong(message.getExt(), "smartMessageScheduleTime");
                po.setStartTime(futureTime);
                po.setEndTime(futureTime);
            } else if ("3".equals(smartType)) {
                long startTime = ValueUtil.getLong(message.getExt(), "smartMessageStartTime");
                long endTime = ValueUtil.getLong(message.getExt(), "smartMessageEndTime");
                po.setStartTime(startTime);
                po.setEndTime(endTime);
            }
        }
        return po;
    }


}
