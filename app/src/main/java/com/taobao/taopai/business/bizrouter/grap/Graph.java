/*
 * Holds a directed graph of named vertices with labeled outgoing edges, stored as a name-keyed map
 * where each vertex heads a singly linked edge list. Callers insert vertices, then edges, and can
 * look up successors by branch label or predecessors by scanning every edge. topoSort copies the
 * vertices, in map insertion order, into vertexList. peekLink, getLastLink, the single-argument
 * getNext, getIdx and BFSTraverse all read vertexList, so they see nothing until topoSort has run.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 图结构
 *
 */
public class Graph<E> {
    /**
     * LinkedHashMap keeps insertion order, which topoSort and print rely on; putting an existing
     * name replaces that vertex and drops its edges.
     */
    Map<String, Vertex> vertexsMap = new LinkedHashMap<String, Vertex>();
    /**
     * Ordered copy filled by topoSort; positions here are the indices used by getIdx and by the
     * visited array of BFSTraverse.
     */
    List<Vertex> vertexList = new LinkedList<Vertex>();

    /**
     * 插入节点
     *
     * @param name
     * @param data
     */
    public void insertVertex(String name, E data) {
        // The new vertex starts with no edges, so re-inserting a name that insertEdge already
        // created as a placeholder loses its edges and in-degree.
        Vertex vertex = new Vertex<>(name, data, null);
        vertexsMap.put(name, vertex);
    }

    /**
     * 插入线
     *
     * @param from
     * @param to
     */
    public void insertEdge(String from, String to, String branch) {
        // An unknown source gets a placeholder vertex with null data, so edges may be declared
        // before their source vertex.
        Vertex fromV = vertexsMap.get(from);
        if (fromV == null) {
            fromV = new Vertex<Object>(from, null);
            vertexsMap.put(from, fromV);
        }
        // In-degree is only counted when the target already exists, so targets must be inserted
        // before the edges that point at them for inDegree to be accurate.
        Vertex toV = vertexsMap.get(to);
        if (null != toV) {
            toV.inDegree += 1;
        }
        // Edges are appended at the tail so the list keeps declaration order; getNext with an
        // empty branch therefore returns the first declared edge.
        Edge edge = new Edge(to, branch, null);
        if (fromV.next == null) {
            fromV.next = edge;
            return;
        }
        Edge temp = fromV.next;
        while (null != temp.next) {
            temp = temp.next;
        }
        temp.next = edge;
    }

    /**
     * 获取字后的下一节点
     *
     * @param curr
     * @param branch
     * @return
     */
    public Vertex getNext(String curr, String branch) {
        // curr must be a key in vertexsMap because currV is dereferenced. An empty branch matches
        // the first edge, otherwise the first edge with an equal label wins; no match, or an edge
        // to a name never inserted, yields null.
        Vertex currV = vertexsMap.get(curr);
        Edge temp = currV.next;
        while (temp != null) {
            if (branch.equals("") || temp.branch.equals(branch)) {
                return vertexsMap.get(temp.name);
            }
            temp = temp.next;
        }
        return null;
    }

    /**
     * 获取节点的前驱节点
     *
     * @param curr
     * @return
     */
    public List<Vertex> getPrevious(String curr) {
        // Every edge of every vertex is scanned; a vertex with two edges to curr is added twice.
        List<Vertex> vertexList = new ArrayList<>();
        for (Map.Entry<String, Vertex> entry : vertexsMap.entrySet()) {
            Vertex temp = entry.getValue();
            Edge edge = temp.next;
            while (edge != null) {
                if (edge.name.equals(curr)) {
                    vertexList.add(temp);
                }
                edge = edge.next;
            }
        }

        return vertexList;
    }


    /**
     * 获拓扑排序后的第二个card
     *
     * @return
     */
    public Vertex peekLink() {
        // Returns position 1, the second vertex in vertexList, or null when it holds fewer than
        // two.
        Vertex vertex = null;
        if (vertexList.size() > 1) {
            vertex = vertexList.get(1);
        }
        return vertex;

    }

    /**
     * 获取拓扑排序后的最后一个排序
     *
     * @return
     */
    public Vertex getLastLink() {
        Vertex vertex = null;
        if (vertexList.size() > 0) {
            vertex = vertexList.get(vertexList.size() - 1);
        }
        return vertex;

    }

