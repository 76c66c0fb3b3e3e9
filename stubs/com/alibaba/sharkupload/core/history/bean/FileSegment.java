// Stand-in for the outside class FileSegment (com.alibaba.sharkupload.core.history.bean, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.history.bean;

public class FileSegment {
    public FileSegment() {
    }

    public long costTime;

    public Object fileKey;

    public Integer index;

    public int size;

    public Object startPosition;

    public Object uploadspeed;
}
