/*
 * Post-processes the message list of a chat flow before and after the data provider applies a
 * page, driven by a per-type list of actions read from remote config. hookBeforeDataHandle folds
 * the incoming page into a copy of the shown list, sorts it, then runs the REPLACE, MERGE and
 * POSITION actions in config order. Folded messages are attached to a surviving message's
 * "messageList" view entry and indexed in mergeTable, while POSITION messages are pulled out into
 * messageToMove. hookAfterDataHandle then inserts those pulled messages at offsets from the list
 * end. loadMergeMore keeps paging counters in event.ext and message localExt, which isMerge reads
 * to limit AMP_LIKE_MSG merging across loaded pages.
 */
package com.taobao.message.chat.component.messageflow.dp.inner;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Hook on a Message list provider. messageToMove is filled by hookBeforeDataHandle and consumed by
 * hookAfterDataHandle, so the two must run in that order for each page.
 */
public class MessageMergeHook implements IDataProviderHook<Message> {
    public static final String MERGE = "MERGE";
    private static final int MERGE_LOAD_MORE_PAGE_COUNT_MAX = 3;
    public static final String POSITION = "POSITION";
    public static final String REPLACE = "REPLACE";
    private static final String SCOPE_ALL = "ALL";
    private static final String SCOPE_SPECIFIC = "SPECIFIC";
    private Conversation conversation;
    /**
     * POSITION messages taken out of the list during the last handleMerge. They wait here until
     * hookAfterDataHandle places them, and are cleared only at the start of the next action pass.
     */
    private List<Message> messageToMove = new ArrayList<>();
    private JSONObject msgJSONConfig = null;
    /**
     * Maps the id of each folded-away message to the message it was folded into. Filled by
     * addMessageDeletedToExt, read by getMergeMessage and emptied by onStop.
     */
    private Map<String, Message> mergeTable = new HashMap<>();
    private String mType = "";
    /**
     * When true, AMP_LIKE_MSG messages are never merged by isMerge, and loadMergeMore does
     * nothing.
     */
    private boolean isInterLikeDemotion = false;
    private ListDataProvider mProvider;

    /**
     * Merge topics that get special paging handling. The topic string is matched
     * case-insensitively against the "mergeTopic" of a message's mergeDataObject.
     */
    public enum MergeTopic {
        AMP_LIKE_MSG("AMP_LIKE_MSG", 19);
        
        String topic;
        int size;

        private MergeTopic(String topic, int size) {
            this.topic = topic;
            this.size = size;
        }

        public String getType() {
            return this.topic;
        }

        public int getSize() {
            return this.size;
        }
    }

    /**
     * Reads the action config from remote config, falling back to the inline JSON default. Its "0"
     * object maps a list type to an ordered array of actions, each with a tag, a scope and
     * optional targets.
     */
    public MessageMergeHook(String type, MessageDataProvider provider, Conversation conversation) {
        this.msgJSONConfig = JSON.parseObject(OrangeConfig.getInstance()
                .getConfig("mpm_business_switch", "messageListConfig",
                "{\"0\":{\"imba\":[{\"action\":\"REPLACE\",\"tag\":\"REPLACE\",\"tagValue\":\"ext.tagValue\",\"scope\":\"SPECIFIC\",\"targets\":[\"821\",\"1002\",\"20141013170024\",\"1517822973163\",\"1506589173179\"]},{\"action\":\"MERGE\",\"tag\":\"MERGE\",\"scope\":\"SPECIFIC\",\"targets\":[\"20141013170024\",\"1517822973163\",\"1506589173179\"]},{\"action\":\"POSITION\",\"tag\":\"POSITION\",\"tagValue\":\"ext.tagValue\",\"scope\":\"ALL\"}],\"im_cc\":[{\"action\":\"MERGE\",\"tag\":\"MERGE\",\"scope\":\"SPECIFIC\",\"scope\":\"ALL\"}]}}"));
        this.mType = type;
        this.mProvider = provider;
        this.conversation = conversation;
        // The demotion switch is on only when the config value equals "1", ignoring case; the
        // default "0" leaves it off.
        this.isInterLikeDemotion = ConfigCenterManager.getConfig("mpm_business_switch", "demotionMergeInteractiveInterLike", "0").equalsIgnoreCase("1");
    }

