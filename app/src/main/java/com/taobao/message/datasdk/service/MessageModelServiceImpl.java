/*
 * Keeps one conversation's messages as a sorted list without duplicates and answers loads,
 * inserts, removals and lookups against it. init wires a main data inject, the open points and a
 * list structure into a Calculator and a MergeDispatcher. The dispatcher reports changes back to
 * this object as observer. setTagInfo, setOldToNew, setDataMergeInject and
 * setMessageMergeOpenPointList only take effect when called before init, because init reads their
 * fields once. After init, the public methods check their arguments and forward the work to the
 * dispatcher or the calculator.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.calucatorcenter.Calculator;
import com.taobao.message.datasdk.calucatorcenter.InjectControl;
import com.taobao.message.datasdk.calucatorcenter.MergeDispatcher;
import com.taobao.message.datasdk.calucatorcenter.inject.IDataMergeInject;
import com.taobao.message.datasdk.calucatorcenter.inject.IUniqueIdInject;
import com.taobao.message.datasdk.calucatorcenter.observer.IDataObserver;
import com.taobao.message.datasdk.calucatorcenter.structure.BaseDataStructure;
import com.taobao.message.datasdk.calucatorcenter.structure.ListDataStructure;
import com.taobao.message.datasdk.facade.model.MessageKeyInfo;
import com.taobao.message.datasdk.facade.model.ResultData;
import com.taobao.message.datasdk.facade.service.IMessageModelService;
import com.taobao.message.datasdk.facade.service.IMessageService;
import com.taobao.message.datasdk.openpoint.IDataOpenPointProvider;
import com.taobao.message.datasdk.openpoint.IMessageMergeSubDataOpenPoint;
import com.taobao.message.datasdk.openpoint.InitMessageContext;
import com.taobao.message.datasdk.openpoint.impl.MessageMainInject;
import com.taobao.message.datasdk.schedule.ScheduleFactory;
import com.taobao.message.datasdk.utils.BizTypeMapping;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message列表
 */
