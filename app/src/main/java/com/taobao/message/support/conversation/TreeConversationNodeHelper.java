/*
 * Turns conversation lists into DynamicData entries and pushes them into the tree for one
 * identifier through TreeOpFacade. Adds and changes drop conversations whose status is 1. Each
 * remaining conversation is wrapped as DynamicData, keyed by its conversation code and typed
 * "conv-" plus the constructor's type. The helper then chooses between a full asynchronous tree
 * refresh and an incremental change notice, using a batch-size threshold shared by every instance.
 * Removals send only conversation codes.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TreeConversationNodeHelper extends BaseMutilUserObject {

    private static String TAG = "TreeConversationNodeHelper";

    /**
     * Static, so setRefreshSize changes the threshold for every helper at once. With the default
     * 100, a batch of 100 or more entries triggers a full refresh instead of a change notice.
     */
    private static int refreshSize = 100;
    private String mType;

    public TreeConversationNodeHelper(String identifier, String type) {
        super(identifier);
        this.mType = type;
    }

    /**
     * The key comes from getUniqueKey, so a subclass that overrides it changes the keys notifyAdd
     * produces.
     */
    public DynamicData convert(Conversation data) {
        return new DynamicData(getUniqueKey(data), getType(), data);
    }

    @SuppressLint("CheckResult")
    public void notifyAdd(List<Conversation> list) {
        ArrayList<DynamicData> add = new ArrayList<>();
        if (list != null) {
            for (Conversation conversation : list) {
                // Conversations with status 1 are left out of the batch completely.
                if (conversation.getStatus() != 1) {
                    add.add(convert(conversation));
                }
            }
            // A refresh needs both SQL availability and a batch at the threshold. For example, 150
            // entries with refreshSize 100 refresh, while 99 entries, or SQL unavailable, take the
            // incremental notice below. An empty non-null list still reaches one of the two calls,
            // and with refreshSize 0 or below it would request a refresh.
            if (ModuleEntry.isSQLAvailable() && add.size() >= refreshSize) {
                // The returned stream is subscribed here and its outcome is only logged, so the
                // caller gets no signal of success or failure.
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(add
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        MessageLog.e(TAG, "notifyAdd refreshTreeWithDynamicData "
                            + result + " type: " + mType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyAdd refreshTreeWithDynamicData "
                            + "error. throwable: " + throwable.toString() + " type: " + mType);
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(add);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void notifyChanged(List<Conversation> list) {
        ArrayList<DynamicData> changed = new ArrayList<>();
        if (list != null) {
            for (Conversation conversation : list) {
                if (conversation.getStatus() != 1) {
                    // Keys here come straight from getConversationCode rather than getUniqueKey,
                    // so an override of getUniqueKey does not affect changed entries.
                    changed.add(new DynamicData(conversation.getConversationCode(), getType(), conversation));
                }
            }
            // Same threshold rule as notifyAdd: a refresh only when SQL is available and the batch
            // reaches refreshSize.
            if (ModuleEntry.isSQLAvailable() && changed.size() >= refreshSize) {
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(changed
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        MessageLog.e(TAG, "notifyChanged refreshTreeWithDynamicData "
                            + result + " type: " + mType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyChanged refreshTreeWithDynamicData "
                            + "error. throwable: " + throwable.toString() + " type: " + mType);
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(changed);
            }
        }
    }

    public void notifyRemoved(List<Conversation> list) {
        ArrayList<String> removed = new ArrayList<>();
        if (list != null) {
            for (Conversation conversation : list) {
                // No status filter here, so every conversation's code is removed, including those
                // with status 1.
                removed.add(conversation.getConversationCode());
            }
            // A null list sends nothing, while an empty list sends an empty removal.
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(removed);
        }
    }

    public void notifyRemovedByCode(List<String> ccodes) {
        // The list is forwarded as given, with no null check in this method.
        TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(ccodes);
    }

    private String getType() {
        // For example, type "group" gives "conv-group". The same string tags every entry this
        // helper adds or changes.
        return "conv-" + mType;
    }

    public static void setRefreshSize(int size) {
        refreshSize = size;
    }

    public String getUniqueKey(Conversation conversation) {
        return conversation.getConversationCode();
    }
}