    /**
     * 通过当前的名称获取下一个card
     *
     * @param name
     * @return
     */
    public Vertex getNext(String name) {
        // Linear search by name; if absent, idx stops at size and the pre-increment pushes it
        // past, giving null. Example: list A, B, C with name B finds idx 1, increments to 2 and
        // returns C; name C gives null.
        Vertex result = null;
        int idx = 0;
        while (idx < vertexList.size()) {
            if (name.equals(vertexList.get(idx).name)) {
                break;
            }
            idx++;
        }
        if (++idx < vertexList.size()) {
            result = vertexList.get(idx);
        }

        return result;
    }

    /**
     * Vertices are copied in vertexsMap insertion order without using inDegree, then logged; a
     * second call appends them again.
     */
    public void topoSort() {
        //将顶点加到集合中
        for (Map.Entry<String, Vertex> entry : vertexsMap.entrySet()) {
            Vertex temp = entry.getValue();
            vertexList.add(temp);
        }
        for (Vertex vertex : vertexList) {
            Log.e("botang", "sort--->" + vertex.name);
        }

        print();
    }

    /**
     * 从起点广度遍历直到遇到终点，未遇到终点时返回空集合
     *
     * @param startv
     * @param endv
     * @return
     */
    public List<Vertex> BFSTraverse(String startv, String endv) {
        // visited is indexed by vertexList position, so topoSort must have run before this.
        boolean[] visited = new boolean[vertexList.size()];
        List<Vertex> result = new ArrayList<Vertex>();
        LinkedList<Integer> queue = new LinkedList<Integer>();
        boolean end = false;
        for (int i = 0; i < vertexList.size(); i++) {
            visited[i] = false;
        }
        // An unknown start returns the empty list at once.
        int startidx = getIdx(startv);
        if (startidx == -1) {
            return result;
        } else {
            if (!visited[startidx]) {
                visited[startidx] = true;
                result.add(vertexList.get(startidx));
                queue.addLast(startidx);
                while (queue.size() != 0) {
                    if (end) {
                        break;
                    }
                    int vidx = queue.removeFirst();
                    Edge edge = vertexList.get(vidx).next;
                    while (edge != null) {
                        // An edge to a name missing from vertexList stops the scan of this
                        // vertex's remaining edges.
                        int idx = getIdx(edge.name);
                        if (idx == -1) {
                            break;
                        }
                        if (!visited[idx]) {
                            visited[idx] = true;
                            result.add(vertexList.get(idx));
                            queue.addLast(idx);
                        }
                        // The end check follows recording the target, so the end vertex is the
                        // last element and the list is visit order rather than a path. Example:
                        // edges A to B, A to C, B to D with start A and end D give A, B, C, D.
                        if (endv.equals(edge.name)) {
                            queue.clear();
                            end = true;
                            break;
                        }
                        edge = edge.next;
                    }
                }
            }
        }
        // Without reaching endv the partial traversal is discarded.
        if (!end) {
            result.clear();
        }
        return result;
    }

    /**
     * 根据索引节点获取集合序列
     *
     * @param name
     * @return
     */
    public int getIdx(String name) {
        // Returns the first matching position or -1; name must be non-null.
        boolean exists = false;
        int i = 0;
        while (i < vertexList.size()) {
            if (name.equals(vertexList.get(i).name)) {
                exists = true;
                break;
            }
            i++;
        }
        return exists ? i : -1;
    }

    /**
     * 输出节点和线
     */
    public void print() {
        // One log line per edge in map order; vertices without edges print nothing.
        for (Map.Entry<String, Vertex> entry : vertexsMap.entrySet()) {
            Vertex temp = entry.getValue();
            Edge edge = temp.next;
            while (edge != null) {
                Log.d("botang", temp.name + " 指向 " + edge.name + " 权值为：" + edge.branch);
                edge = edge.next;
            }
        }

    }

    /**
     * name is the target vertex name, branch the label getNext matches, next the following edge
     * from the same source.
     */
    private static final class Edge {
        private String name;
        private String branch;
        private Edge next;

        Edge(String name, String branch, Edge next) {
            this.name = name;
            this.branch = branch;
            this.next = next;
        }
    }

    public static final class Vertex<ET> {
        //节点的名称
        public String name;
        //节点的数据类型
        public ET data;
        //入度次数
        public int inDegree = 0;
        //指向下一个节点
        public Edge next;

        /**
         * Leaves data null; insertEdge uses this for placeholder sources.
         */
        public Vertex(String name, Edge next) {
            this.name = name;
            this.next = next;
        }

        Vertex(String name, ET data, Edge next) {
            this.name = name;
            this.data = data;
            this.next = next;
        }

    }


}
