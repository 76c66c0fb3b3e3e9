// Stand-in for the class com.youku.laifeng.livebase.listener.StartError of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.livebase.listener;

public class StartError {
    public static final com.youku.laifeng.livebase.listener.StartError CAMERA_ERROR = new StartError();
    public static final com.youku.laifeng.livebase.listener.StartError CONNECT_ERROR = new StartError();
    public static final com.youku.laifeng.livebase.listener.StartError STATE_ERROR = new StartError();

    public StartError() {
    }
}
