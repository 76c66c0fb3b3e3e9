// Stand-in for the outside interface IVoiceListener (com.taobao.android.librace.platform, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace.platform;

public interface IVoiceListener {

}
