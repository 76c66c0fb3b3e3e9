/*
 * Orders GalleryItems by file modification time, newest first: lhs at 2000 ms against rhs at 1000
 * ms gives -1, so lhs sorts ahead.
 */
package com.duanqu.qupai.gallery;

import java.util.Comparator;

public class ModificationTimeComparator
implements Comparator<GalleryItem>{

    public static final ModificationTimeComparator INSTANCE
            = new ModificationTimeComparator();

    @Override
    public int compare(GalleryItem lhs, GalleryItem rhs) {
        long l_modified = lhs.lastModified();
        long r_modified = rhs.lastModified();

        return l_modified == r_modified ? 0
                : ((l_modified < r_modified) ? 1 : -1);
    }

}
