// Stand-in for the outside class VelsaRoNewEdge (com.taobao.android.velsaro.node, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.node;

public class VelsaRoNewEdge {
    public VelsaRoNewEdge() {
    }

    public Object leftNode;

    public static java.util.ArrayList<com.taobao.android.velsaro.node.VelsaRoNewEdge> getEdge(Object a0, String a1, String a2, Object a3, String a4, Object a5, int a6) {
        return null;
    }

    public static void saveNewEdge(String a0, String a1, String a2, BaseNode a3, BaseNode a4, Object a5) {
    }
}
