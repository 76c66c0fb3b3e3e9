// Stand-in for the TNode layout-manager SDK class TBSoundPlayerImpl: only what the app calls; the layout manager's ISoundPlayer (AdapterFactory takes it).
package com.taobao.android.layoutmanager.adapter.impl;

public class TBSoundPlayerImpl implements com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ISoundPlayer {
}
