/*
 * Keeps an in-memory map from conversation code to the latest Conversation for one identifier, and
 * turns adds, changes and removals into TreeOpFacade calls on that identifier's tree. Status-1
 * conversations are never put in the map or sent as additions or changes. Removed codes go into a
 * delete set. While the static switch is on, notifyChanged drops an update whose code is in both
 * that set and the nested Cache's set; the Cache stays current only while it is registered as a
 * service listener. Batches of at least refreshSize entries trigger a full tree refresh when SQL
 * is available, and smaller ones an incremental change notice.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;
import android.taobao.zenlarex.extra.uc.b_2;
import android.taobao.zenlarex.extra.uc.h;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OptNewTreeConversationNodeHelper extends BaseMutilUserObject {

    /**
     * A ConcurrentHashMap, whose weakly consistent iterator lets notifyMarkAllConversationDeleted
     * remove entries while walking values() without a ConcurrentModificationException.
     */
    private Map<String, Conversation> mData = new ConcurrentHashMap<>();
    private static String TAG = "TreeConversationNodeHelper";

    /**
     * Static and shared by all helpers; it only gates the delete filter in notifyChanged.
     */
    public volatile static boolean sOpenDeleteSwitch = false;

    /**
     * Holds codes removed through this helper. The shown code only adds to it, so a code stays
     * here even after the conversation returns.
     */
    private Set<String> mDeleteSet = b_2.b();

    private Cache mCache = new Cache();

    /**
     * Static, so setRefreshSize affects every helper. The check is >=, so with 100, a batch of 100
     * kept conversations triggers a refresh and a batch of 99 a change notice.
     */
    private static int refreshSize = 100;

    public OptNewTreeConversationNodeHelper(String identifier) {
        super(identifier);
    }

    /**
     * Used as the DynamicData type in both convert and notifyChanged, so both paths give the same
     * type for a channel.
     */
    private String getType(String type) {
        return h.a("conv-" , type);
    }

    /**
     * Only seeds the map and notifies nothing. A later conversation with the same code replaces
     * the earlier entry.
     */
    public void addData(List<Conversation> datas) {
        for (Conversation data : datas) {
            // status 1 marks a deleted conversation
            if (data.getStatus() != 1) {
                mData.put(data.getConversationCode(), data);
            }
        }
    }

    /**
     * The key is the conversation code from getUniqueKey, the same key notifyChanged builds
     * directly, so adds and changes hit the same node.
     */
    public DynamicData convert(Conversation conversation) {
        return new DynamicData(getUniqueKey(conversation), getType(conversation.getChannelType()), conversation);
    }

    @SuppressLint("CheckResult")
    public void notifyAdd(List<Conversation> data) {
        List<DynamicData> dynamicDataList = new ArrayList<>();
        if (data != null) {
            for (Conversation conversation : data) {
                if (conversation.getStatus() != 1) {
                    dynamicDataList.add(convert(conversation));
                    mData.put(conversation.getConversationCode(), conversation);
                }
            }
            if (ModuleEntry.isSQLAvailable() && dynamicDataList.size() >= refreshSize) {
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(dynamicDataList).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "notifyAdd " + "refreshTreeWithDynamicData " + aBoolean + " type: " + "OptNew");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyAdd " + "refreshTreeWithDynamicData error. throwable: " + throwable.toString() + " type: " + "OptNew");
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(dynamicDataList);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void notifyChanged(List<Conversation> data) {
        List<DynamicData> dynamicDataList = new ArrayList<>();
        if (data != null) {
            for (Conversation conversation : data) {
                if (conversation.getStatus() == 1) {
                    continue;
                }
                // All three must hold to skip an update: the switch is on, the code was removed
                // through this helper, and the Cache's latest event marked it deleted. If the
                // Cache has since seen a non-deleted version, the update goes through.
                if (sOpenDeleteSwitch && mDeleteSet.contains(conversation.getConversationCode()) && mCache.isDeletedConversation(conversation.getConversationCode())) {
                    continue;
                }
                dynamicDataList.add(new DynamicData(conversation.getConversationCode(), getType(conversation.getChannelType()), conversation));
                mData.put(conversation.getConversationCode(), conversation);
            }
            // The size is taken after filtering, so skipped conversations do not count toward the
            // refresh threshold.
            if (ModuleEntry.isSQLAvailable() && dynamicDataList.size() >= refreshSize) {
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(dynamicDataList).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "notifyChanged " + "refreshTreeWithDynamicData " + aBoolean + " type: " + "OptNew");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyChanged " + "refreshTreeWithDynamicData error. throwable: " + throwable.toString() + " type: " + "OptNew");
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(dynamicDataList);
            }
        }
    }

    /**
     * Clears unread numbers in place on the cached Conversation objects, then re-sends them
     * through notifyChanged. For example, with three cached conversations having 5, 0 and 1
     * unread, two are reset and 2 is returned, even if notifyChanged filters some of them out.
     */
    public int notifyMarkAllConversationReaded() {
        List<Conversation> updateConversationList = new ArrayList<>();
        for (Conversation conversation : mData.values()) {
            if (conversation.getConversationContent().getUnReadNumber() > 0) {
                conversation.getConversationContent().setUnReadNumber(0);
                updateConversationList.add(conversation);
            }
        }
        notifyChanged(updateConversationList);
        return updateConversationList.size();
    }

    /**
     * Each cached code is moved from the map into the delete set, and the tree gets one removal
     * notice for all of them. An empty map still sends an empty removal list and returns 0.
     */
    public int notifyMarkAllConversationDeleted() {
        List<String> removedList = new ArrayList<>();
        if (mData != null) {
            for (Conversation conversation : mData.values()) {
                removedList.add(conversation.getConversationCode());
                mData.remove(conversation.getConversationCode());
                mDeleteSet.add(conversation.getConversationCode());
            }
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(removedList);
        }
        return removedList.size();
    }

    /**
     * Works like notifyRemovedByCode but takes full Conversation objects and ignores a null list.
     */
    public void notifyRemoved(List<Conversation> removedDatas) {
        List<String> removedList = new ArrayList<>();
        if (removedDatas != null) {
            for (Conversation conversation : removedDatas) {
                removedList.add(conversation.getConversationCode());
                mData.remove(conversation.getConversationCode());
                mDeleteSet.add(conversation.getConversationCode());
            }
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(removedList);
        }
    }

    /**
     * The codes list must be non-null. It is passed to the tree unchanged, including codes that
     * were never in the map.
     */
    public void notifyRemovedByCode(List<String> codes) {
        for (String code : codes) {
            mData.remove(code);
            mDeleteSet.add(code);
        }
        TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(codes);
    }

    public String getUniqueKey(Conversation conversation) {
        return conversation.getConversationCode();
    }

    public static void setRefreshSize(int size) {
        refreshSize = size;
    }

    public Cache getCache() {
        return mCache;
    }

    /**
     * Static and independent of any helper, it tracks each code's latest deleted state from
     * service events: status 1 or a delete notification adds the code, and any other status
     * removes it. Delete-all and mark-all-read leave the set unchanged.
     */
    public static class Cache implements ConversationService.EventListener {

        private Set<String> mDelteSet = b_2.b();

        private void handleConversation(List<Conversation> conversations) {
            for (Conversation conversation : conversations) {
                handleConversation(conversation);
            }
        }

        @Override
        public void onConversationCreate(List<Conversation> data) {
            MessageLog.e(TAG, "onConversationCreate");
            handleConversation(data);
        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> data) {
            MessageLog.e(TAG, "onConversationDelete");
            for (NtfConversationDelete ntfConversationDelete : data) {
                mDelteSet.add(ntfConversationDelete.getConversationCode());
            }
        }

        @Override
        public void onConversationRefreshed(List<Conversation> data) {
            MessageLog.e(TAG, "onConversationRefreshed");
            handleConversation(data);
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> data) {
            MessageLog.e(TAG, "onConversationUpdate");
            for (NtfConversationUpdate ntfConversationUpdate : data) {
                handleConversation(ntfConversationUpdate.getConversation());
            }
        }

        @Override
        public void onDeleteAllConversation() {
        }

        @Override
        public void onMarkAllConversationReaded() {
        }

        /**
         * Status 1 is treated as deleted here, matching the map filter in the outer class, so both
         * sides agree on what counts as deleted.
         */
        private void handleConversation(Conversation conversation) {
            if (conversation.getStatus() == 1) {
                MessageLog.e(TAG, "set add");
                mDelteSet.add(conversation.getConversationCode());
            } else {
                MessageLog.e(TAG, "set remove");
                mDelteSet.remove(conversation.getConversationCode());
            }
        }

        public boolean isDeletedConversation(String code) {
            return mDelteSet.contains(code);
        }

        /**
         * Input-status changes have no bearing on deleted state and are ignored.
         */
        @Override
        public void onPeerInputStatusChg(String conversationCode, int timeOut) {

        }
    }

}
