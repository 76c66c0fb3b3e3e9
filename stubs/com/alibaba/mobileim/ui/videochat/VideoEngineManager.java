// Stand-in for the IM SDK class VideoEngineManager (com.alibaba.mobileim.ui.videochat.VideoEngineManager): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.ui.videochat;

public class VideoEngineManager {
}
