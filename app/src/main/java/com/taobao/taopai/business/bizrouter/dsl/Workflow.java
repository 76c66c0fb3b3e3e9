/*
 * Builds an ordered page route, a linked list of WorkflowNode, from source/destination pairs fed
 * in order through Builder. A pair extends the main route only when its source is the current last
 * node. A pair whose source is absent but whose destination is the current last node becomes a
 * two-node side route keyed by the source page name. Node lookups go through WorkflowNode.equals,
 * so only page names matter and the order of pairs decides the result.
 */
package com.taobao.taopai.business.bizrouter.dsl;

import com.taobao.taopai.business.bizrouter.linkList.TPLinkedList;

import java.util.HashMap;

public class Workflow extends TPLinkedList<WorkflowNode> {
    //如果界面板块跳转的过程中不得不回退的话，需要在此位置记录新的页面路由
    //e.g. 主板块流程：start->record->preview->edit->publish
    private HashMap<String, Workflow> viceWorkflowMap = new HashMap<>(8);

    /**
     * Private, so instances come only from Builder or from the side routes created inside addPair.
     */
    private Workflow(){}

    @Override
    public boolean add(WorkflowNode workflowNode) {
        return super.add(workflowNode);
    }

    public WorkflowNode getStartNode() {
        return peek();
    }

    /**
     * Example: start_record, record_edit gives [record, edit], because "start" is skipped on an
     * empty list; then preview_edit stores side route [preview, edit] under "preview". A pair
     * whose source sits mid-route, such as record_preview here, is dropped silently.
     */
    public void addPair(WorkflowNode srcNode, WorkflowNode destNode) {
        if (isEmpty()) {
            if (!"start".equals(srcNode.pageName)) {
                add(srcNode);
            }
            add(destNode);
        } else {
            int pos = indexOf(srcNode);
            int destPos = indexOf(destNode);
            if (-1 == pos) {
                //如果源节点不在工作流中尝试插入辅助工作流，此处只做简单判断
                //例如：start->record->edit->publish
                //     record->preview
                if (!getLast().equals(destNode)) {
                    return;
                }
                Workflow workflow = new Workflow();
                workflow.add(srcNode);
                workflow.add(getLast());
                viceWorkflowMap.put(srcNode.pageName, workflow);
            } else {
                //源节点为末尾节点时，将目标节点追加到工作流末尾
                if (size() == pos + 1) {
                    add(destNode);
                }
            }
        }
    }

    public HashMap<String, Workflow> getViceWorkflowMap() {
        return viceWorkflowMap;
    }

    public static final class Builder {
        private Workflow workflow = new Workflow();

        public Builder addPair(WorkflowNode srcNode, WorkflowNode destNode) {
            workflow.addPair(srcNode, destNode);
            return Builder.this;
        }

        public Workflow build() {
            return workflow;
        }
    }
}
