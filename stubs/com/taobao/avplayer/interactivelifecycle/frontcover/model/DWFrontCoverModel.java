// Stand-in for the class com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverModel of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

public class DWFrontCoverModel extends IDWFrontCoverModel {

    public DWFrontCoverModel() {
    }
}
