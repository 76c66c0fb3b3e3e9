/*
 * Models one page flow as a Graph of WorkflowNode vertices. The nested Builder inserts one vertex
 * per page name, with its URL from WorkflowParser, then one edge per source/destination/action
 * triple, and runs topoSort before returning the graph. During navigation, callers push visited
 * vertices through addPathNode, which keeps mVertexPathList as a back stack with no repeats.
 * hasPath counts how far back on that stack a vertex lies, and getPrevious picks the predecessor
 * whose page matches a live Activity. getFlag reads action kinds from the bean passed to
 * setWorkflowBean, so that call must come first.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.taopai.business.bizrouter.dsl.WorkflowNode;
import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 一个流程
 */
public class Workflow extends Graph<WorkflowNode> {

    private WorkFlowData.WorkflowsBean mWorkflowBean;

    public void setWorkflowBean(WorkFlowData.WorkflowsBean bean){
        mWorkflowBean = bean;
    }

    public Vertex<WorkflowNode> getNext(Vertex currentVertex, String destination) {
       return getNext(currentVertex.name,destination);
    }

    private List<Vertex<WorkflowNode>> mVertexPathList = new LinkedList<Vertex<WorkflowNode>>();

    /**
     * Revisiting a vertex cuts the stack back to just before it: with [A, B, C], adding B pops C
     * and then B, and appending B gives [A, B].
     */
    public void addPathNode(Vertex vertex) {
        if (mVertexPathList.contains(vertex)){
            while (mVertexPathList.contains(vertex)) {
                mVertexPathList.remove(mVertexPathList.size() - 1);
            }
        }
        mVertexPathList.add(vertex);
    }

    /**
     * Returns the first predecessor, in the order Graph lists them, whose non-empty page URL
     * matches the Activity; null when none matches or there is no predecessor list.
     */
    public Vertex<WorkflowNode> getPrevious(Vertex currentVertex, Activity activity) {
        List<Vertex> vertexList = getPrevious(currentVertex.name);
        if (vertexList != null) {
            for (Vertex vertex : vertexList) {
                if (vertex.data !=null &&  !TextUtils.isEmpty(((WorkflowNode) vertex.data).pageUrl) && WorkUtils.isActivityMatchName(((WorkflowNode) vertex.data).pageUrl,activity)) {
                    return vertex;
                }
            }
        }
        return null;
    }
    /**
     * Returns 0 unless end is on the back stack and the traversal from end to start finds
     * something. Otherwise it counts entries popped from a copy until end is gone, so with [A, B,
     * C, D] and end B the result is 3.
     */
    public int hasPath(Vertex start, Vertex end) {
        if (!mVertexPathList.contains(end)) {
            return 0;
        }
        List<Vertex> next=BFSTraverse(end.name, start.name);
        int res=0;
        if (next.size() > 0) {
            List<Vertex> temp = new ArrayList<Vertex>();
            temp.addAll(mVertexPathList);
            while (temp.contains(end)) {
                temp.remove(temp.size() - 1);
                res++;
            }
        }
        return res;
    }

    /**
     * The first action of the named page whose destination matches supplies the kind; "" when no
     * page or action matches.
     */
    public String getFlag(String pageName,String destination) {
        for (WorkFlowData.WorkflowsBean.PagesBean pagesBean : mWorkflowBean.getPages()) {
            if (pagesBean.getName().equals(pageName)) {
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean actionsBean : pagesBean.getActions()) {
                    if (destination.equals(actionsBean.getDestination())) {
                        return actionsBean.getKind();
                    }
                }
            }
        }
        return "";
    }



    public static final class Builder {
        private Workflow workflow;

        public Builder() {
            workflow = new Workflow();
        }

        public Builder addVertexs(HashSet<String> vertexSet) {
            Iterator<String> itr = vertexSet.iterator();
            while (itr.hasNext()) {
                String name = itr.next();
                WorkflowNode node = new WorkflowNode();
                node.pageName = name;
                node.pageUrl = WorkflowParser.getPageUrlByName(name);
                workflow.insertVertex(name, node);
            }
            return this;
        }

        /**
         * Each array is read as source page, destination page and action name, the order
         * transformModelToRepo builds them in.
         */
        public Builder addEdges(List<String[]> edgeList) {
            for (int i = 0; i < edgeList.size(); i++) {
                String[] edgeString = edgeList.get(i);
                workflow.insertEdge(edgeString[0], edgeString[1], edgeString[2]);
            }
            return this;
        }

        public Workflow build() {
            workflow.topoSort();
            return workflow;
        }
    }
}
