// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.task.MediaJoinCreateInfo: what a media join task is made from and
// answers: the clips to join (the tree's MediaClipCreateInfo) and the file they are joined into. Its clips are the tree's
// type, so it sits beside the tree classes it builds on here rather than in stubs/.
package com.taobao.tixel.api.media.task;

import java.io.File;

public class MediaJoinCreateInfo {
    public MediaClipCreateInfo[] clipList;
    public File outputPath;

    public MediaJoinCreateInfo() { }
}
