/*
 * Orders gallery items newest first: kind 0 casts both items to Message and compares sort time in
 * microseconds, and any other kind casts them to File and compares last-modified time.
 */
package com.taobao.message.chat.component.gallery;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.File;
import java.util.Comparator;

public final class GalleryFileComparator implements Comparator {
    public final int kind;
    @Override public final int compare(Object p0, Object p1) {
        switch (kind) {
            case 0:
            {
                // PictureMessageLoader's order: newest message first, by sort time
                Message m1 = (Message) p0;
                Message m2 = (Message) p1;
                // The arguments are swapped, so a larger sort time sorts ahead.
                return Long.compare(m2.getSortTimeMicrosecond(), m1.getSortTimeMicrosecond());
            }
            default:
            {
                File file = (File) p0;
                File otherFile = (File) p1;
                // newest file first
                return Long.compare(otherFile.lastModified(), file.lastModified());
            }
        }
    }
    public GalleryFileComparator(int kind) {
        this.kind = kind;
    }
}
