// Stand-in for the IM SDK class VideoEngineManager (com.alibaba.mobileim.ui.videochat.VideoEngineManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.ui.videochat;

@SuppressWarnings("unchecked")
public class VideoEngineManager {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
