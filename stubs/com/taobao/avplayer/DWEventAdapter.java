// Stand-in for the class com.taobao.avplayer.DWEventAdapter of the video player SDK (DW player, com.taobao.avplayer): the shop app's
// event adapter, which TBDWInstance installs in DWAdapterManager. No SDK event handling is here; it adds nothing to IDWEventAdapter.
package com.taobao.avplayer;

public class DWEventAdapter extends com.taobao.avplayer.common.IDWEventAdapter {
}
