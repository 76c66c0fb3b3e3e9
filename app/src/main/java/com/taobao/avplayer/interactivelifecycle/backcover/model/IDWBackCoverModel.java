// Stand-in for the class com.taobao.avplayer.interactivelifecycle.backcover.model.IDWBackCoverModel of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

public class IDWBackCoverModel {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWBackCoverModel() {
    }

    public void requestBackCoverData(com.taobao.avplayer.DWContext p0, java.util.Map p1, java.lang.Object p2) {
    }
}
