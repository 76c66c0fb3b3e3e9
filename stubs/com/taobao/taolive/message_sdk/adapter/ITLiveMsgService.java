// Stand-in for the interface com.taobao.taolive.message_sdk.adapter.ITLiveMsgService of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.message_sdk.adapter;

public interface ITLiveMsgService {
}
