// Stand-in for the IM SDK class VideoEngineManager (com.alibaba.mobileim.ui.videochat.VideoEngineManager), with the members that the app calls.
package com.alibaba.mobileim.ui.videochat;

public class VideoEngineManager {
}