class MessageModelServiceImpl extends BaseModelService<Message, Integer, Message> implements
        IMessageModelService, IDataObserver {

    /**
     * Created in init and shared with the calculator, so both see the same ordered store.
     */
    private BaseDataStructure<Message, Integer> baseDataStructure;
    /**
     * Callers append their open points through setMessageMergeOpenPointList, then init puts the
     * provider's common ones in front. Every entry then gets onInit.
     */
    private List<IMessageMergeSubDataOpenPoint> messageMergeOpenPointList = new ArrayList<IMessageMergeSubDataOpenPoint>();
    private IMessageService messageService;
    private MessageMainInject mainDataInject;
    private IDataMergeInject dataMergeInject;
    private String identifier;
    private TagInfo tagInfo;
    /**
     * Passed to the comparator and the list structure when init runs, so changing it afterwards
     * does not reorder the existing structure.
     */
    private boolean oldToNew = true;
    private String conversationCode;
    private String bizType;

    public MessageModelServiceImpl(String identifier, String converstionCode,String bizType) {
        this.identifier = identifier;
        this.conversationCode=converstionCode;
        this.bizType=bizType;
        // The message service is looked up by identifier once, when the object is built.
        this.messageService = GlobalContainer.getInstance().get(IMessageService.class, identifier);
        this.TAG = "MessageModelService";

    }

    @Override
    public void init() {
        // Captures tagInfo at this moment, so a later setTagInfo call does not reach the main
        // inject.
        mainDataInject = new MessageMainInject(identifier, conversationCode,BizTypeMapping.convertChannelType(bizType),  tagInfo);
        List subDataOpenPointList = new ArrayList();
        //开放点
        IDataOpenPointProvider messageDataOpenPointImpl = GlobalContainer.getInstance().get(IDataOpenPointProvider.class,identifier);
        // Inserting at index 0 makes the common open points come before any supplied by the
        // caller, both here and in the onInit loop.
        messageMergeOpenPointList.addAll(0, messageDataOpenPointImpl.getCommonMessageMergeOpenPointList(identifier));

        for (IMessageMergeSubDataOpenPoint messageMergeSubDataOpenPoint : messageMergeOpenPointList) {
            subDataOpenPointList.add(messageMergeSubDataOpenPoint);
        }
        InjectControl<Message> injectControl = new InjectControl<Message>(Arrays.asList(mainDataInject), subDataOpenPointList);
        // A single unique-id inject is given to both the list structure and the calculator, so
        // both key messages the same way.
        MessageUniqueInject messageUniqueInject = new MessageUniqueInject();
        baseDataStructure = new ListDataStructure<Message>(
                messageUniqueInject, new MessageComparator(oldToNew), oldToNew, true);
        calculator = new Calculator<Message, Integer, Message>(baseDataStructure, injectControl, messageUniqueInject, ScheduleFactory.getSdkCalculatorExecutor());
        messageMergeDispatcher = new MergeDispatcher<Message, Integer, Message>(
                calculator, injectControl);
        // The dispatcher and the main inject point at each other: the inject pushes changes into
        // the dispatcher, and the dispatcher reports them to this observer.
        mainDataInject.setDataChangeDispatch(messageMergeDispatcher);
        messageMergeDispatcher.setDataChangeObserver(this);
        // Passes whatever setDataMergeInject stored before init, which is null if it was never
        // called.
        messageMergeDispatcher.setDataMergeInject(dataMergeInject);
        // Gives the main inject read access to the calculator's current cached messages.
        mainDataInject.setGetMessageDataCallBack(new MessageMainInject.IGetMessageData() {
            @Override
            public List<Message> getAllCacheMessage() {
                return calculator.getAllData();
            }

        });
        InitMessageContext contenxt = new InitMessageContext();
        contenxt.identifier = identifier;
        contenxt.bizType=bizType;
        contenxt.conversationId=conversationCode;
        // Runs only after the dispatcher is fully wired, so open points can use it from inside
        // onInit.
        for (final IMessageMergeSubDataOpenPoint subDataOpenPoint : messageMergeOpenPointList) {
            subDataOpenPoint.onInit(contenxt, messageMergeDispatcher);
        }
    }

    @Override
    public void loadFromMiddle(int asc,MsgCode cursorMessageCode,Map<String, Object> dxParams ,DataCallback nextCallback) {
        // A missing cursor is reported as error "-1" and nothing is loaded. The callback may be
        // null.
        if(cursorMessageCode==null){
            if(nextCallback!=null){
                nextCallback.onError("-1","MsgCode is null",null);
            }
            return;
        }
        // A bare Message that carries only the code serves as the cursor for the dispatcher.
        Message message = new Message();
        message.setCode(cursorMessageCode);
        messageMergeDispatcher.loadFromMiddle(asc, message,dxParams,nextCallback);
    }

    @Override
    public void addMemoryMessage(List<Message> memoryMessageList,  Map<String, Object> params, final DataCallback dataCallback) {
        // A null or empty list is reported as error "-2" without touching the dispatcher.
        if(memoryMessageList==null||memoryMessageList.size()==0){
            if(dataCallback!=null){
                dataCallback.onError("-2","  params is error" ,null);
            }
            return;
        }
        // Keyed by the main inject's id, so when two messages share an id the later one in the
        // list replaces the earlier.
        Map<String, Message> map = new HashMap<String, Message>();
        for (Message message : memoryMessageList) {
            map.put(mainDataInject.getUniqueDataId(message), message);
        }
        this.messageMergeDispatcher.addData(mainDataInject.getKey(), map,params, dataCallback);
    }


    @Override
    public void removeMemoryMessage(List<MsgCode>  msgCodeList,  Map<String,Object> params,final DataCallback dataCallback) {
        // A null or empty list is reported as error "-3".
        if(msgCodeList==null||msgCodeList.size()==0){
            if(dataCallback!=null){
                dataCallback.onError("-3","  params is error" ,null);
            }
            return;
        }
        List<String> listId=new ArrayList<String>();
        // Builds ids as the decimal string of MsgCode.hashCode(), the same scheme as
        // MessageUniqueInject, so they match the stored entries.
        for(MsgCode code:msgCodeList){
            listId.add(String.valueOf(code.hashCode()));
        }
        this.messageMergeDispatcher.removeData(mainDataInject.getKey(), listId,params, dataCallback);
    }

    @Override
    public List<Message> getAllCacheMessage() {
        return calculator.getAllData();
    }

    @Override
    public Message getMessageById(String uniqueMessageId) {
        return super.getDataById(uniqueMessageId);
    }



    /**
     * Derives a message's id from the hash of its code, so messages with equal codes merge into
     * one entry.
     */
    private class MessageUniqueInject implements IUniqueIdInject<Message> {

        @Override
        public String getUniqueId(Message data) {
            // A null argument fails the instanceof test, so it throws instead of returning an id.
            if (data instanceof Message) {
                return String.valueOf(data.getCode().hashCode());
            }
            throw new RuntimeException(" not support " + data);
        }
    }

    class MessageComparator implements Comparator<Message> {

        /**
         * 是否按照从就到新进行排序
         */
        private boolean isOldToNew = false;

        public MessageComparator(boolean isOldToNew) {
            this.isOldToNew = isOldToNew;

        }

        /**
         * Orders by sortTimeMicrosecond. With times 100 and 200, oldToNew true returns -1 (100
         * first) and false returns 1 (200 first). Equal times give 0.
         */
        @Override
        public int compare(Message chatMessage1, Message chatMessage2) {
            if (isOldToNew) {
                if (chatMessage1.getSortTimeMicrosecond() > chatMessage2.getSortTimeMicrosecond()) {
                    return 1;
                } else if (chatMessage1.getSortTimeMicrosecond() < chatMessage2.getSortTimeMicrosecond()) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                if (chatMessage1.getSortTimeMicrosecond() < chatMessage2.getSortTimeMicrosecond()) {
                    return 1;
                } else if (chatMessage1.getSortTimeMicrosecond() > chatMessage2.getSortTimeMicrosecond()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }


    /**
     * An empty tag is ignored and keeps any earlier tagInfo. The conversation code comes from the
     * constructor.
     */
    public void setTagInfo(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setConversationCode(conversationCode);
            tagInfo.setTag(tag);
            this.tagInfo = tagInfo;
        }
    }

    public void setOldToNew(boolean value){
        this.oldToNew = value;
    }


    /**
     * Null or empty lists are ignored, and entries are appended after any already added.
     */
    public  void setMessageMergeOpenPointList(List<IMessageMergeSubDataOpenPoint> messageMergeOpenPointList) {
        if (messageMergeOpenPointList != null && messageMergeOpenPointList.size() > 0) {
            this.messageMergeOpenPointList.addAll(messageMergeOpenPointList);
        }
    }

    public void setDataMergeInject(IDataMergeInject dataMergeInject){
        this.dataMergeInject=dataMergeInject;
    }



    /**
     * Has no body, so neither callback is ever invoked.
     */
    @Override
    public void listMessageByMessageCode(List<MessageKeyInfo> messageKeyInfoList, Map<String, Object> oldMessageCallBack, DataCallback<List<ResultData<List<Message>>>> newMessageCallBack) {
        //暂不实现
    }

    @Override
    public void destroy(){
        // Tears down the base service first, then the main inject that init created.
        super.destroy();
        this.mainDataInject.destroy();
    }

    /**
     * Returns null for any id. getMessageById reaches the base-class lookup through super, so this
     * override does not affect it.
     */
    @Override
    public Message getDataById(String id) {
        return null;
    }
}
