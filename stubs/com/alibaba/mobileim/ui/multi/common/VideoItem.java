// Stand-in for the IM SDK class VideoItem (com.alibaba.mobileim.ui.multi.common.VideoItem), with the members that the app calls.
package com.alibaba.mobileim.ui.multi.common;

public class VideoItem {
}
