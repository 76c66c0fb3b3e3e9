// Stand-in for the class com.taobao.avplayer.interactivelifecycle.frontcover.model.IDWFrontCoverModel of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

public class IDWFrontCoverModel {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWFrontCoverModel() {
    }

    public void requestFrontCoverData(com.taobao.avplayer.DWContext p0, java.lang.Object p1) {
    }
}
