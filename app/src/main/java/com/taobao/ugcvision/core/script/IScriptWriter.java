/*
 * Contract for editing a StandardScript by element type while tracking playback time and mode;
 * DefaultScriptWriter implements it and ScriptWriterFactory returns instances of it.
 */
package com.taobao.ugcvision.core.script;

import com.taobao.ugcvision.core.element.ElementType;

public interface IScriptWriter {
    void onWriterReady(int mode);

    void addElement(ElementType type, Object data);

    void updateElement(ElementType type, Object data);

    void deleteElement(ElementType type, Object data);

    void onTimeChanged(long currentTimeStamp);

    long getCurrentTime();

    void onScriptReady(StandardScript standardScript);

    void onSeekTo(long time);

    int getMode();

    StandardScript getStandardScript();

    void release();
}
