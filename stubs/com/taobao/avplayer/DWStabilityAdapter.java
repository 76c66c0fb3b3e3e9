// Stand-in for the class com.taobao.avplayer.DWStabilityAdapter of the video player SDK (DW player, com.taobao.avplayer): the default
// alarm (stability report) adapter that TBDWInstance sets. No monitor is here: commits are dropped, as IDWStabilityAdapter does.
package com.taobao.avplayer;

public class DWStabilityAdapter extends com.taobao.avplayer.common.IDWStabilityAdapter {
}
