package com.alibaba.wireless.divine_imagesearch.capture.album.activity;

import com.alibaba.wireless.divine_imagesearch.capture.album.AlbumFolder;

import java.util.Comparator;

/**
 * Orders the album's other folders: the folder with more pictures first, then by name.
 */
final class FolderOrderComparator implements Comparator<AlbumFolder> {
    @Override
    public int compare(AlbumFolder a, AlbumFolder b) {
        int bySize = Integer.compare(b.getImages().size(), a.getImages().size());
        if (bySize != 0) {
            return bySize;
        }
        return String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
    }
}
