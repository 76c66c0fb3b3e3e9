// Stand-in for the PopLayer (pop-up layer) SDK interface IConfigItem: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IConfigItem {
    default boolean enqueue() { return false; }
    default boolean forcePopRespectingPriority() { return false; }
    default Object getEvent() { return null; }
    default int getModalThreshold() { return 0; }
    default int getPriority() { return 0; }
    default String getUrl() { return null; }
    default int getUuid() { return 0; }
    default boolean isEmbed() { return false; }
    default void setEvent(Object arg0) { }
}
