/*
 * Keeps a per-identity store of conversation view maps in step with conversations and profiles,
 * using ConversationViewMapDaoWap for storage and an in-memory LRU cache of each conversation
 * code's last message time and id to skip needless rewrites. Reads query the store on the caller's
 * thread, hand the rows to the callback and then record their versions, so a later refreshViewMap
 * or addConversationViewMap writes only conversations whose last message has changed since.
 * Writes, deletes and profile refreshes are handed to ViewMapScheduler.doAsyncRun. Deletes drop
 * both the rows and the cached versions, and addConversationServiceListener routes
 * conversation-delete notifications into that path.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import android.util.LruCache;

import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BaseProfile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationViewMapServiceFacadeImpl implements IConversationViewMapServiceFacde {

    private ConversationViewMapDaoWap mConversationViewMapDaoWap;
    /**
     * Maps conversation code to the last message time and id last seen for it; Android's LruCache
     * with max size 200 and the default sizeOf of 1 holds at most 200 codes, evicting the least
     * recently used, and an evicted code simply counts as changed on its next diff.
     */
    private LruCache<String, ConversationViewMapVersion> mViewMapVersionMap;
    private String mIdentity;
    /**
     * Taken only inside refreshViewMap's task, so the diff, insert and version update of one
     * refresh don't interleave with those of another refresh.
     */
    private Object mObject = new Object();

    public ConversationViewMapServiceFacadeImpl(String identity){
        mConversationViewMapDaoWap = new ConversationViewMapDaoWap(identity);
        mViewMapVersionMap = new LruCache<>(200);
        mIdentity = identity;
    }

    @Override
    public void listConversationViewMap(List<Conversation> conversationList, final DataCallback<List<ConversationViewMap>> callback) {
        // A null or empty list reports error code -1 and skips both the query and the version
        // cache update.
        if(conversationList == null || conversationList.size() == 0){
            if(callback != null){
                callback.onError("-1","params is null",null);
            }
        }else{
            long startTime = System.currentTimeMillis();
            List<String> conversationCodeList = new ArrayList<>();
            for(Conversation conversation : conversationList){
                conversationCodeList.add(conversation.getConversationCode());
            }
            // The query runs on the caller's thread, so the callback below is invoked before this
            // method returns.
            List<ConversationViewMap> viewMaps = mConversationViewMapDaoWap.query(conversationCodeList);
            int size = 0;
            if(viewMaps != null){
                size = viewMaps.size();
            }
            MessageLog.e(ViewMapConfigUtil.TAG, "query  by conversation code time is "+(System.currentTimeMillis() - startTime)+" size is "+size);
            if (callback != null) {
                callback.onData(viewMaps);
                callback.onComplete();
            }
            // Recorded after the callback so the rows just read become the baseline;
            // refreshViewMap then skips conversations whose last message matches them. The
            // returned subset of changed entries is not used here.
            addDiffViewMapVersionMap(viewMaps);
        }
    }

    @Override
    public void listConversationViewMap(DataCallback<List<ConversationViewMap>> callback) {
        // Without a callback nothing is queried, so unlike the other overload the version cache is
        // not seeded.
        if(callback == null) return;
        long startTime = System.currentTimeMillis();
        List<ConversationViewMap> viewMaps = mConversationViewMapDaoWap.query();
        int size = 0;
        if(viewMaps != null){
            size = viewMaps.size();
        }
        MessageLog.e(ViewMapConfigUtil.TAG, " query  all ViewMap time is "+(System.currentTimeMillis() - startTime)+" size is "+size);
        callback.onData(viewMaps);
        callback.onComplete();
        addDiffViewMapVersionMap(viewMaps);
    }

    /**
     * Writes every given view map as it is and leaves the version cache untouched, unlike
     * addConversationViewMap, which writes only changed entries and records their versions.
     */
    @Override
    public void updateConversationViewMap(List<ConversationViewMap> conversationViewMapList) {
        if(conversationViewMapList != null && conversationViewMapList.size() != 0) {
            ViewMapScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    mConversationViewMapDaoWap.insertOrReplace(conversationViewMapList);

                }
            });
        }
    }

    @Override
    public void refreshViewMap(List<Conversation> conversationList) {
        if(conversationList != null && conversationList.size() != 0){
            // The copy is taken before the task is queued, so later changes the caller makes to
            // its own list don't reach the diff.
            final List<Conversation> copyConversationList = new ArrayList<>(conversationList);
            ViewMapScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    synchronized (mObject){
                        // Only conversations whose code is new to the cache or whose last message
                        // differs are converted, which keeps repeated refreshes from rewriting
                        // unchanged rows.
                        List<Conversation> needConversationList = diffConversationViewMap(copyConversationList);
                        if(needConversationList == null || needConversationList.size() == 0){
                            MessageLog.e(ViewMapConfigUtil.TAG, "---refreshViewMap new size is 0" );
                            return;
                        }
                        ArrayList<ConversationViewMap> needAddList = new ArrayList<>();
                        for (int i=0; i<needConversationList.size(); i++) {
                            // Conversions that yield null are dropped, so needAddList can end up
                            // empty even when the diff found work.
                            ConversationViewMap conversationViewMap = ViewMapConfigUtil.convertConversationViewMapV2(needConversationList.get(i));
                            if (conversationViewMap != null) {
                                needAddList.add(conversationViewMap);
                            }
                        }
                        if(needAddList.size() > 0) {
                            MessageLog.e(ViewMapConfigUtil.TAG, "---refreshViewMap new size  is " + needAddList.size() );
                            mConversationViewMapDaoWap.insertOrReplace(needAddList);
                            // Versions are recorded only after insertOrReplace returns, so if it
                            // throws, the cache keeps the old versions and the next refresh finds
                            // these conversations changed again.
                            refreshViewMapVersionMap(needAddList);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void deleteConversationViewMap(List<String> conversationCodeList) {
        if(conversationCodeList != null && conversationCodeList.size() != 0){
            ViewMapScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.e(ViewMapConfigUtil.TAG, "deleteConversationViewMap  "+conversationCodeList.size());
                    try {
                        // A failing delete is caught and printed so the cached versions below are
                        // still removed.
                        mConversationViewMapDaoWap.delete(conversationCodeList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs whether or not the delete succeeded, so these codes count as new on the
                    // next diff.
                    removeVersionMap(conversationCodeList);
                }
            });

        }
    }

    @Override
    public void refreshViewMapByProfile(List<Profile> profiles) {
        if(profiles == null || profiles.size() == 0){
            return;
        }
        final List<Profile> profileCopyList = new ArrayList<>(profiles);
        ViewMapScheduler.doAsyncRun(new BaseRunnable() {

            @Override
            public void execute() {
                List<ViewMapConditionKey> conditionKeyList = new ArrayList<>();
                for(BaseProfile profile:profileCopyList){
                    ViewMapConditionKey conditionKey = new ViewMapConditionKey();
                    // Every key uses bizType "-1"; the map lookup below depends on the same value.
                    conditionKey.bizType = "-1";
                    conditionKey.targetId = profile.getTarget().getTargetId();
                    conditionKey.targetType = profile.getTarget().getTargetType();
                    conditionKeyList.add(conditionKey);
                }
                // The profiles' name, avatar and extras are copied onto the loaded rows in memory
                // before they are written back.
                List<ConversationViewMap> conversationViewMaps = mConversationViewMapDaoWap.queryByCondition(conditionKeyList);
                if(conversationViewMaps != null && conversationViewMaps.size() > 0){
                    // key: targetId + bizType + targetType
                    Map<String,Profile> profileMap = new HashMap<>();
                    // Reads the copy, so it matches the list used to build the query.
                    for(BaseProfile profile: profileCopyList){
                        // Example: targetId "123" and targetType "3" give "123-13", which equals a
                        // view map's targetId + bizType + targetType only when its bizType is
                        // "-1".
                        profileMap.put(profile.getTarget().getTargetId()+"-1"+profile.getTarget().getTargetType(),(Profile) profile);
                    }
                    for(ConversationViewMap conversationViewMap:conversationViewMaps){
                        String key = conversationViewMap.getTargetId()+conversationViewMap.getBizType()+conversationViewMap.getTargetType();
                        Profile profile = profileMap.get(key);
                        // View maps without a matching profile are still written back below,
                        // unchanged.
                        if(profile != null){
                            conversationViewMap.setAvatarURL(profile.getAvatarURL());
                            conversationViewMap.setConversationName(profile.getDisplayName());
                            conversationViewMap.setProfileExtMap(profile.getExtInfo());
                        }
                    }
                    MessageLog.e(ViewMapConfigUtil.TAG,"---refreshViewMapByProfile size is "+conversationViewMaps.size());
                    // The version cache is left alone, since only name, avatar and profile extras
                    // change here, not the last message.
                    mConversationViewMapDaoWap.insertOrReplace(conversationViewMaps);
                }
            }
        });


    }

    /**
     * Returns the conversations whose view map needs rebuilding, in input order. A conversation
     * qualifies when its code has no cached version, when any part of the last message summary is
     * missing, or when the summary's send time or message id differs from the cached one. Example:
     * cached (1000, "m1") against a summary of (1000, "m1") is skipped; (1200, "m2") or no summary
     * at all is kept.
     */
    private List<Conversation> diffConversationViewMap(List<Conversation> conversationList){
        List<Conversation> needConversationList = new ArrayList<>();
        for (Conversation conversation:conversationList) {
            if(conversation == null || TextUtils.isEmpty(conversation.getConversationCode())){
                MessageLog.e(ViewMapConfigUtil.TAG, "diffConversationViewMap conversation is error " + conversation );
                // A null conversation or empty code is skipped, and the loop goes on with the
                // conversations after it.
                continue;
            }
            ConversationViewMapVersion mapVersion = mViewMapVersionMap.get(conversation.getConversationCode());
            if(mapVersion == null || conversation.getConversationContent() == null
                    || conversation.getConversationContent().getLastMessageSummary() == null ||
                    conversation.getConversationContent().getLastMessageSummary().getSendTime() != mapVersion.lastMsgTime ||
                    conversation.getConversationContent().getLastMessageSummary().getCode() == null ||
                    !TextUtils.equals(conversation.getConversationContent().getLastMessageSummary().getCode().getMessageId(),mapVersion.lastMsgId)){
                needConversationList.add(conversation);
            }
        }
        return needConversationList;
    }

    /**
     * Compares each view map's last message time and id with the cached version; on a miss or any
     * difference it stores a fresh version object and adds the entry to the returned list. Returns
     * null for null or empty input, which addConversationViewMap checks for.
     */
    private List<ConversationViewMap> addDiffViewMapVersionMap(List<ConversationViewMap> conversationViewMapList){
        if(conversationViewMapList == null || conversationViewMapList.size() == 0){
            return null;
        }
        ArrayList<ConversationViewMap> needAddList = new ArrayList<>();
        for (ConversationViewMap conversationViewMap:conversationViewMapList) {
            if(conversationViewMap == null){
                break;
            }
            ConversationViewMapVersion mapVersion = mViewMapVersionMap.get(conversationViewMap.getConvCode());
            if(mapVersion == null || mapVersion.lastMsgTime != conversationViewMap.getLastMsgTime() ||
                    !TextUtils.equals(mapVersion.lastMsgId, conversationViewMap.getLastMsgId())){
                mapVersion = new ConversationViewMapVersion(conversationViewMap.getLastMsgTime(),
                        conversationViewMap.getLastMsgId());
                putVersionMap(conversationViewMap.getConvCode(),mapVersion);
                needAddList.add(conversationViewMap);
            }
        }
        return needAddList;
    }

    /**
     * Brings the cache up to the rows just written, updating an existing version object in place
     * or putting a new one when the code isn't cached.
     */
    private void refreshViewMapVersionMap(List<ConversationViewMap> conversationViewMapList){
        for (ConversationViewMap conversationViewMap:conversationViewMapList) {
            if(conversationViewMap == null){
                MessageLog.e(ViewMapConfigUtil.TAG,"refreshViewMapVersionMap conversationViewMap is null");
                break;
            }
            ConversationViewMapVersion mapVersionTmp = mViewMapVersionMap.get(conversationViewMap.getConvCode());
            if(mapVersionTmp != null) {
                mapVersionTmp.lastMsgId = conversationViewMap.getLastMsgId();
                mapVersionTmp.lastMsgTime = conversationViewMap.getLastMsgTime();
            }else{
                mapVersionTmp = new ConversationViewMapVersion(conversationViewMap.getLastMsgTime(),
                        conversationViewMap.getLastMsgId());
                putVersionMap(conversationViewMap.getConvCode(),mapVersionTmp);
            }
        }
    }

    private void putVersionMap(String ccode,ConversationViewMapVersion versionMap){
        // An empty code or null version throws when Env.isDebug() is true; otherwise it is logged
        // and the put is skipped.
        if(TextUtils.isEmpty(ccode) || versionMap == null){
            if(Env.isDebug()){
                throw new RuntimeException("putVersionMap ccode is null");
            }else{
                MessageLog.e(ViewMapConfigUtil.TAG,"putVersionMap ccode is null");
            }
        }else{
            mViewMapVersionMap.put(ccode,versionMap);
        }
    }

    private void removeVersionMap(List<String> ccodeList){
        for(String ccode:ccodeList){
            if(TextUtils.isEmpty(ccode)){
                return;
            }
            mViewMapVersionMap.remove(ccode);
        }
    }

    public void addConversationServiceListener(String type){

            // Looked up by this facade's identity and the given type, so one call registers a
            // listener for one type only.
            IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get(IConversationServiceFacade.class,mIdentity,type);
            if(conversationServiceFacade != null){
                // drop the view maps of deleted conversations
                conversationServiceFacade.addEventListener(new AbstractConversationEventListener(){
                    @Override
                    public void onConversationDelete(List<NtfConversationDelete> ntfConversationDelete) {
                        if(ntfConversationDelete == null || ntfConversationDelete.size() <= 0){
                            return;
                        }
                        List<String> conversationCodeList = new ArrayList<>();
                        for(NtfConversationDelete ntfConversation:ntfConversationDelete){
                            conversationCodeList.add(ntfConversation.getConversationCode());
                        }
                        deleteConversationViewMap(conversationCodeList);
                    }
                });

            }else{
                // Same pattern as putVersionMap: throw when Env.isDebug() is true, otherwise log
                // and register nothing.
                if(Env.isDebug()){
                    throw new RuntimeException(" ConversationViewMapServiceImpl add addConversationServiceListener is error ");
                }else{
                    MessageLog.e(ViewMapConfigUtil.TAG,"addConversationServiceListener is error ");
                }
            }
    }

    @Override
    public  void addConversationViewMap(List<ConversationViewMap> conversationViewMapList){
        if(conversationViewMapList == null || conversationViewMapList.size() == 0){
            return;
        }
        MessageLog.e(ViewMapConfigUtil.TAG, " addConversationViewMap "+conversationViewMapList.size() );
        // only store view maps whose last message changed
        final List<ConversationViewMap> needAddList = addDiffViewMapVersionMap(conversationViewMapList);

        // The versions were recorded before the write is queued, so a second call with the same
        // entries finds no change and queues nothing.
        if(needAddList != null && needAddList.size() > 0) {
            ViewMapScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    mConversationViewMapDaoWap.insertOrReplace(needAddList);
                }
            });

        }
    }
}
