/*
 * Orders the tree's top-level nodes and splits them into sections for display. transform copies
 * the node list, sorts it with NodeComparator wrapped in SortHelper.ReversedComparatorWrapper, and
 * then turns each node flagged as a section into a list of its children. All other nodes are
 * gathered into a final list. The resulting list of lists is published as runtime data under
 * sectionList.
 */
package com.taobao.message.chat.dojo.transformer;

import com.taobao.message.chat.compat.tree.TreeQueuyFacade;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.lab.comfrm.inner2.Transformer;
import com.taobao.message.tree.core.SortHelper;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionSortTransformer implements Transformer {
    /**
     * Ranks nodes by priority first and by sort key only when priorities tie. Conversation values
     * come from the pool passed in, folder values come from computed data, and any other node type
     * scores 0 on both.
     */
    public static class NodeComparator implements Comparator<ContentNode> {
        public Map<String, Conversation> conversationPool;

        public NodeComparator(Map<String, Conversation> conversationPool) {
            this.conversationPool = conversationPool;
        }

        private long getSortKey(ContentNode node) {
            if ("conversation".equals(node.getOriginalObjectType())) {
                Conversation conversation = conversationPool.get(node.getOriginalObjectId());
                // The key is the later of the last message send time and the order time, so
                // sendTime 100 with orderTime 250 gives 250.
                return Math.max(conversation.getConversationContent().getLastMessageSummary().getSendTime(), conversation.getOrderTime());
            } else if ("folder".equals(node.getOriginalObjectType())) {
                return ValueUtil.getLong(node.getComputedData(), "sortKey");
            }
            return 0;
        }

        private int getSortPriority(ContentNode node) {
            if ("conversation".equals(node.getOriginalObjectType())) {
                Conversation conversation = conversationPool.get(node.getOriginalObjectId());
                return conversation.getPosition();
            } else if ("folder".equals(node.getOriginalObjectType())) {
                return ValueUtil.getInteger(node.getComputedData(), "sortPriority");
            }
            return 0;
        }

        @Override
        public int compare(ContentNode n1, ContentNode n2) {
            long sortKey1 = getSortKey(n1);
            long sortKey2 = getSortKey(n2);
            int sortPriority1 = getSortPriority(n1);
            int sortPriority2 = getSortPriority(n2);

            // Priority decides before key: priorities 1 and 0 return 1 whatever the keys are,
            // while equal priorities with keys 5 and 9 return -1. Each >= below is reached only
            // when the two values differ, so it acts as >.
            if (sortPriority1 == sortPriority2
                    && sortKey1 == sortKey2) {
                return 0;
            }
            if (sortPriority1 != sortPriority2) {
                return sortPriority1 >= sortPriority2 ? 1 : -1;
            }
            return sortKey1 >= sortKey2 ? 1 : -1;
        }
    }

    @Override
    public SharedState transform(Action action, SharedState state) {
        TreeQueuyFacade.TreeQueryResult tree = state.getOriginData("treeSource", TreeQueuyFacade.TreeQueryResult.class, null);
        if (null == tree) {
            return state;
        }

        List<List<ContentNode>> sectionList = new ArrayList<>();
        List<ContentNode> unSectionNodes = new ArrayList<>();

        // Sorting a copy leaves tree.list in its original order.
        List<ContentNode> sortedNodes = new ArrayList<>(tree.list);
        Collections.sort(sortedNodes, new SortHelper.ReversedComparatorWrapper(new NodeComparator((Map<String, Conversation>) (Map) tree.mergedData.originalDataPool.get("conversation"))));

        for (ContentNode node : sortedNodes) {
            // A section node contributes its children, not itself, sorted with
            // SortHelper.RawNodeComparator; a node without children yields an empty section.
            if (ValueUtil.getInteger(node.getComputedData(), "section") > 0) {
                List<ContentNode> childNodes = new ArrayList<>();
                if (node.getChildNode() != null) {
                    childNodes.addAll(node.getChildNode());
                }
                Collections.sort(childNodes, new SortHelper.ReversedComparatorWrapper(new SortHelper.RawNodeComparator()));
                sectionList.add(childNodes);
            } else {
                unSectionNodes.add(node);
            }
        }

        // The unsectioned list is appended last even when it is empty, so sectionList always has
        // at least one entry.
        sectionList.add(unSectionNodes);

        Map<String, Object> updateData = new HashMap<>(4);
        updateData.put("sectionList", sectionList);
        return state.updateRuntimeData(updateData);
    }
}
