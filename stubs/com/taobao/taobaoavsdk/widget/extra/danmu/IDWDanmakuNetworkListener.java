// Stand-in for the interface com.taobao.taobaoavsdk.widget.extra.danmu.IDWDanmakuNetworkListener of the AV SDK
// (com.taobao.taobaoavsdk): the callback of a danmaku request, with the members the danmaku listeners implement.
package com.taobao.taobaoavsdk.widget.extra.danmu;

public interface IDWDanmakuNetworkListener {

    void onSuccess(DWDanmakuResponse response);

    void onError(DWDanmakuResponse response);
}