    /**
     * Builds the full list the provider should show. An incoming message equal to one already
     * shown replaces it in place, and the others are appended. The result is sorted with the
     * provider's comparator, and then each configured action rewrites it. An empty or null page is
     * returned untouched and no action runs.
     */
    private List<Message> handleMerge(JSONArray configs, List<Message> newMessageList, ListDataProvider dataProvider) {
        if (newMessageList == null || newMessageList.isEmpty()) {
            return newMessageList;
        }
        ObservableList<Message> data = dataProvider.getObservableList();
        // Works on a copy, so the provider's observable list is not changed while the actions
        // reorder and remove entries.
        ArrayList<Message> oldList = new ArrayList<>(data);
        for (Message newMessage : newMessageList) {
            if (oldList.contains(newMessage)) {
                int index = oldList.indexOf(newMessage);
                Message oldMessage = oldList.get(index);
                // The replacement inherits the old message's folded "messageList", so merged
                // children survive a refresh of their parent.
                if (oldMessage.getViewMap().get("messageList") != null) {
                    newMessage.getViewMap().put("messageList", oldMessage.getViewMap().get("messageList"));
                }
                try {
                    // Carries the paging markers set by loadMergeMore over to the new copy;
                    // isMerge needs them to stay consistent across refreshes.
                    if (!(oldMessage.getLocalExt() == null || newMessage.getLocalExt() == null)) {
                        useOldVal(newMessage.getLocalExt(), oldMessage.getLocalExt(), "arriveTag");
                        useOldVal(newMessage.getLocalExt(), oldMessage.getLocalExt(), "pageMergeTag");
                        useOldVal(newMessage.getLocalExt(), oldMessage.getLocalExt(), "mergeLoadMorePageTag");
                        useOldVal(newMessage.getLocalExt(), oldMessage.getLocalExt(), "mergeLoadMorePageCount");
                    }
                } catch (Throwable e) {
                    MessageLog.e("merge", Log.getStackTraceString(e));
                }
                oldList.set(index, newMessage);
            } else {
                oldList.add(newMessage);
            }
        }
        // Actions rely on list order: merge and replace walk from the end and treat neighbours as
        // adjacent, so sorting must come before them.
        Collections.sort(oldList, dataProvider.getComparator());
        this.messageToMove.clear();
        // Actions run in array order, so with the default config REPLACE folds duplicates before
        // MERGE looks at adjacency. Unknown or missing tags are ignored.
        for (int configcount = 0; configcount < configs.size(); configcount++) {
            JSONObject config = (JSONObject) configs.get(configcount);
            if (config.getString("tag") == null || !config.getString("tag").equals(REPLACE)) {
                if (config.getString("tag") == null || !config.getString("tag").equals("MERGE")) {
                    if (config.getString("tag") != null && config.getString("tag").equals("POSITION")) {
                        this.messageToMove.addAll(position(config, oldList));
                    }
                } else {
                    merge(config, oldList);
                }
            } else {
                replace(config, oldList);
            }
        }
        // Any message currently shown but absent from the rebuilt list, whether folded, pulled out
        // or expired, is removed from the provider.
        List<Message> toDeleteList = findDeleteMessage(oldList);
        if ((dataProvider instanceof MessageDataProvider) && !toDeleteList.isEmpty()) {
            ((MessageDataProvider) dataProvider).removeMsgDataInThread(toDeleteList);
        }
        return oldList;
    }

