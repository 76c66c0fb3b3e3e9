/*
 * Callback contract for script playback: a worker is handed the prepared script and told of start,
 * time changes, seeks, each element's appearance and disappearance, finish, reset, pause, resume
 * and clear.
 */
package com.taobao.ugcvision.core.worker;

import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.script.StandardScript;

/**
 * 执行器，通过monitor执行一段逻辑
 */
public interface IWorker {

    void onPrepareReady(StandardScript script);

    void onScriptStart(int currentTime);

    void onClear();

    void onTimeChanged(long currentTime);

    void onSeekTo(long time);

    void onAppear(ElementType elementType, Object element);

    void onDisappear(ElementType elementType, Object element);

    void onScriptFinish();

    void onScriptReset();

    void onScriptPause();

    void onScriptResume();
}
