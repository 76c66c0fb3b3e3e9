package com.taobao.message.chat.component.gallery;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator chosen by kind: 0 compares Message objects, and any other value compares File
 * objects, so the caller must pass elements of the matching type or the cast fails.
 */
public final class GalleryFileComparator implements Comparator {
    public final int kind;
    @Override public final int compare(Object p0, Object p1) {
        switch (kind) {
            case 0:
            {
                return PictureMessageLoader$load$1.compareMessages((Message) p0, (Message) p1);
            }
            default:
            {
                File file = (File) p0;
                File otherFile = (File) p1;
                // This value is read but never used in the comparison.
                String key = com.taobao.metrickit.model.ModelConstants.KEY;
                // newest file first
                return Long.compare(otherFile.lastModified(), file.lastModified());
            }
        }
    }
    public GalleryFileComparator(int kind) {
        this.kind = kind;
    }
}
