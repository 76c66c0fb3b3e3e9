/*
 * Callback fired when the container's last video finishes playing, with progress, loop flag, URL
 * and extras.
 */
package com.taobao.android.dinamicx.videoc.core.listener;

import java.util.Map;

public interface IDXVideoContainerListener {
    /**
     * 容器上最后一个Video播放完成
     */
    void onDidFinishPlayingLastItem(int percent, boolean isLoop, String videoUrl, Map<String, Object> videoExtra);
}
