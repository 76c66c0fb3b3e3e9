// Stand-in for the IM SDK class VideoChatActivity (com.alibaba.mobileim.ui.videochat.VideoChatActivity): only the members that the app calls.
package com.alibaba.mobileim.ui.videochat;

public class VideoChatActivity {
}