    /**
     * Decides whether two neighbouring level-4 messages of a topic may be folded. Topics other
     * than AMP_LIKE_MSG always merge. For AMP_LIKE_MSG, demotion or an arriveTag on either message
     * blocks it, and if neither carries pageMergeTag they merge. If both carry a page tag, they
     * merge only when the tags are equal. Otherwise a count of 3 or more on either blocks it.
     */
    private boolean isMerge(String topic, Message message1, Message message2) {
        if (!MergeTopic.AMP_LIKE_MSG.topic.equalsIgnoreCase(topic)) {
            return true;
        }
        if (this.isInterLikeDemotion) {
            return false;
        }
        if (!message1.getLocalExt().containsKey("arriveTag") && !message2.getLocalExt().containsKey("arriveTag")) {
            if (!message1.getLocalExt().containsKey("pageMergeTag") && !message2.getLocalExt().containsKey("pageMergeTag")) {
                return true;
            }
            if (message1.getLocalExt().containsKey("mergeLoadMorePageTag") && message2.getLocalExt().containsKey("mergeLoadMorePageTag")) {
                return ((Long) message1.getLocalExt().get("mergeLoadMorePageTag")).longValue() == ((Long) message2.getLocalExt().get("mergeLoadMorePageTag")).longValue();
            }
            if (message1.getLocalExt().containsKey("mergeLoadMorePageCount") && ((Integer) message1.getLocalExt().get("mergeLoadMorePageCount")).intValue() >= 3) {
                return false;
            }
            if (message2.getLocalExt().containsKey("mergeLoadMorePageCount") && ((Integer) message2.getLocalExt().get("mergeLoadMorePageCount")).intValue() >= 3) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies a key from the old map only when it has a value there, so an old null never
     * overwrites a new value.
     */
    private void useOldVal(Map<String, Object> newForMap, Map<String, Object> oldForMap, String key) {
        Object oldVal = oldForMap.get(key);
        if (oldVal != null) {
            newForMap.put(key, oldVal);
        }
    }

    private void merge(JSONObject action, List<Message> originDataList) {
        if (shouldOperate(action, originDataList)) {
            mergeMessage(originDataList);
        }
    }

    /**
     * Folds messages that share a mergeTopic according to the mergeLevel in their ext
     * "mergeDataObject" JSON. The first message of each topic met while walking from the end is
     * recorded in firstTable and is never removed. Levels are applied only to later messages of
     * that topic.
     */
    private void mergeMessage(List<Message> originDataList) {
        int currentMergeLevel;
        Map<String, Message> firstTable = new HashMap<>();
        Map<String, Integer> messageCountTable = new HashMap<>();
        // The iterator is first run to the end so the loop below can walk backwards and still
        // remove through it.
        ListIterator<Message> listIt = originDataList.listIterator();
        while (listIt.hasNext()) {
            listIt.next();
        }
        Message prevMessage = null;
        String prevTopic = null;
        // walk from the newest message to the oldest
        while (listIt.hasPrevious()) {
            Message currentMessage = listIt.previous();
            if (currentMessage.getExt() != null && currentMessage.getExt().get("tag") != null
                    && currentMessage.getExt().get("tag").equals("MERGE") && currentMessage.getExt().get("mergeDataObject") != null) {
                JSONObject mergeObject;
                try {
                    // A malformed mergeDataObject becomes an empty object; with no mergeTopic the
                    // message is then kept and left unmerged.
                    mergeObject = JSON.parseObject((String) currentMessage.getExt().get("mergeDataObject"));
                } catch (Exception e) {
                    e.printStackTrace();
                    mergeObject = new JSONObject();
                }
                String currentMergeTopic = (String) mergeObject.get("mergeTopic");
                boolean isDeleteCurrentMessage = false;
                if (!TextUtils.isEmpty(currentMergeTopic)) {
                    Message firstMessage = firstTable.get(currentMergeTopic);
                    if (firstMessage != null) {
                        if (mergeObject.get("mergeLevel") != null) {
                            currentMergeLevel = mergeObject.getInteger("mergeLevel").intValue();
                        } else {
                            currentMergeLevel = 0;
                        }
                        // Level -1 folds every later message of the topic into the first one.
                        // Level 1 drops it without recording it anywhere. Level 0 or a missing
                        // level keeps it.
                        if (currentMergeLevel == -1) {
                            addMessageDeletedToExt(firstMessage, currentMessage);
                            isDeleteCurrentMessage = true;
                            listIt.remove();
                        } else if (currentMergeLevel != 0) {
                            if (currentMergeLevel == 1) {
                                isDeleteCurrentMessage = true;
                                listIt.remove();
                            } else if (currentMergeLevel == 2) {
                                // keep the first three of a topic, fold the rest into the fourth
                                Integer messageCount = messageCountTable.get(currentMergeTopic).intValue() + 1;
                                messageCountTable.put(currentMergeTopic, Integer.valueOf(messageCount.intValue()));
                                if (messageCount.intValue() == 4) {
                                    firstTable.put(currentMergeTopic, currentMessage);
                                } else if (messageCount.intValue() > 4) {
                                    addMessageDeletedToExt(firstTable.get(currentMergeTopic), currentMessage);
                                    isDeleteCurrentMessage = true;
                                    listIt.remove();
                                }
                            } else if (currentMergeLevel == 3) {
                                // Level 3 folds runs of adjacent messages with the same topic into
                                // the newest of the run. Level 4 does the same, but only when
                                // isMerge allows it.
                                if (prevMessage != null && TextUtils.equals(currentMergeTopic, prevTopic)) {
                                    addMessageDeletedToExt(prevMessage, currentMessage);
                                    isDeleteCurrentMessage = true;
                                    listIt.remove();
                                }
                            } else if (currentMergeLevel == 4 && prevMessage != null && TextUtils.equals(currentMergeTopic, prevTopic) && isMerge(currentMergeTopic, prevMessage, currentMessage)) {
                                addMessageDeletedToExt(prevMessage, currentMessage);
                                isDeleteCurrentMessage = true;
                                listIt.remove();
                            }
                        }
                    } else {
                        firstTable.put(currentMergeTopic, currentMessage);
                        messageCountTable.put(currentMergeTopic, 1);
                    }
                }
                // A removed message must not become the neighbour, or the next message would be
                // compared with something no longer in the list.
                if (!isDeleteCurrentMessage) {
                    prevMessage = currentMessage;
                    prevTopic = currentMergeTopic;
                }
                continue;
            }
            // A message without a merge tag breaks adjacency, so level 3 and level 4 runs never
            // span it.
            prevTopic = null;
            prevMessage = currentMessage;
        }
    }

    /**
     * Marks the message at the list edge as a page boundary for AMP_LIKE_MSG level-4 merging. It
     * keeps the first page tag it got and stores one more than the event's current count. Example:
     * after the first load the event holds 2, so the edge message gets 3.
     */
    private void setPageMergeTag(Message fromMessage, Event<?> event) {
        if (fromMessage != null && checkMergeTopic(MergeTopic.AMP_LIKE_MSG, fromMessage)) {
            fromMessage.getLocalExt().put("pageMergeTag", true);
            if (event.ext.containsKey("mergeLoadMorePageTag") && !fromMessage.getLocalExt().containsKey("mergeLoadMorePageTag")) {
                fromMessage.getLocalExt().put("mergeLoadMorePageTag", event.ext.get("mergeLoadMorePageTag"));
            }
            if (event.ext.containsKey("mergeLoadMorePageCount")) {
                int count = ((Integer) event.ext.get("mergeLoadMorePageCount")).intValue();
                fromMessage.getLocalExt().put("mergeLoadMorePageCount", Integer.valueOf(count + 1));
            }
        }
    }

    /**
     * True only for a message whose mergeDataObject has mergeLevel 4 and a mergeTopic equal to the
     * given topic, ignoring case. A null message or one without mergeDataObject gives false.
     */
    private boolean checkMergeTopic(MergeTopic topic, Message message) {
        if (message == null || !message.getExt().containsKey("mergeDataObject")) {
            return false;
        }
        JSONObject mergeObject = JSON.parseObject((String) message.getExt().get("mergeDataObject"));
        Integer mergeLevel = mergeObject.getInteger("mergeLevel");
        String mergeTopic = mergeObject.getString("mergeTopic");
        if (mergeLevel == null || mergeTopic == null || mergeLevel.intValue() != 4 || !topic.topic.equalsIgnoreCase(mergeTopic)) {
            return false;
        }
        return true;
    }

    /**
     * Splits POSITION messages that carry both time bounds out of the list. Those inside their
     * time window with a tagValue are returned for placement. Those outside it are removed and
     * folded into the first remaining message. If no message remains, they are folded into the
     * first returned one, and with neither they are dropped with no record.
     */
    private List<Message> placeMessage(List<Message> originDataList) {
        ArrayList<Message> toHandleList = new ArrayList<>();
        Iterator<Message> iterator = originDataList.iterator();
        ArrayList<Message> toDeleteList = new ArrayList<>();
        while (iterator.hasNext()) {
            Message message = iterator.next();
            // Messages lacking the tag or either time bound are left in place; so are in-window
            // ones without a tagValue.
            if (!(message.getExt() == null || message.getExt().get("tag") == null || !message.getExt().get("tag").equals("POSITION") || message.getExt().get("MSG_START_TIME") == null || message.getExt().get("MSG_END_TIME") == null)) {
                if (isValidTime(message.getExt())) {
                    if (message.getExt().get("tagValue") != null) {
                        toHandleList.add(message);
                        iterator.remove();
                    }
                } else {
                    toDeleteList.add(message);
                    iterator.remove();
                }
            }
        }
        if (originDataList.size() > 0) {
            Message firstMessage = originDataList.get(0);
            Iterator deletedIt = toDeleteList.iterator();
            while (deletedIt.hasNext()) {
                addMessageDeletedToExt(firstMessage, (Message) deletedIt.next());
            }
        } else if (toHandleList.size() > 0) {
            Message firstMessage = toHandleList.get(0);
            Iterator deletedIt = toDeleteList.iterator();
            while (deletedIt.hasNext()) {
                addMessageDeletedToExt(firstMessage, (Message) deletedIt.next());
            }
        }
        return toHandleList;
    }

    /**
     * Keeps one message per tagValue. Walking from the end, the last one in the list wins, and
     * earlier ones with the same value are folded into it and removed.
     */
    private void filterSamePositionMessage(List<Message> toHandleList) {
        ListIterator<Message> it = toHandleList.listIterator();
        while (it.hasNext()) {
            it.next();
        }
        HashMap<String, Message> cachePositionMessage = new HashMap<>();
        while (it.hasPrevious()) {
            Message mesasge = it.previous();
            String positionValue = (String) mesasge.getExt().get("tagValue");
            if (cachePositionMessage.keySet().contains(positionValue)) {
                addMessageDeletedToExt(cachePositionMessage.get(positionValue), mesasge);
                it.remove();
            } else {
                cachePositionMessage.put(positionValue, mesasge);
            }
        }
    }

    /**
     * Appends items of newList not already in dstlist, judged by equals; a null or empty newList
     * changes nothing.
     */
    private void addAndFilterSame(List<Message> dstlist, List<Message> newList) {
        if (newList != null && !newList.isEmpty()) {
            for (int i = 0; i < newList.size(); i++) {
                if (!dstlist.contains(newList.get(i))) {
                    dstlist.add(newList.get(i));
                }
            }
        }
    }

    /**
     * Records deletedMessage as folded into liveMessage. Any messages already folded into
     * deletedMessage are flattened into liveMessage's list too, so one level of children holds the
     * whole group. The existing-list branch skips duplicates, while a freshly built list takes
     * them as they come.
     */
    private void addMessageDeletedToExt(Message liveMessage, Message deletedMessage) {
        if (liveMessage.getViewMap().get("messageList") != null) {
            addAndFilterSame((List) liveMessage.getViewMap().get("messageList"), Arrays.asList(new Message[]{deletedMessage}));
            if (deletedMessage.getViewMap().get("messageList") != null) {
                addAndFilterSame((List) liveMessage.getViewMap().get("messageList"), (List) deletedMessage.getViewMap().get("messageList"));
            }
        } else {
            ArrayList arrayList = new ArrayList();
            arrayList.add(deletedMessage);
            if (deletedMessage.getViewMap().get("messageList") != null) {
                arrayList.addAll((List) deletedMessage.getViewMap().get("messageList"));
            }
            liveMessage.getViewMap().put("messageList", arrayList);
        }
        Map<String, Message> map = this.mergeTable;
        if (map != null) {
            map.put(deletedMessage.getCode().getMessageId(), liveMessage);
        }
    }

    /**
     * Both bounds are decimal strings compared strictly, so a message is not valid at exactly its
     * start or end time. A non-numeric bound throws NumberFormatException to the caller.
     */
    private boolean isValidTime(Map<String, Object> map) {
        long msgStartTime = Long.parseLong((String) map.get("MSG_START_TIME"));
        long msgEndTime = Long.parseLong((String) map.get("MSG_END_TIME"));
        long currentTime = TimeStamp.getCurrentTimeStamp();
        return msgStartTime < currentTime && currentTime < msgEndTime;
    }

    private void replace(JSONObject config, List<Message> originDataList) {
        if (shouldOperate(config, originDataList)) {
            replaceMessage(originDataList);
        }
    }

    /**
     * Walking from the end, the first REPLACE message with a given non-empty tagValue is kept.
     * Every earlier one with the same tagValue is folded into it and removed, so the later copy
     * replaces the older ones.
     */
    private void replaceMessage(List<Message> originDataList) {
        Map<String, Message> cachePositionMessage = new HashMap<>();
        ListIterator<Message> it = originDataList.listIterator();
        while (it.hasNext()) {
            it.next();
        }
        while (it.hasPrevious()) {
            Message mesasge = it.previous();
            if (!(mesasge.getExt() == null || mesasge.getExt().get("tag") == null || !REPLACE.equals(mesasge.getExt().get("tag")) || mesasge.getExt().get("tagValue") == null)) {
                String tagValue = (String) mesasge.getExt().get("tagValue");
                if (!TextUtils.isEmpty(tagValue)) {
                    if (cachePositionMessage.get(tagValue) != null) {
                        addMessageDeletedToExt(cachePositionMessage.get(tagValue), mesasge);
                        it.remove();
                    } else {
                        cachePositionMessage.put(tagValue, mesasge);
                    }
                }
            }
        }
    }

    /**
     * Advances the event's load-more counters. A missing count is read as 1, so the first call
     * stores 2, and later calls add one each. The page tag is the elapsed-realtime value of the
     * first call and is kept unchanged afterwards.
     */
    private void setMergeLoadMorePageCount(Event<?> event) {
        if (event.ext == null) {
            event.ext = new HashMap();
        }
        int count = event.ext.containsKey("mergeLoadMorePageCount") ? ((Integer) event.ext.get("mergeLoadMorePageCount")).intValue() : 1;
        event.ext.put("mergeLoadMorePageCount", Integer.valueOf(count + 1));
        long now = SystemClock.elapsedRealtime();
        long pageTag = event.ext.containsKey("mergeLoadMorePageTag") ? ((Long) event.ext.get("mergeLoadMorePageTag")).longValue() : now;
        Map<String, Object> map = event.ext;
        map.put("mergeLoadMorePageTag", Long.valueOf(pageTag));
    }

    /**
     * Clears both counters so the next load-more starts a new chain.
     */
    private void removeMergeLoadMorePageCount(Event<?> event) {
        Map<String, Object> map = event.ext;
        if (map != null) {
            map.remove("mergeLoadMorePageCount");
            event.ext.remove("mergeLoadMorePageTag");
        }
    }

    /**
     * Gates an action. An empty or null list never runs one. Scope ALL always runs, and SPECIFIC
     * runs only when the conversation's target id is in targets. Any other or missing scope never
     * runs.
     */
    private boolean shouldOperate(JSONObject config, List<Message> originDataList) {
        if (originDataList == null || originDataList.isEmpty()) {
            return false;
        }
        if (SCOPE_ALL.equals(config.getString("scope"))) {
            return true;
        }
        if (SCOPE_SPECIFIC.equals(config.getString("scope"))) {
            JSONArray targets = config.getJSONArray("targets");
            for (int i = 0; i < targets.size(); i++) {
                if (targets.getString(i).equals(this.conversation.getConversationIdentifier().getTarget().getTargetId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares against the provider held by the hook rather than a passed-in one;
     * hookBeforeDataHandle passes that same provider to handleMerge.
     */
    private List<Message> findDeleteMessage(List<Message> newList) {
        ObservableList<Message> oldList = this.mProvider.getObservableList();
        ArrayList<Message> toDeleteList = new ArrayList<>();
        if (oldList == null) {
            return toDeleteList;
        }
        if (newList == null) {
            return toDeleteList;
        }
        HashSet<Message> set = new HashSet<>(newList);
        for (Message message : oldList) {
            if (!set.contains(message)) {
                toDeleteList.add(message);
            }
        }
        return toDeleteList;
    }

    /**
     * Returns the POSITION messages removed from the list, or an empty list when the action does
     * not apply.
     */
    private List<Message> position(JSONObject config, List<Message> originDataList) {
        if (shouldOperate(config, originDataList)) {
            return placeMessage(originDataList);
        }
        return new ArrayList<>();
    }

    @Override
    public void onStart() {
    }

    /**
     * Drops the folded-message index, so getMergeMessage returns null for every message until new
     * merges happen.
     */
    @Override
    public void onStop() {
        Map<String, Message> map = this.mergeTable;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Places the POSITION messages held back by the last handleMerge. Duplicates by tagValue are
     * folded, the rest are sorted by numeric tagValue ascending, and each one not already shown is
     * inserted. A non-numeric tagValue aborts the sort, leaving the order as it stands. Always
     * returns null.
     */
    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider provider) {
        if (this.messageToMove.isEmpty()) {
            return null;
        }
        filterSamePositionMessage(this.messageToMove);
        try {
            Collections.sort(this.messageToMove, new Comparator<Message>() {
                @Override
                public int compare(Message o1, Message o2) {
                    int i = Integer.parseInt((String) o1.getExt().get("tagValue"));
                    int j = Integer.parseInt((String) o2.getExt().get("tagValue"));
                    if (i < j) {
                        return -1;
                    }
                    if (i > j) {
                        return 1;
                    }
                    return 0;
                }
            });
        } catch (NumberFormatException e) {
            MessageLog.e("merge", Log.getStackTraceString(e));
        }
        // Example: with 10 messages shown and tagValue "2", the message goes to index 8, leaving
        // two after it. A value of 10 or more, or one that fails to parse, puts it at index 0.
        for (int move = 0; move < this.messageToMove.size(); move++) {
            Message mdata = this.messageToMove.get(move);
            try {
                if (!this.mProvider.getObservableList().contains(mdata)) {
                    // tagValue is the position counted from the end of the list
                    int indexValue = Integer.parseInt((String) mdata.getExt().get("tagValue"));
                    if (indexValue < this.mProvider.getObservableList().size()) {
                        this.mProvider.addDataByIndex(mdata, this.mProvider.getObservableList().size() - indexValue);
                    } else {
                        this.mProvider.addDataByIndex(mdata, 0);
                    }
                }
            } catch (Exception e) {
                this.mProvider.addDataByIndex(mdata, 0);
            }
        }
        return null;
    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> list, CallContext context) {
        if (list != null && !list.isEmpty()) {
            JSONObject config = this.msgJSONConfig;
            if (config == null) {
                return list;
            }
            if (config.getJSONObject("0") != null
                    && this.msgJSONConfig.getJSONObject("0").getJSONArray(mType) != null) {
                list = handleMerge(this.msgJSONConfig.getJSONObject("0").getJSONArray(mType), list, mProvider);
            }
        }
        return list;
    }

    /**
     * Returns the message that the given message was folded into, or null if it was not folded or
     * onStop has cleared the index.
     */
    public Message getMergeMessage(MsgCode msgCode) {
        Map<String, Message> map = this.mergeTable;
        if (map != null) {
            return map.get(msgCode.getMessageId());
        }
        return null;
    }

    /**
     * True once the event's count exceeds 3. With setMergeLoadMorePageCount storing 2, 3 and 4 on
     * successive loads, a chain allows three loads before this stops it.
     */
    public boolean isMergeLoadMorePageCountMax(Event<?> event) {
        Map<String, Object> map = event.ext;
        if (map == null || !map.containsKey("mergeLoadMorePageCount") || ((Integer) event.ext.get("mergeLoadMorePageCount")).intValue() <= 3) {
            return false;
        }
        return true;
    }

    /**
     * Decides whether a just-loaded page should trigger another load to finish merging
     * AMP_LIKE_MSG messages. It returns the message to page from, or null to stop. It stops when
     * demoted, when the page is empty, when the provider already shows triggerScrollCount or more
     * messages beyond this page, or when the count is at its maximum.
     */
    public Message loadMergeMore(Event<?> event, FetchType fetchType, int triggerScrollCount) {
        Message edgeMessage = null;
        if (this.isInterLikeDemotion) {
            return null;
        }
        List<Message> messagePresenter = this.mProvider.getObservableList();
        // Example: 15 messages shown after a page of 10 leaves 5 older ones; with
        // triggerScrollCount 8 the load proceeds, while with 5 it stops.
        if (event.content == null || messagePresenter == null || ((List) event.content).size() <= 0 || messagePresenter.size() - ((List) event.content).size() >= triggerScrollCount || isMergeLoadMorePageCountMax(event)) {
            return null;
        }
        Message loadedMessage = null;
        // For new messages the outermost loaded item is the first of the page and the edge of the
        // shown list is its last item; for old messages both are reversed. Any other fetch type
        // leaves loadedMessage null, which ends the chain below.
        switch (fetchType) {
            case FetchTypeNew:
                loadedMessage = (Message) ((List) event.content).get(0);
                if (messagePresenter.size() > 0) {
                    edgeMessage = messagePresenter.get(messagePresenter.size() - 1);
                    break;
                }
                break;
            case FetchTypeOld:
                loadedMessage = (Message) ((List) event.content).get(((List) event.content).size() - 1);
                if (messagePresenter.size() > 0) {
                    edgeMessage = messagePresenter.get(0);
                    break;
                }
                break;
        }
        // If the outermost message has others folded into it, the paging point moves to the newest
        // (for new) or oldest (for old) of them by send time.
        if (loadedMessage != null && loadedMessage.getViewMap().get("messageList") != null) {
            for (Message temp : (List<Message>) loadedMessage.getViewMap().get("messageList")) {
                switch (fetchType) {
                    case FetchTypeNew:
                        if (temp.getSendTime() > loadedMessage.getSendTime()) {
                            loadedMessage = temp;
                        }
                        break;
                    case FetchTypeOld:
                        if (temp.getSendTime() < loadedMessage.getSendTime()) {
                            loadedMessage = temp;
                        }
                        break;
                }
            }
        }
        // A chain only continues through AMP_LIKE_MSG level-4 messages; anything else resets the
        // counters.
        if (!checkMergeTopic(MergeTopic.AMP_LIKE_MSG, loadedMessage)) {
            removeMergeLoadMorePageCount(event);
            return null;
        }
        setMergeLoadMorePageCount(event);
        setPageMergeTag(edgeMessage, event);
        // The returned message carries the updated count and page tag in localExt, so the next
        // page loaded from it keeps the chain's state.
        loadedMessage.getLocalExt().putAll(event.ext);
        return loadedMessage;
    }
}
