// Stand-in for the interface com.taobao.avplayer.common.IDWNetworkListener of the video player SDK (DW player, com.taobao.avplayer): the
// outcome of a player request. The tree holds two generations of its listeners: the current one hears the response
// (onSuccess / onError with a core DWResponse), the older one also the request type and context (with a model
// DWResponse); each listener overrides the pair it uses, the other pair does nothing.
package com.taobao.avplayer.common;

public interface IDWNetworkListener {

    default void onSuccess(com.taobao.avplayer.core.model.DWResponse response) {
    }

    default void onError(com.taobao.avplayer.core.model.DWResponse response) {
    }

    default void onSuccess(int requestType, java.lang.Object context, com.taobao.avplayer.model.DWResponse response) {
    }

    default void onError(int requestType, java.lang.Object context, com.taobao.avplayer.model.DWResponse response) {
    }
}
