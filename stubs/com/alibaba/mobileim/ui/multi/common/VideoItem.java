// Stand-in for the IM SDK class VideoItem (com.alibaba.mobileim.ui.multi.common.VideoItem): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.ui.multi.common;

public class VideoItem {
}
