// Stand-in for the outside class FileSegment (com.alibaba.sharkupload.core.history.bean, not served): the segmented upload SDK: the members that the app calls.
// One piece of a file upload: where it starts, how long it is, its number, and how long it took and how fast it went.
package com.alibaba.sharkupload.core.history.bean;

public class FileSegment {
    public FileSegment() {
    }

    public long costTime;

    public FileKey fileKey;

    public int index;

    public long size;

    public long startPosition;

    public float uploadspeed;
}
