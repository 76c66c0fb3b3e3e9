// Stand-in for the outside interface TaoAudioLiveAsrCallback (com.taobao.android.audio, not served): the members that the app calls, with plain default answers.
package com.taobao.android.audio;

public interface TaoAudioLiveAsrCallback {

}
